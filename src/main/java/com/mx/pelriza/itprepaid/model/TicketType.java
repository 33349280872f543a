/*
 * Names two ticket kinds, DEPOSIT and CLIENT_ATETION.
 */
package com.mx.pelriza.itprepaid.model;

public enum TicketType {
    DEPOSIT,
    CLIENT_ATETION,
}
