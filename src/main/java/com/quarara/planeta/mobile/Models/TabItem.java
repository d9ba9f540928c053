/*
 * One open page tab holding a navigation id, a title, a page URL and a select flag; MainPresenter
 * clears the flag on all tabs through TabsModel before it sets it on one.
 */
package com.quarara.planeta.mobile.Models;

public class TabItem {

    /**
     * MainPresenter matches this id against a navigation item's id so that an existing tab is
     * reused and no duplicate is opened.
     */
    private String id, title, url;
    private boolean select;

    public TabItem(String id, String title, String url, boolean select) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.select = select;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
