package com.mx.pelriza.itprepaid.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Not written yet: its issue fills it in.
 */
public class ZoomableImageView extends ImageView {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
