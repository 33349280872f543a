package com.mx.pelriza.itprepaid.service.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Not written yet: its issue fills it in.
 */
public class GPSService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
