/*
 * Names four kinds of content: TEXT, WEB, VIDEO and ACTION.
 */
package com.mx.pelriza.itprepaid.model;

public enum ContentType {
    TEXT,
    WEB,
    VIDEO,
    ACTION;
}
