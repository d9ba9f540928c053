/*
 * Immutable pair of a navigation id and the header shown for it, as handed out by
 * MainPresenter.getStackItem.
 */
package com.quarara.planeta.mobile.Models;

public class StackItem {
    /**
     * The defaults are always replaced by the only constructor, so both fields hold whatever was
     * passed, null included.
     */
    String currentId = "";
    String currentHeader = "";

    public StackItem(String currentId, String currentHeader) {
        this.currentId = currentId;
        this.currentHeader = currentHeader;
    }

    public String getCurrentId() {
        return currentId;
    }

    public String getCurrentHeader() {
        return currentHeader;
    }
}
