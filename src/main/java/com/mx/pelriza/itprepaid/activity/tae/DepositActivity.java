package com.mx.pelriza.itprepaid.activity.tae;

import android.graphics.Bitmap;

import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;

/**
 * Not written yet: its issue fills it in.
 */
public class DepositActivity extends BaseDrawerActivity {

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        return new ConfigBaseDrawer();
    }

    /**
     * Scales a picture down so that neither side exceeds maxSize, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int maxSize) {
        return AtentionActivity.scaleBitmap(bitmapToScale, maxSize);
    }
}
