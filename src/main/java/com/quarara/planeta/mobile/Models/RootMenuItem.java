/*
 * Holds one name, which this class itself never assigns.
 */
package com.quarara.planeta.mobile.Models;

public class RootMenuItem {

    private String name;

    public String getName() {
        return this.name;
    }
}
