/*
 * Holds the account holder's profile as strings (names, phones, emails, birth date, occupation,
 * photo, alias and mood) plus a list of addresses. It exposes getters only, so its values are set
 * by whatever builds it, and each stays null until then.
 */
package com.mx.pelriza.itprepaid.model;

import java.util.List;

/**
 * The profile of the account holder and its addresses.
 */
public class Perfil {

    /**
     * The getter hands back this same list, not a copy, so changes a caller makes to it show in
     * the profile; it may be null when no addresses were set.
     */
    private List<Direccion> direcciones;
    private String nombre;
    private String apePaterno;
    private String apeMaterno;
    private String telefono;
    private String movil;
    private String email;
    private String fechaNacimiento;
    private String ocupacion;
    private String foto;
    private String alias;
    private String emailSecundario;
    private String estadoAnimo;

    public List<Direccion> getDirecciones() {
        return direcciones;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApePaterno() {
        return apePaterno;
    }

    public String getApeMaterno() {
        return apeMaterno;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getMovil() {
        return movil;
    }

    public String getEmail() {
        return email;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public String getOcupacion() {
        return ocupacion;
    }

    public String getFoto() {
        return foto;
    }

    public String getAlias() {
        return alias;
    }

    public String getEmailSecundario() {
        return emailSecundario;
    }

    public String getEstadoAnimo() {
        return estadoAnimo;
    }
}
