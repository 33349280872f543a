package com.mx.pelriza.itprepaid.model;

/**
 * The tax data that invoices are made out to.
 */
public class BillingData {

    /**
     * Only getters are shown, so this class itself never changes these values.
     */
    private String razonSocial;
    private String rfc;
    private String email;
    private Direccion direccion;

    public String getRazonSocial() {
        return razonSocial;
    }

    public String getRfc() {
        return rfc;
    }

    public String getEmail() {
        return email;
    }

    public Direccion getDireccion() {
        return direccion;
    }
}
