/*
 * Declares an empty class with no fields or methods.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

public class AdapterListDataPacket {

}
