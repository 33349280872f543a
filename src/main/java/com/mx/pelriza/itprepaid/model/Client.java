package com.mx.pelriza.itprepaid.model;

/**
 * A client or cashier as listed by the server.
 */
public class Client {

}
