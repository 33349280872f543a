package com.mx.pelriza.itprepaid.model;

/**
 * A bank, as the server lists it for deposits and bank account details.
 */
public class Bank {

    /**
     * DepositActivity sends this id as the deposit's idBanco.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
