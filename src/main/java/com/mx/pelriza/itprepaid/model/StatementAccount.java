package com.mx.pelriza.itprepaid.model;

/**
 * A movement of the statement of account and the balance after it.
 */
public class StatementAccount {

    /**
     * Amount and balance stay text as received; nothing here parses them.
     */
    private String monto;
    private String saldo;
    private String fecha;
    private String movimiento;

    public String getMonto() {
        return monto;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getMovimiento() {
        return movimiento;
    }
}
