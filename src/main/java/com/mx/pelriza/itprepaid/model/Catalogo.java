package com.mx.pelriza.itprepaid.model;

import com.orm.SugarRecord;

import java.util.Objects;

/**
 * An entry of a simple catalog (estado, mood, topic...). Each catalog has its own table; two entries
 * are the same when their ids are.
 */
public class Catalogo extends SugarRecord {

    private String descripcion;

    public Catalogo() {
    }

    public Catalogo(Long id, String descripcion) {
        // The server's id becomes the record id.
        setId(id);
        this.descripcion = descripcion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by id alone, so the text is ignored; two entries that both have a null id are
        // equal too.
        return o instanceof Catalogo && Objects.equals(getId(), ((Catalogo) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    @Override
    public String toString() {
        return descripcion;
    }
}
