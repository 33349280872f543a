/*
 * Named date pattern strings for app display, service calls and file names, each read through
 * getFormat.
 */
package com.mx.pelriza.itprepaid.model;

public enum DateEnum {

    /**
     * SERVICE_FORMAT orders the parts as year, day, month.
     */
    APP_FORMAT("dd/MM/yyyy"), SERVICE_FORMAT("yyyy/dd/MM"), FILE_FORMAT("yyyyMMdd_HHmmss");
    String format;

    public String getFormat() {
        return format;
    }

    DateEnum(String format) {
        this.format = format;
    }
}
