/*
 * User roles with integer codes 1 to 3; getRol maps a code back to its role.
 */
package com.mx.pelriza.itprepaid.model;

/**
 * Rol de los usuarios
 */
public enum Rol {
    /**
     * Para clientes
     */
    CLIENTE(1),
    /**
     * Para usuario cajeros (empleado)
     */
    CAJERO(2),
    /**
     * Para distribuidores
     */
    DISTRIBUIDOR(3);

    private Integer value;

    Rol(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static Rol getRol(int value) {
        Rol[] roles = values();
        Rol rol = null;
        // The loop does not stop at a match, so it keeps the last role whose code equals the
        // input. Since the codes are distinct, that is the single match; for example, 2 gives
        // CAJERO. An unknown code leaves rol null.
        for (Rol r : roles) {
            if (r.getValue().equals(value)) {
                rol = r;
            }
        }
        return rol;
    }
}
