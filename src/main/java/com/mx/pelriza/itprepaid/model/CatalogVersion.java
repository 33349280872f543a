package com.mx.pelriza.itprepaid.model;

import com.orm.SugarRecord;

/**
 * The version of a catalog kept on the device, by catalog type name.
 */
public class CatalogVersion extends SugarRecord {

    private String descripcion;
    private Integer version;

    public CatalogVersion() {
    }

    public CatalogVersion(String descripcion, Integer version) {
        this.descripcion = descripcion;
        this.version = version;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
