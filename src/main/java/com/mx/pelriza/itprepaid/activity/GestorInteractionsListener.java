/*
 * Callback that receives the position of a tapped list or grid item.
 */
package com.mx.pelriza.itprepaid.activity;

public interface GestorInteractionsListener {
    void clickOnItem(int position);
}
