/*
 * Contact screen whose call button dials a fixed number directly. The click handler first asks
 * UIUtils.checkPermission about the call permission and only builds an ACTION_CALL intent when
 * that check returns something other than 0. If the call cannot start, the exception is logged and
 * a Spanish warning dialog is shown. back(View) lets the layout trigger the inherited back
 * behaviour, and the drawer's help and tutorial entries are disabled.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class ContactActivity extends BaseDrawerActivity {
    /**
     * Holds this activity so the anonymous click listener can pass it to UIUtils.
     */
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_contact);
        context = this;
        final Button button = findViewById(R.id.callbutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A result of 0 leaves the tap with no effect; any other value goes on to place
                // the call.
                int ck = UIUtils.checkPermission(context, PermissionEnum.Call_PHONE.getDescription());

                if (ck == 0) {
                }else {
                    try {

                                // ACTION_CALL starts the call without the dialer's confirmation
                                // step, so it depends on the permission checked above; any
                                // exception it raises, such as a SecurityException, falls into the
                                // catch below.
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:5550100"));
                                startActivity(callIntent);

                    } catch (Exception e) {
                        Log.e("ContactActivity", "Error on phonecall", e);
                        UIUtils.alert(context, "\u00a1Advertencia!", "No se pudo realizar la llamada.");

                    }
                }
            }
        });


    }

    /**
     * Public with a View parameter so a layout onClick attribute can bind to it; it runs the
     * superclass back handling rather than any override in this class.
     */
    public void back(View v){
        super.onBackPressed();
    }

    @Override
    public ConfigBaseDrawer getHelpConfig(){
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(false);
        config.setShowTutorial(false);
        return config;
    }
}
