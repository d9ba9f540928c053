/*
 * Keeps the open tabs in insertion order and tracks selection through each TabItem's select flag;
 * lookups scan the list linearly and return a position, or -1 when nothing matches.
 */
package com.quarara.planeta.mobile.ViewModels;

import com.quarara.planeta.mobile.Models.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс работы вкладок
 */

public class TabsModel {

    /**
     * getList returns this same list, so changes callers make through it affect the model
     * directly.
     */
    private List<TabItem> listTabs;

    public TabsModel() {
        listTabs = new ArrayList<>();
    }

    /**
     * Appends without checking for duplicates; containsItem lets callers check for an existing id
     * first.
     */
    public void setItem(TabItem tabItem) {
        listTabs.add(tabItem);
    }

    public TabItem getItem(int position) {
        return listTabs.get(position);
    }

    public List<TabItem> getList() {
        return listTabs;
    }

    /**
     * Removing shifts every later tab down by one, so positions held from before go stale.
     */
    public void removeAt(int position) {
        listTabs.remove(position);
    }

    public int getCount() {
        return listTabs.size();
    }

    /**
     * Clears every select flag; doing this before flagging one tab means getSelectedItem returns
     * that tab.
     */
    public void setAllInvisible() {
        for(TabItem tabItem : listTabs) {
            tabItem.setSelect(false);
        }
    }

    /**
     * Returns the first flagged position, so if several tabs are flagged only the lowest counts.
     */
    public int getSelectedItem() {
        for (int i = 0; i < listTabs.size(); i++) {
            if (listTabs.get(i).isSelect()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares ids with equals, so every stored tab id must be non-null.
     */
    public int containsItem(String itemId) {
        for (int i = 0; i < listTabs.size(); i++) {
            if (listTabs.get(i).getId().equals(itemId))
                return i;
        }
        return -1;
    }

    public boolean containsSelected() {
        for (int i = 0; i < listTabs.size(); i++) {
            if (listTabs.get(i).isSelect())
                return true;
        }
        return false;
    }
}
