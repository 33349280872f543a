/*
 * Stores generic id and description catalog entries in one SQLite table per CatalogType, through
 * the Catalogo entity's raw query helpers. The constructor picks the table from the type and
 * creates it if absent, so later inserts, listings and deletes all target that table. Inserting
 * replaces any row with the same ID, and listing sorts by description. The SyncCatalogDAO methods
 * cast and forward to addEntry and getAllEntrys.
 */
package com.mx.pelriza.itprepaid.dao.impl;

import android.util.Log;

import com.mx.pelriza.itprepaid.dao.SyncCatalogDAO;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;

import java.util.List;

public class CatalogoDAO implements SyncCatalogDAO {

    protected static final String KEY_DESCRIPCION = "DESCRIPCION";
    private final String TABLE;


    public CatalogoDAO(CatalogType type) {
        // COLONIA and MUNICIPIO throw before any table is touched; their rows go through
        // ColoniaDAO and MunicipioDAO. A null type throws NullPointerException at the switch.
        switch (type) {
            case COLONIA:
            case MUNICIPIO:
                throw new RuntimeException("No supported catalog.");
        }
        TABLE = type.getTable();
        // Sugar makes only the CATALOGO table; each catalog keeps its entries in a table of its own.
        Catalogo.executeQuery("CREATE TABLE IF NOT EXISTS " + TABLE + " (ID INTEGER PRIMARY KEY, DESCRIPCION TEXT)");
    }

    public void addEntry(Catalogo catalogo) {
        Log.d("addEntry", catalogo.toString());
        // INSERT OR REPLACE on the ID primary key overwrites the description when an existing id
        // is sent again, rather than failing. The values are bound as parameters, while the table
        // name is concatenated into the SQL.
        Catalogo.executeQuery("INSERT OR REPLACE INTO " + TABLE + " (ID, DESCRIPCION) VALUES (?, ?)",
                String.valueOf(catalogo.getId()), catalogo.getDescripcion());
    }

    public List<Catalogo> getAllEntrys() {
        Log.d("getAllEntrys", TABLE);
        // Sugar maps the selected rows back to Catalogo objects in alphabetical DESCRIPCION order.
        return Catalogo.findWithQuery(Catalogo.class, "SELECT * FROM " + TABLE + " ORDER BY DESCRIPCION");
    }

    @Override
    public void deleteAll() {
        Catalogo.executeQuery("DELETE FROM " + TABLE);
    }

    @Override
    public void insert(Object entry) {
        this.addEntry((Catalogo)entry);
    }

    @Override
    public List getCatalog() {
        return this.getAllEntrys();
    }
}
