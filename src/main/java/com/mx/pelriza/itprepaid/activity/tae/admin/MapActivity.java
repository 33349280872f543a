/*
 * Shows as text what the server holds for one terminal. The caller supplies the terminal's IMEI in
 * the "imeiGeo" extra and a date in "fecha". GeolocalizacionTask fetches the TerminalGeo and hands
 * it to postGeolocalizacion, which fills in the labels and the positions.
 */
package com.mx.pelriza.itprepaid.activity.tae.admin;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.TerminalGeo;
import com.mx.pelriza.itprepaid.task.GeolocalizacionTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

/**
 * Muestra lo que el servidor sabe del dispositivo "imeiGeo": compañía, señal, pila y sus posiciones
 * con fecha, como texto (no hay mapa).
 */
public class MapActivity extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_map);

        ((TextView) findViewById(R.id.tvMapFecha)).setText("Última ubicación: " + getIntent().getStringExtra("fecha"));
        // The date line is filled at once from the extra, while the rest waits for this request.
        new GeolocalizacionTask(this, getResources().getString(R.string.postGeolocalizacion),
                getIntent().getStringExtra("imeiGeo")).execute((Void[]) null);
    }

    public void postGeolocalizacion(TerminalGeo geo, RestException ex) {
        // On an error only the alert is shown, and the text views keep what the layout gave them.
        if (ex != null) {
            UIUtils.alert(this, "¡Advertencia!", ex.getMessageError());
            return;
        }
        ((TextView) findViewById(R.id.tvMapCompania)).setText("Compañía: " + geo.getCompania());
        ((TextView) findViewById(R.id.tvMapSenal)).setText("Señal: " + geo.getSenal());
        ((TextView) findViewById(R.id.tvMapPila)).setText("Pila: " + geo.getPila());
        LinearLayout posiciones = findViewById(R.id.llMapPosiciones);
        // Adds one TextView per position, in the order the server lists them; each row reads the
        // date, two spaces, then latitude, a comma and longitude.
        for (TerminalGeo.Localizacion l : geo.getLocalizacion()) {
            TextView posicion = new TextView(this);
            posicion.setText(l.getFecha() + "  " + l.getUltimaLatitud() + ", " + l.getUltimaLongitud());
            posiciones.addView(posicion);
        }
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        // This screen offers neither help nor a tutorial.
        config.setShowHelp(false);
        config.setShowTutorial(false);
        return config;
    }
}
