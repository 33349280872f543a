/*
 * Reads and writes colonia rows through Sugar's Colonia entity, in the table named by
 * CatalogType.COLONIA. Inserts go through save(), and listing all returns rows in Sugar's default
 * order. The per-municipio query filters on IDMUNICIPIO and sorts by colonia name. The
 * SyncCatalogDAO methods cast and forward to these operations.
 */
package com.mx.pelriza.itprepaid.dao.impl;

import android.util.Log;

import com.mx.pelriza.itprepaid.dao.SyncCatalogDAO;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Colonia;

import java.util.List;

public class ColoniaDAO implements SyncCatalogDAO {

    protected static final String KEY_MUNICIPIO_ID = "IDMUNICIPIO";
    protected static final String KEY_COLONIA_NOMBRE = "NOMBRE_COLONIA";

    protected static final String TABLE_COLONIA = CatalogType.COLONIA.getTable();

    public void addColonia(Colonia colonia) {
        colonia.save();
    }

    public List<Colonia> getAllColonias() {
        return Colonia.listAll(Colonia.class);
    }

    public List<Colonia> getColoniasByMunicipio(Integer municipioId) {
        String strMunicipioId = String.valueOf(municipioId);
        // The id is concatenated into the SQL. For example, 15 gives "SELECT  * FROM COLONIA WHERE
        // IDMUNICIPIO=15 ORDER BY NOMBRE_COLONIA". A null id becomes the text null, which matches
        // no rows.
        return Colonia.findWithQuery(Colonia.class, "SELECT  * FROM " + TABLE_COLONIA + " WHERE " + KEY_MUNICIPIO_ID	+
                "=" + strMunicipioId +
                " ORDER BY " + KEY_COLONIA_NOMBRE);
    }

    @Override
    public void deleteAll() {
        // A raw DELETE clears the whole table without loading the rows as entities.
        Colonia.executeQuery("DELETE FROM " + TABLE_COLONIA);
        Log.d("deleteColonia", "deleteColonia");
    }

    @Override
    public void insert(Object entry) {
        // An entry that is not a Colonia fails with ClassCastException.
        this.addColonia((Colonia)entry);
    }

    @Override
    public List getCatalog() {
        return this.getAllColonias();
    }
}
