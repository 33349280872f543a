package com.mx.pelriza.itprepaid.model;

import com.orm.SugarRecord;

/**
 * A colonia of a municipio, with its postal code; two are the same when their idColonia is.
 */
public class Colonia extends SugarRecord {

    private Integer idColonia;
    private Integer idmunicipio;
    private String nombreColonia;
    private String codigoPostal;

    public Integer getIdColonia() {
        return idColonia;
    }

    public void setIdColonia(Integer idColonia) {
        this.idColonia = idColonia;
    }

    public String getNombreColonia() {
        return nombreColonia;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Colonia && String.valueOf(idColonia).equals(String.valueOf(((Colonia) o).idColonia));
    }

    @Override
    public int hashCode() {
        return String.valueOf(idColonia).hashCode();
    }
}
