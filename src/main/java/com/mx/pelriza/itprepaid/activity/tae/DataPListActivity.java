/*
 * Lists data-package purchases. onCreate binds the list and its empty-state label, then starts a
 * ConsultaComprasDatosTask built with this activity and the postConsultaPDatos string resource.
 * postConsultaPDatos takes the resulting list, clears the running-task guard, and either shows the
 * empty label or fills the ListView through AdapterListRecargas. The drawer's help and tutorial
 * entries are disabled.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterListRecargas;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Reload;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.ConsultaComprasDatosTask;

import java.util.List;

public class DataPListActivity extends BaseDrawerActivity {
    private static final String TAG = DataPListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_list_reloads);
        lvRecargas = findViewById(R.id.lvReloads);
        tvVacio = findViewById(R.id.tvListaRecargasVacia);

        doExecuteTask(new ConsultaComprasDatosTask(this, getResources().getString(R.string.postConsultaPDatos)));
    }

    private void doExecuteTask(BackAsyncTask _backtask) {
        // Ignores a second start while a query is still pending; postConsultaPDatos clears
        // backtask.
        if(backtask!=null)return;
        backtask = _backtask;
        backtask.execute((Void[])null);
    }

    public void postConsultaPDatos(List<Reload> listRecargas) {
        backtask = null;
        // Only null counts as empty. A non-null empty list hides the label and installs an adapter
        // with no rows.
        if(listRecargas==null) {
            tvVacio.setVisibility(View.VISIBLE);
        }
        else {
            tvVacio.setVisibility(View.GONE);
            // The adapter is built with the application context, not with this activity.
            adapter = new AdapterListRecargas(getApplicationContext(),listRecargas);
            lvRecargas.setAdapter(adapter);
        }
    }

    private BackAsyncTask backtask;

    private ListView lvRecargas;
    private TextView tvVacio;
    private AdapterListRecargas adapter;

    @Override
    public ConfigBaseDrawer getHelpConfig(){
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(false);
        config.setShowTutorial(false);
        return config;
    }
}
