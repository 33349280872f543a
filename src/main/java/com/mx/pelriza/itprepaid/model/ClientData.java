package com.mx.pelriza.itprepaid.model;

/**
 * A client of the account, with whether it is active ("1") or blocked ("0").
 */
public class ClientData {

    /**
     * Nothing here sets these fields; only reflection by field name fills them, so a renamed one
     * stays null.
     */
    private String id;
    private String alias;
    private String nombreCompleto;
    private String email;
    private String bloqueo;

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getEmail() {
        return email;
    }

    public String getBloqueo() {
        return bloqueo;
    }
}
