package com.mx.pelriza.itprepaid.model;

/**
 * A cashier of the account, with its balance and whether it is active ("1") or blocked ("0").
 */
public class Cashier {

    /**
     * Nothing here sets these fields, so only reflection by field name fills them; a renamed field
     * stays null.
     */
    private String nombreCompleto;
    private String nip;
    private String saldo;
    private String saldoMostrado;
    private String email;
    private String alias;
    private String bloqueo;

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getNip() {
        return nip;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getSaldoMostrado() {
        return saldoMostrado;
    }

    public String getEmail() {
        return email;
    }

    public String getAlias() {
        return alias;
    }

    public String getBloqueo() {
        return bloqueo;
    }
}
