/*
 * Holds the state of the logged-in account: NIP, password, role, the pagoAutorizado value, profile
 * picture, mood and the message shown with each sale. Every field has a getter and a setter, so
 * the object is built empty and then filled or changed field by field.
 */
package com.mx.pelriza.itprepaid.model;

import android.graphics.Bitmap;

/**
 * The logged-in account: its credentials, role and permissions, profile picture, mood and the message
 * that goes with each sale.
 */
public class SessionData {

    private String nip;
    private String password;
    private Rol rol;
    private String pagoAutorizado;
    /**
     * The setter stores the Bitmap reference as given, with no copy, so the picture stays in
     * memory as long as this session object is held.
     */
    private Bitmap imageProfile;
    private String estadoAnimo;
    private String message;

    public String getNip() {
        return nip;
    }

    public void setNip(String nip) {
        this.nip = nip;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Rol getRol() {
        return rol;
    }

    public void setRol(Rol rol) {
        this.rol = rol;
    }

    public String getPagoAutorizado() {
        return pagoAutorizado;
    }

    public void setPagoAutorizado(String pagoAutorizado) {
        this.pagoAutorizado = pagoAutorizado;
    }

    public Bitmap getImageProfile() {
        return imageProfile;
    }

    public void setImageProfile(Bitmap imageProfile) {
        this.imageProfile = imageProfile;
    }

    public String getEstadoAnimo() {
        return estadoAnimo;
    }

    public void setEstadoAnimo(String estadoAnimo) {
        this.estadoAnimo = estadoAnimo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
