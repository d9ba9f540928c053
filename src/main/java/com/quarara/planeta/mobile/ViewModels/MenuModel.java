/*
 * Holds the state of the side menu: the fixed main-menu headers, the navigation items of the
 * current group fetched from WebService, and a stack of earlier groups for going back.
 * getNavigations or getNavigationsFirst fill listNavigations, and every index lookup, count and
 * URL query reads that list, so one of them must run first. setStackItem saves the current id and
 * header before moving into a child group, and getStackItem restores them.
 */
package com.quarara.planeta.mobile.ViewModels;

import com.quarara.planeta.mobile.Models.NavigationsItem;
import com.quarara.planeta.mobile.Models.RootMenuItem;
import com.quarara.planeta.mobile.Models.StackItem;
import com.quarara.planeta.mobile.Services.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutionException;

/**
 * Класс, предоставляющий данные бокового меню
 */

public class MenuModel {

    /**
     * Items of the group fetched last, sorted by type and then name; null until a fetch runs and
     * replaced by each fetch, so positions are valid only for the latest list.
     */
    private List<NavigationsItem> listNavigations;
    private List<String> listMenu;
    /**
     * Each entry is an id and header pair saved before moving into a child group.
     */
    private Stack<StackItem> stackMenu = new Stack<>();
    /**
     * Starts at the root group with its header, and changes through the setters or by popping the
     * stack.
     */
    private String currentId = "root";
    private String currentHeader = "Главное меню";
    private WebService webService;

    public MenuModel() {
        webService = new WebService();
    }

    public NavigationsItem getListNavigationItem(int index) {
        return listNavigations.get(index);
    }

    public String getListMenuItem(int index) {
        return listMenu.get(index);
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setCurrentHeader(String currentHeader) {
        this.currentHeader = currentHeader;
    }

    public String getCurrentId() {
        return currentId;
    }

    /**
     * Pops the last saved group and makes it current again; Stack.pop throws EmptyStackException
     * on an empty stack, so each pop needs an earlier matching setStackItem.
     */
    public StackItem getStackItem() {
        final StackItem stackItem = stackMenu.pop();
        currentId = stackItem.getCurrentId();
        currentHeader = stackItem.getCurrentHeader();
        return stackItem;
    }

    /**
     * Pushes the current id and header; calling it before setCurrentId and setCurrentHeader lets
     * getStackItem return to the group being left.
     */
    public void setStackItem() {
        StackItem stackItem = new StackItem(currentId, currentHeader);
        stackMenu.push(stackItem);
    }

    public int getCountNavigationsMenu() {
        return listNavigations.size();
    }

    public String getCurrentHeader() {
        return currentHeader;
    }

    /**
     * Rebuilds the list on each call, so getIndexMainMenu finds these headers only after getMenu
     * has run; for example, the second header gives index 1.
     */
    public List<String> getMenu() {
        //Формируем заголовки основного меню
        listMenu = new ArrayList<>();
        listMenu.add("Общее");
        listMenu.add("Личное");
        listMenu.add("Избранное");
        return listMenu;
    }

    //Получение списка навигаций в меню
    public List<NavigationsItem> getNavigations(String id) {

        //Задаем идентификатор родительской группы
        WebService.GetNavigationsTask getNavigationsTask = webService.new GetNavigationsTask();

        try {
            getNavigationsTask.execute(id);
            // get() waits for the task, so this call blocks until the server answers.
            listNavigations = getNavigationsTask.get();
            // Sorts the returned list in place, so it must be non-null and modifiable.
            Collections.sort(listNavigations, comparatorNavigationMenu);
        } catch (ExecutionException e) {
            // A task failure or interruption reaches the caller as a RuntimeException that wraps
            // the cause.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        return listNavigations;
    }

    //Получение списка навигаций в меню
    public List<NavigationsItem> getNavigationsFirst() {

        WebService.GetNavigationsFirstTask getNavigationsTask = webService.new GetNavigationsFirstTask();

        try {
            getNavigationsTask.execute();
            listNavigations = getNavigationsTask.get();
            Collections.sort(listNavigations, comparatorNavigationMenu);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        return listNavigations;
    }

    //Получение индекса в списке бокового меню
    public int getIndexMenu(String itemName) {
        // Returns the first position whose name matches exactly and case-sensitively; positions
        // follow the sorted order, and -1 means no match.
        for (int i = 0; i < listNavigations.size(); i++) {
            if (listNavigations.get(i).getName().equals(itemName))
                return i;
        }
        return -1;
    }

    //Получение индекса в списке основного меню
    public int getIndexMainMenu(String itemName) {
        for (int i = 0; i < listMenu.size(); i++) {
            if (listMenu.get(i).equals(itemName))
                return i;
        }
        return -1;
    }

    //Получение адреса отчета по его идентификатору
    public String getUrl(int index) {
        // Takes the refId of the item at this position in the current sorted list and has
        // WebService build the report address from it.
        return webService.getUrl(listNavigations.get(index).getRefId());
    }

    // Класс сравнения списка меню
    private Comparator<RootMenuItem> comparatorMenu = new Comparator<RootMenuItem>() {
        @Override
        public int compare(RootMenuItem o1, RootMenuItem o2) {
            // Compares by name alone with String.compareTo, which orders by character code, so
            // uppercase letters come before lowercase ones.
            String x1 = o1.getName();
            String x2 = o2.getName();
            return x1.compareTo(x2);
        }
    };

    // Класс сравнения списка навигации меню
    private Comparator<NavigationsItem> comparatorNavigationMenu = new Comparator<NavigationsItem>() {
        @Override
        public int compare(NavigationsItem o1, NavigationsItem o2) {
            Integer x1 = o1.getType();
            Integer x2 = o2.getType();
            // Orders by type first and uses the name only to break ties; for example, a type 2
            // item "A" and a type 1 item "Z" sort as "Z" then "A", while two type 1 items sort
            // alphabetically.
            int sComp = x1.compareTo(x2);
            if (sComp != 0)
            { return sComp; }
            String y1 = o1.getName();
            String y2 = o2.getName();
            return y1.compareTo(y2);
        }
    };
}
