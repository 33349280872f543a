package com.mx.pelriza.itprepaid.activity.tae.admin;

import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;

/**
 * Not written yet: its issue fills it in.
 */
public class MapActivity extends BaseDrawerActivity {

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        return new ConfigBaseDrawer();
    }
}
