/*
 * Lists catalog kinds, each carrying the SQLite table name its rows live in; every table name
 * equals the constant's name.
 */
package com.mx.pelriza.itprepaid.model;

public enum  CatalogType {
    ESTADO("ESTADO"),
    MUNICIPIO("MUNICIPIO"),
    COLONIA("COLONIA"),
    OCCUPATION("OCCUPATION"),
    MOOD("MOOD"),
    COMMERCIALBUSINESS("COMMERCIALBUSINESS"),
    TOPIC("TOPIC"),
    GRADE("GRADE");

    private String table;
    CatalogType(String table) {
        this.table = table;
    }

    public String getTable() {
        return table;
    }

    /**
     * Matches the constant name exactly. For example, "MOOD" gives MOOD, while "mood", any unknown
     * text or null gives null.
     */
    public static CatalogType getType(String type) {
        for(CatalogType t: values()) {
            if (t.toString().equals(type)){
                return t;
            }
        }
        return null;
    }

}
