/*
 * A stored municipio record, with idestado linking it to its estado.
 */
package com.mx.pelriza.itprepaid.model;

import com.orm.SugarRecord;

import java.util.Objects;

/**
 * A municipio of an estado; two are the same when their idMunicipio is.
 */
public class Municipio extends SugarRecord {

    private Integer idMunicipio;
    private Long idestado;
    private String nombreMunicipio;

    public Integer getIdMunicipio() {
        return idMunicipio;
    }

    public void setIdMunicipio(Integer idMunicipio) {
        this.idMunicipio = idMunicipio;
    }

    public String getNombreMunicipio() {
        return nombreMunicipio;
    }

    /**
     * Equality uses idMunicipio only, not the stored record id, so two rows with the same
     * idMunicipio are equal, and so are two rows whose idMunicipio is null.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Municipio && Objects.equals(idMunicipio, ((Municipio) o).idMunicipio);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(idMunicipio);
    }
}
