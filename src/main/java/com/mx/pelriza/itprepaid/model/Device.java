package com.mx.pelriza.itprepaid.model;

/**
 * A terminal (device) linked to the account, with the date of its last location and its commissions.
 */
public class Device {

    private String imei;
    private String alias;
    private String fecha;
    /**
     * Null when the reply has no commissions; each amount is text.
     */
    private Comision[] comisiones;

    public String getImei() {
        return imei;
    }

    public String getAlias() {
        return alias;
    }

    public String getFecha() {
        return fecha;
    }

    public Comision[] getComisiones() {
        return comisiones;
    }

    /**
     * A commission earned by the device.
     */
    public static class Comision {

        private String comision;

        public String getComision() {
            return comision;
        }
    }
}
