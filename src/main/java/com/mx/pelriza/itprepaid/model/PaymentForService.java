/*
 * Holds one service payment and its receipt data as plain strings, read through getters only. The
 * class sets none of its fields itself, so each getter returns null until the code that builds the
 * object fills it.
 */
package com.mx.pelriza.itprepaid.model;

/**
 * A service payment and its receipt.
 */
public class PaymentForService {

    private String serviceName;
    /**
     * The amount is text, so no sum, rounding or formatting happens here.
     */
    private String amount;
    private String reference;
    private String folio;
    private String transaction;
    private String paymentDate;
    private String uid;

    public String getServiceName() {
        return serviceName;
    }

    public String getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }

    public String getFolio() {
        return folio;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getUid() {
        return uid;
    }
}
