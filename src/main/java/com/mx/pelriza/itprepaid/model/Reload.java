/*
 * Holds one top-up or data packet sale as strings: phone number, amount, date, transaction, folio,
 * carrier and the receipt message, read through getters only.
 */
package com.mx.pelriza.itprepaid.model;

/**
 * A top-up or data packet sale, and the message of its receipt.
 */
public class Reload {

    /**
     * Kept as text, not as a number.
     */
    private String amount;
    private String cel;
    private String date;
    private String transaction;
    private String folio;
    private String carrier;
    private String message;

    public String getAmount() {
        return amount;
    }

    public String getCel() {
        return cel;
    }

    public String getDate() {
        return date;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getFolio() {
        return folio;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getMessage() {
        return message;
    }
}
