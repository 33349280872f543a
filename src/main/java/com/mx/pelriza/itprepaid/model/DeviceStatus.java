/*
 * Maps device state to an integer code, with INACTIVE as 0 and ACTIVE as 1.
 */
package com.mx.pelriza.itprepaid.model;

public enum DeviceStatus {
    INACTIVE(0),
    ACTIVE(1);

    private int status;

    public int getStatus() {
        return status;
    }

    DeviceStatus(int status) {
        this.status = status;
    }
}
