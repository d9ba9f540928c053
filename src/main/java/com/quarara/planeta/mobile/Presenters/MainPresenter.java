/*
 * Mediates between MainActivity and two models: MenuModel tracks the current id, the header and
 * the lists shown, and TabsModel holds the open page tabs. A drawer click either descends one
 * level or opens a page. Each page becomes a tab, and tapping or closing tabs reselects one and
 * reloads the web view. The current id "root" marks the top menu, whose entries are category names
 * rather than navigation items. Exceptions from model requests are caught here, logged and shown
 * as an alert.
 */
package com.quarara.planeta.mobile.Presenters;

import com.quarara.planeta.mobile.Activities.MainActivity;
import com.quarara.planeta.mobile.Models.NavigationsItem;
import com.quarara.planeta.mobile.Models.StackItem;
import com.quarara.planeta.mobile.Models.TabItem;
import com.quarara.planeta.mobile.R;
import com.quarara.planeta.mobile.ViewModels.MenuModel;
import com.quarara.planeta.mobile.ViewModels.TabsModel;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter {
    private MainActivity mainActivity;
    private MenuModel menuModel;
    private TabsModel tabsModel;
    /**
     * Width of one tab from resources, multiplied by a tab index to scroll the strip to that tab;
     * for example, width 120 and index 3 scroll to 360.
     */
    private int widthTab = 0;

    public MainPresenter(MainActivity view) {
        this.mainActivity = view;
        this.menuModel = new MenuModel();
        this.tabsModel = new TabsModel();
        this.widthTab = mainActivity.getResources().getInteger(R.integer.tab_width);
    }

    public void navigationItemWasClicked(int index) {
        // At root, index points into the top menu list, and the chosen name becomes the header.
        // Only "Общее" loads entries, through the empty id that requests the first level; "Личное"
        // and "Избранное" show an empty list.
        if (menuModel.getCurrentId().equals("root")) {
            menuModel.setStackItem();
            // An empty id marks the first level below root, so isRootDirectory turns false and the
            // next click is handled as a navigation item.
            menuModel.setCurrentId("");
            menuModel.setCurrentHeader(menuModel.getListMenuItem(index));
            mainActivity.setHeader(menuModel.getListMenuItem(index));
            if (menuModel.getListMenuItem(index).equals("Общее")) {
                setNavigationsList("");
            } else if (menuModel.getListMenuItem(index).equals("Личное")) {
                mainActivity.setNavigationsMenu(new ArrayList<NavigationsItem>());
            } else if (menuModel.getListMenuItem(index).equals("Избранное")) {
                mainActivity.setNavigationsMenu(new ArrayList<NavigationsItem>());
            }
        } else {
            // type 0 is a folder, anything else is a page
            if (menuModel.getListNavigationItem(index).getType() == 0) {
                openFolder(index);
            } else {
                openPage(index);
                // Content is made visible only when a page is opened, not when a folder is opened.
                mainActivity.setVisibleContent(true);
            }
        }
    }

    /**
     * An empty rootId requests the top-level navigations without a root parameter, and any other
     * id requests that folder's children. On failure the drawer is set to an empty list before the
     * alert, so the previous level's entries do not stay clickable under the new header.
     */
    public void setNavigationsList(String rootId) {
        try {
            List<NavigationsItem> navigationsItemList;
            if (rootId.equals("")) {
                navigationsItemList = menuModel.getNavigationsFirst();
            } else {
                navigationsItemList = menuModel.getNavigations(rootId);
            }
            this.mainActivity.setNavigationsMenu(navigationsItemList);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.mainActivity.setNavigationsMenu(new ArrayList<NavigationsItem>());
            mainActivity.showAlert(mainActivity.getString(R.string.error_request));
        }
    }

    public void setMainMenu() {
        try {
            List<String> listMain = menuModel.getMenu();
            this.mainActivity.setMainMenu(listMain);
        } catch (Exception ex) {
            ex.printStackTrace();
            mainActivity.showAlert(mainActivity.getString(R.string.error_request));
        }
    }

    private void openFolder(int index) {
        this.menuModel.setStackItem();
        this.menuModel.setCurrentId(this.menuModel.getListNavigationItem(index).getId());
        this.menuModel.setCurrentHeader(this.menuModel.getListNavigationItem(index).getName());
        this.mainActivity.setHeader(this.menuModel.getListNavigationItem(index).getName());
        setNavigationsList(this.menuModel.getListNavigationItem(index).getId());
    }

    private void openPage(int index) {
        // A result of -1 means no tab has this page's id, so a new tab is created. An existing
        // unselected tab is reselected and scrolled into view, while an already selected tab only
        // closes the drawer and does not reload.
        int indexTab = tabsModel.containsItem(menuModel.getListNavigationItem(index).getId());
        if (indexTab != -1) {
            if (!tabsModel.getItem(indexTab).isSelect()) {
                tabsModel.setAllInvisible();
                openTab(indexTab);
                mainActivity.scrolledScrollView(widthTab * indexTab);
            } else {
                mainActivity.closeDrawer();
            }
        } else {
            createItemTab(index);
            String url = menuModel.getUrl(index);
            this.mainActivity.loadUrl(url);
            this.mainActivity.closeDrawer();
        }
    }

    /**
     * While no tab is open, any finished load other than about:blank is replaced by a blank page,
     * so only a blank page stays shown.
     */
    public void pageWasLoaded(String url) {
        if (tabsModel.getCount() == 0 && !url.equals("about:blank")) {
            this.mainActivity.loadUrl("about:blank");
        }
    }

    public StackItem getStackItem() {
        return this.menuModel.getStackItem();
    }

    public boolean isRootDirectory() {
        return this.menuModel.getCurrentId().equals("root");
    }

    public String getCurrentId() {
        return this.menuModel.getCurrentId();
    }

    public int getIndexItemMenu(String header) {
        return this.menuModel.getIndexMenu(header);
    }

    public String getCurrentHeader() {
        return this.menuModel.getCurrentHeader();
    }

    private void createItemTab(int index) {
        // Clearing every flag first keeps the new tab as the only selected one; it is appended, so
        // its index is count - 1.
        this.tabsModel.setAllInvisible();
        TabItem tabItem = new TabItem(this.menuModel.getListNavigationItem(index).getId(), this.menuModel.getListNavigationItem(index).getName(), this.menuModel.getUrl(index), true);
        this.tabsModel.setItem(tabItem);
        this.mainActivity.createTab(this.tabsModel.getCount() - 1);
        this.mainActivity.updateTabs(this.tabsModel.getList());
    }

    public int getSelectedItem() {
        return this.tabsModel.getSelectedItem();
    }

    public String getTitleTab(int index) {
        return this.tabsModel.getItem(index).getTitle();
    }

    private void openTab(int index) {
        this.tabsModel.getItem(index).setSelect(true);
        this.mainActivity.loadUrl(this.tabsModel.getItem(index).getUrl());
        this.mainActivity.updateTabs(this.tabsModel.getList());
        this.mainActivity.closeDrawer();
    }

    public void tabWasTapped(int index) {
        if (!tabsModel.getItem(index).isSelect()) {
            this.tabsModel.setAllInvisible();
            openTab(index);
        }
    }

    /**
     * If the closed tab was the selected one, the tab to its left is opened, or the new first tab
     * when index 0 was closed; for example, closing the selected index 2 of four opens index 1 and
     * scrolls to widthTab * 1. When no tabs are left, the web view is blanked and the content is
     * hidden.
     */
    public void tabWasClosed(int index) {
        this.tabsModel.removeAt(index);
        if (tabsModel.getCount() != 0) {
            if (!tabsModel.containsSelected()) {
                openTab((index != 0) ? index - 1 : 0);
                this.mainActivity.scrolledScrollView(widthTab * ((index != 0) ? index - 1 : 0));
            }
        } else {
            this.mainActivity.loadUrl("about:blank");
            this.mainActivity.setVisibleContent(false);
        }

        this.mainActivity.updateTabs(this.tabsModel.getList());
    }
}
