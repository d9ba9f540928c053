/*
 * Holds one navigation entry: in PlanetaStubServer's JSON, folders have type 0 and no refId, pages
 * have type 1 and a refId.
 */
package com.quarara.planeta.mobile.Models;

/**
 * Элемент навигации: папка (type 0) или страница со ссылкой на отчёт refId
 */
public class NavigationsItem {

    private String id, name, refId;
    private int type;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public String getRefId() {
        return this.refId;
    }
}
