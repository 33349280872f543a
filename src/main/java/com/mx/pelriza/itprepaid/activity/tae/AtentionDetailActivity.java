/*
 * Shows one ticket's conversation and lets the user reply or close it with a rating. Ticket id,
 * description and status arrive as intent extras from the list screen. onCreate fetches the
 * history with SeguimientoTicketTask, and replies and closing go through RespuestaTicketTask and
 * CloseTicketTask. All three share the single backtask slot, so only one request runs at a time,
 * and each post callback frees it. Status "0" means closed and locks the input; it is saved across
 * recreation because the extras keep their original value.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterEvaluacion;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterSeguimientoTicket;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.MensajeTicket;
import com.mx.pelriza.itprepaid.model.MenuItem;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.CloseTicketTask;
import com.mx.pelriza.itprepaid.task.RespuestaTicketTask;
import com.mx.pelriza.itprepaid.task.SeguimientoTicketTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AtentionDetailActivity extends BaseDrawerActivity {

    private RecyclerView lvConversacion;
    private RecyclerView.LayoutManager linearLayoutManager;
    private TextView tvIdTicket;
    private TextView tvEjecutivo;
    private BackAsyncTask backtask;
    private Bundle extras;
    private List<MensajeTicket> listaMensajes;
    private AdapterSeguimientoTicket adapter;
    private String idTicket;
    private String descripcion;
    private EditText etNuevoMensaje;
    private EditText etDescripcion;
    private Button btnCerrarTicket;
    private Button btnEnviarNuevoMensaje;
    private String estatusTicket;
    /**
     * The rating dialog, kept so that postCloseTicket and onDestroy can dismiss it.
     */
    private AlertDialog dialog;

    private static final String TAG = Grid_Menu.class.getSimpleName();
    private String name = "Detalle Atención a cliente"; // Ayuda para la guia rapida


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_atention_detail);

        extras = getIntent().getExtras();
        listaMensajes = new ArrayList<>();
        idTicket = extras.getString("idTicket");
        descripcion = extras.getString("descripcion");
        estatusTicket = extras.getString("estatusTicket");

        etNuevoMensaje = findViewById(R.id.etAtnNuevoMensaje);

        etDescripcion = findViewById(R.id.atnDetailDesProblema);
        etDescripcion.setText(descripcion);
        etDescripcion.setEnabled(false);

        btnCerrarTicket = findViewById(R.id.btnAtnCerrarTicket);
        btnEnviarNuevoMensaje = findViewById(R.id.btnAtnEnviarNuevoMensaje);

        // "0" is the closed status; any other value leaves reply and close enabled.
        switch (estatusTicket) {
            case "0":
                btnCerrarTicket.setEnabled(false);
                btnEnviarNuevoMensaje.setEnabled(false);
                etNuevoMensaje.setText("Ticket Cerrado");
                etNuevoMensaje.setEnabled(false);
                break;
        }

        //TRAER SEGUIMIENTO


        lvConversacion = findViewById(R.id.lvConversacion);

        linearLayoutManager = new LinearLayoutManager(this);
        lvConversacion.setLayoutManager(linearLayoutManager);
        lvConversacion.setHasFixedSize(true);

        tvIdTicket = findViewById(R.id.atnDetailIdTicket);
        tvEjecutivo = findViewById(R.id.atnDetailEjecutivo);
        tvIdTicket.setText(idTicket);
        // The list starts empty; postSeguimientoTicket fills listaMensajes once the history
        // arrives.
        adapter = new AdapterSeguimientoTicket(this, listaMensajes, tvEjecutivo);
        lvConversacion.setAdapter(adapter);

        doExecuteTask(new SeguimientoTicketTask(this, getResources().getString(R.string.postSeguimientoTicket), idTicket));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the intent extra still holds the status from the list screen, which would
        // unlock a ticket closed on this screen after recreation.
        outState.putString("estatus", estatusTicket);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved value overrides the one read from the extras.
        estatusTicket = savedInstanceState.getString("estatus");
        if (estatusTicket.equals("0")) {
            btnCerrarTicket.setEnabled(false);
            btnEnviarNuevoMensaje.setEnabled(false);
            etNuevoMensaje.setText("Ticket Cerrado");
            etNuevoMensaje.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            // Dismissed so the rating dialog is not left attached to an activity being destroyed.
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public void enviarNuevoMensaje(View v) {

        // Blank or whitespace-only messages get an alert instead of a request.
        if (validar()) {
            doExecuteTask(new RespuestaTicketTask(this, getResources().getString(R.string.postRespuestaTicket), idTicket, etNuevoMensaje.getText().toString()));
        } else {
            UIUtils.alert(this, "¡Advertencia!", "Por favor escriba un mensaje");
        }
    }

    public void cerrarTicket(View v) {

        LayoutInflater layoutInflater = getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.evaluacion_atencion, null);

        GridView gridView = linearLayout.findViewById(R.id.gvEvaluacion);
        gridView.setAdapter(new AdapterEvaluacion(this, fillEvaluation()));

        dialog = UIUtils.showSmiley(this, "Para cerrar el ticket califica el servicio", linearLayout);
        // Picking a face starts the close request; the dialog stays up until postCloseTicket gets
        // a response.
        dialog.show();


        // The grid position is sent as the rating: 0 Pésimo, 1 Malo, 2 Regular, 3 Bueno, the order
        // fillEvaluation adds them in.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Extra taps while a close request runs are dropped by doExecuteTask.
                doExecuteTask(new CloseTicketTask(AtentionDetailActivity.this,
                        getResources().getString(R.string.postCloseTicket),
                        idTicket, String.valueOf(position)));
            }
        });
    }

    private boolean validar() {
        if (etNuevoMensaje.getText().toString().trim().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    private void doExecuteTask(BackAsyncTask task) {
        // Requests made while one is running are dropped, not queued; every post callback clears
        // backtask.
        if (backtask != null)
            return;

        backtask = task;
        backtask.execute((Void[]) null);
    }

    public void postRespuestaTicket(final MensajeTicket respuesta) {
        backtask = null;

        if (respuesta != null) {
            // Only the reply returned by the server is appended, not the typed text, and the input
            // is cleared only after that.
            listaMensajes.add(respuesta);
            adapter.notifyDataSetChanged();
            etNuevoMensaje.setText("");
            backtask = null;


        }
    }

    public void postCloseTicket(ResponseMessage msg) {

        // On a null msg the rating dialog stays open so the user can rate again; backtask is freed
        // either way.
        if (msg != null) {
            dialog.dismiss();
            dialog = null;
            String successMessage = msg.getResponse();
            UIUtils.alert(this, "Ticket Cerrado", successMessage);
            btnEnviarNuevoMensaje.setEnabled(false);
            btnCerrarTicket.setEnabled(false);
            etNuevoMensaje.setText("Ticket Cerrado");
            etNuevoMensaje.setEnabled(false);
            // Setting the status here is what onSaveInstanceState then stores, keeping the screen
            // locked after recreation.
            estatusTicket = "0";
        }
        backtask = null;
    }


    public void postSeguimientoTicket(final List<MensajeTicket> listaSeguimiento) {
        backtask = null;

        if (listaSeguimiento != null) {


            // Appends to the list already held, then builds a fresh adapter over it instead of
            // notifying the existing one.
            listaMensajes.addAll(listaSeguimiento);
            adapter = new AdapterSeguimientoTicket(this, listaMensajes, tvEjecutivo);
            lvConversacion.setAdapter(adapter);
        }
        backtask = null;
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {

        ConfigBaseDrawer configBaseDrawer = new ConfigBaseDrawer();
        configBaseDrawer.setShowHelp(true);// ACTIVA EL HELP (TRUE)
        configBaseDrawer.setTicketMessage(name);
        configBaseDrawer.setShowTutorial(true); //ACTIVA EL TUTORIAL (TRUE)
        configBaseDrawer.setTutorialURL("");
        return configBaseDrawer;
    }

    /**
     * The order of these entries sets the rating value sent in cerrarTicket, so reordering them
     * changes what each face means to the server.
     */
    private List<MenuItem> fillEvaluation() {
        List<MenuItem> listEv = new ArrayList<>();

        MenuItem menuItem1 = new MenuItem("Pésimo", R.drawable.pesimo, null);
        MenuItem menuItem2 = new MenuItem("Malo", R.drawable.malo, null);
        MenuItem menuItem3 = new MenuItem("Regular", R.drawable.regular, null);
        MenuItem menuItem4 = new MenuItem("Bueno", R.drawable.ev_bueno, null);

        listEv.add(menuItem1);
        listEv.add(menuItem2);
        listEv.add(menuItem3);
        listEv.add(menuItem4);

        return listEv;
    }

}
