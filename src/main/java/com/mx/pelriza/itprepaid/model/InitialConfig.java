package com.mx.pelriza.itprepaid.model;

import java.util.Map;

/**
 * What the server answers to a login: the account's role and permissions, its profile picture and
 * mood, the message that goes with each sale, and the version of each catalog.
 */
public class InitialConfig {

    private Integer rol;
    private String pagoAutorizado;
    private String imagenPerfil;
    private String estadoAnimo;
    private String mensaje;
    /**
     * Catalog type name to server version; the catalog sync reloads each catalog whose version
     * here is missing or differs from the local one.
     */
    private Map<String, Integer> versionesCatalogo;

    public Integer getRol() {
        return rol;
    }

    public String getPagoAutorizado() {
        return pagoAutorizado;
    }

    public String getImagenPerfil() {
        return imagenPerfil;
    }

    public String getEstadoAnimo() {
        return estadoAnimo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Map<String, Integer> getVersionesCatalogo() {
        return versionesCatalogo;
    }
}
