package com.mx.pelriza.itprepaid.model;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * The version of a catalog kept on the device, by catalog type name.
 */
public class CatalogVersion extends SugarRecord {

    /**
     * One row per catalog type name, which the sync looks the local version up by.
     */
    @Unique
    private String descripcion;
    private Integer version;

    /**
     * Sugar ORM builds the records it reads from the table through this constructor.
     */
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
