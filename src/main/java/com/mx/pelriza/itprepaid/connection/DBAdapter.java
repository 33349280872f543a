/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.mx.pelriza.itprepaid.connection;

public class DBAdapter {
}
