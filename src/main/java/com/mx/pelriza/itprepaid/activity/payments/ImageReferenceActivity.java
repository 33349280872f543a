/*
 * Shows one sample image full screen in a zoomable view, inside the drawer layout, with help and
 * tutorial turned off. The caller picks the image by passing its position in the sample image
 * array as the "index_image" extra.
 */
package com.mx.pelriza.itprepaid.activity.payments;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.utils.ZoomableImageView;

public class ImageReferenceActivity extends BaseDrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_image_reference);


        Bundle bundle = getIntent().getExtras();
        ZoomableImageView zoomableImg = findViewById(R.id.zoomableimg);
        TypedArray imgs = getResources().obtainTypedArray(R.array.array_sample_image);

        // This position must match the one PaidActivity used, since both read it from the same
        // sample image array.
        int indexImage = bundle.getInt("index_image");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        // When the array slot holds no resource, getResourceId falls back to R.drawable.gobierno,
        // so a bad index still shows an image.
        Bitmap image = BitmapFactory.decodeResource(getResources(), imgs.getResourceId(indexImage, R.drawable.gobierno), options);

        zoomableImg.setImageBitmap(image);
        // The resource id was already read out, so the array can be released once decoding is
        // done.
        imgs.recycle();
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer config = new ConfigBaseDrawer();

        config.setShowHelp(false);
        config.setShowTutorial(false);

        return config;
    }
}
