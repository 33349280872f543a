package com.mx.pelriza.itprepaid.model;

/**
 * Contact details of the business at an address.
 */
public class NegocioTo {

    /**
     * All three are text as received and null when the reply leaves them out.
     */
    private String telefono;
    private String encargado;
    private String horario;

    public String getTelefono() {
        return telefono;
    }

    public String getEncargado() {
        return encargado;
    }

    public String getHorario() {
        return horario;
    }
}
