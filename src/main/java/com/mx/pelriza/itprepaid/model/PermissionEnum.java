/*
 * Pairs Android permission strings with integer ids from 1 to 8. getDescription returns an entry's
 * permission string, and getPermiso finds a permission string by id.
 */
package com.mx.pelriza.itprepaid.model;

public enum  PermissionEnum {
    READ_PHONE_STATE(1, "android.permission.READ_PHONE_STATE"),
    RECIVE_SMS(2, "android.permission.RECEIVE_SMS"),
    SEND_SMS(3, "android.permission.SEND_SMS"),
    CAMERA(4, "android.permission.CAMERA"),
    WRITE_EXTERNAL_STORAGE(5, "android.permission.WRITE_EXTERNAL_STORAGE"),
    GPS_FINE(6, "android.permission.ACCESS_FINE_LOCATION"),
    GPS_COARSE(7, "android.permission.ACCESS_COARSE_LOCATION"),
    Call_PHONE(8, "android.permission.CALL_PHONE"),;

    private String permiso;
    private Integer id;

    PermissionEnum(int id, String permiso) {
        this.id = id;
        this.permiso = permiso;
    }

    public String getDescription() {
        return this.permiso;
    }

    public Integer getId() {
        return id;
    }

    /**
     * An unknown or null id falls through the loop and returns an empty string rather than null.
     */
    public static String getPermiso(Integer id) {
        for(PermissionEnum p: PermissionEnum.values()) {
            if (p.id == id) {
                return p.permiso;
            }
        }
        return "";
    }
}
