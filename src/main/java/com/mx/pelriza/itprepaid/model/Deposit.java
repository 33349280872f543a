/*
 * A deposit as the server lists it: its amount and date as text and the bank it went to;
 * DepositActivity shows a list of these.
 */
package com.mx.pelriza.itprepaid.model;

/**
 * A deposit registered by the account.
 */
public class Deposit {

    private String amount;
    private Bank bank;
    private String depositDate;

    public String getAmount() {
        return amount;
    }

    public Bank getBank() {
        return bank;
    }

    public String getDepositDate() {
        return depositDate;
    }
}
