package com.mx.pelriza.itprepaid.service.impl;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.utils.UIUtils;

/**
 * Envía la última ubicación conocida de este dispositivo para el NIP de la sesión y se detiene.
 */
public class GPSService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the last known GPS fix is used; no new fix is requested, and with none the service
        // stops without sending.
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final JsonObject json = new JsonObject();
        // Needs a logged-in session: getSessionData() is null before login, and this line would
        // then throw.
        json.addProperty("nip", UIUtils.paddinLeft(InternalStorageService.getInstance().getSessionData().getNip(), RestService.NIPL));
        json.addProperty("latitud", location.getLatitude());
        json.addProperty("longitud", location.getLongitude());
        // The request runs off the main thread, and the service stops itself only once it is done.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                new RestService().location(GPSService.this, json);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                stopSelf();
            }
        }.execute();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
