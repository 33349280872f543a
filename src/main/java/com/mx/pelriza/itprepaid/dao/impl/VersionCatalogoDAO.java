/*
 * Keeps catalog version records in Sugar's CatalogVersion entity, found by matching the
 * DESCRIPCION column to a CatalogType constant name. addCatalogVersion saves a new record,
 * getCatalogVersionByType fetches one, and updateCatalogVersion persists changes and returns the
 * result of update().
 */
package com.mx.pelriza.itprepaid.dao.impl;

import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.CatalogVersion;

import java.util.List;

public class VersionCatalogoDAO {

    protected static final String KEY_VERSION_CATALOGO_DESCRIPCION = "DESCRIPCION";

    protected static final String TABLE_VERSION_CATALOGO = "VERSIONCATALOGO";


    public void addCatalogVersion(CatalogVersion catalogVersion) {
        catalogVersion.save();
    }

    public CatalogVersion getCatalogVersionByType(CatalogType type) {
        String query = "SELECT * FROM " + TABLE_VERSION_CATALOGO + " WHERE " + KEY_VERSION_CATALOGO_DESCRIPCION + " " +
                "like '" + type.toString() + "'";

        // The type name is bound as a parameter; CatalogType.ESTADO, for example, matches rows
        // where DESCRIPCION = 'ESTADO'.
        List<CatalogVersion> versions = CatalogVersion.find(CatalogVersion.class, " " + KEY_VERSION_CATALOGO_DESCRIPCION + " = ?",
                type.toString());

        // When several rows match, only the first is returned; when none match, the result is
        // null.
        return (versions.size() >= 1) ? versions.get(0) : null;
    }

    public long updateCatalogVersion(CatalogVersion catalogo) {
        return catalogo.update();
    }

}
