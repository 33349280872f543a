package com.mx.pelriza.itprepaid.model;

import com.orm.SugarRecord;

import java.util.Objects;

/**
 * A colonia of a municipio, with its postal code; two are the same when their idColonia is.
 */
public class Colonia extends SugarRecord {

    private Integer idColonia;
    private Integer idmunicipio;
    private String nombreColonia;
    /**
     * Text, so a leading zero is kept, as in "03020".
     */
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
        // Equal by idColonia alone, not the Sugar record id; two with a null idColonia are equal.
        return o instanceof Colonia && Objects.equals(idColonia, ((Colonia) o).idColonia);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(idColonia);
    }
}
