/*
 * Reads and writes municipio rows through Sugar's Municipio entity, in the table named by
 * CatalogType.MUNICIPIO. Inserts go through save(). Listing all sorts by municipio name, and the
 * per-estado query filters on IDESTADO. The SyncCatalogDAO methods cast and forward to these
 * operations, and deleteAll clears rows through Sugar's entity-level delete.
 */
package com.mx.pelriza.itprepaid.dao.impl;

import android.util.Log;

import com.mx.pelriza.itprepaid.dao.SyncCatalogDAO;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Municipio;

import java.util.List;

public class MunicipioDAO implements SyncCatalogDAO {

    protected static final String KEY_ESTADO_ID = "IDESTADO";
    protected static final String KEY_MUNICIPIO_NOMBRE ="NOMBRE_MUNICIPIO";

    protected static final String TABLE_MUNICIPIO = CatalogType.MUNICIPIO.getTable();

    public void addMunicipio(Municipio municipio) {
        municipio.save();
    }

    public List<Municipio> getAllMunicipios() {
        // The second argument to listAll is the ORDER BY clause, so the result is sorted by
        // NOMBRE_MUNICIPIO.
        return Municipio.listAll(Municipio.class, KEY_MUNICIPIO_NOMBRE);
    }

    public List<Municipio> getMunicipiosByEstado(Long estadoId){
        String strEstadoId = String.valueOf(estadoId);
        // The id is concatenated into the SQL. For example, 9 gives "SELECT * FROM MUNICIPIO WHERE
        // IDESTADO=9 ORDER BY NOMBRE_MUNICIPIO". A null id becomes the text null, which matches no
        // rows.
        return Municipio.findWithQuery(Municipio.class, "SELECT * FROM "+TABLE_MUNICIPIO+" WHERE "+KEY_ESTADO_ID+
                "="+strEstadoId+" ORDER BY "+KEY_MUNICIPIO_NOMBRE);
    }

    @Override
    public void deleteAll() {
        Municipio.deleteAll(Municipio.class);
        Log.d("deleteMunicipio", "Borrada");
    }

    @Override
    public void insert(Object entry) {
        // An entry that is not a Municipio fails with ClassCastException.
        this.addMunicipio((Municipio)entry);
    }

    @Override
    public List getCatalog() {
        return this.getAllMunicipios();
    }

}
