package com.mx.pelriza.itprepaid.model;

/**
 * The order in which a ticket moves through its states.
 */
public enum  TicketStatus {
    OPEN, //estatus open
    IN_PROGRESS, //en progreso pasar a inprogreso
    CLOSE,
}
