package com.mx.pelriza.itprepaid.model;

import android.graphics.drawable.Drawable;

/**
 * An entry of the drawer or of the mood list: a name and its icon.
 */
public class NavDrawerItem {

    private String name;
    /**
     * Holds the Drawable itself rather than a resource id.
     */
    private Drawable image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
