/*
 * Names six message categories, with NO_ESPECIFICADO first.
 */
package com.mx.pelriza.itprepaid.model;

public enum  MensajeType {
    NO_ESPECIFICADO,
    WELCOME_ANDROID,
    WELCOME_PORTAL,
    COORPORATIVO,
    GENERAL,
    VIDEO
}
