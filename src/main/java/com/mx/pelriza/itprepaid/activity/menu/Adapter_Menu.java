/*
 * Declares an empty class in the menu package with no members.
 */
package com.mx.pelriza.itprepaid.activity.menu;

public class Adapter_Menu {
}
