/*
 * Lists devices and lets the user block one after entering a security key. onCreate starts a
 * TerminalTask to fetch the devices. postTerminal installs them in a RecyclerView whose taps go to
 * gestorInteractionsListener. A tap opens a key dialog; on accept, TerminalBlocktask calls the
 * REST block service off the main thread and hands the reply to postBlockTerminal by reflection.
 * blockTask is the shared guard: it is set when a block starts, cleared in postBlockTerminal, and
 * no new block starts while it is set.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterTerminal;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Device;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.TerminalTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TerminalBlockActivity extends BaseDrawerActivity {

    private Context context;
    private RecyclerView listView;
    private AdapterTerminal myAdapter;
    private TextView tvListaVacia;
    private TerminalTask terminalTask = null;
    private List<Device> listTerminal = new ArrayList<Device>();
    private GestorInteractionsListener gestorInteractionsListener;
    private final static String TAG = Grid_Menu.class.getSimpleName();
    String name = "BLOQUEAR TERMINAL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_terminal_block);
        context = this;


        listView = findViewById(R.id.layout_listTerminals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);

        tvListaVacia = findViewById(R.id.tvListaTerminalesVacia);


        // The fetch starts on every creation. The list stays empty, and nothing can be tapped,
        // until postTerminal attaches an adapter.
        terminalTask = new TerminalTask(context, getResources().getString(R.string.postTerminal));
        terminalTask.execute();


        /**
         * Al seleccionar una terminal se solicita la clave de seguridad para bloquearla
         */
        gestorInteractionsListener = new GestorInteractionsListener() {
            public void clickOnItem(final int positionItem) {
                // Ignores taps while a block request is pending, so only one block runs at a time.
                if (blockTask != null) {
                    return;
                }


                // The key entry view is inflated anew for each tap, and the dialog shows the IMEI
                // of the tapped row.
                final LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.alert_edittext_view, null);
                final EditText et = dialogLayout.findViewById(R.id.etAlert);
                et.setTypeface(Typeface.DEFAULT);

                UIUtils.alertWithListener(TerminalBlockActivity.this, true, true, "Si deseas bloquear la terminal introduce tu clave de seguridad y da click en aceptar", "Imei: " + listTerminal.get(positionItem).getImei(), dialogLayout, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (listTerminal.size() == 0) {
                            onBackPressed();
                        }
                        // An empty key closes the dialog without a request and leaves blockTask
                        // null, so the user can tap again.
                        if (!et.getText().toString().equals("")) {
                            // The position travels with the task so the reply can remove the same
                            // row.
                            blockTask = new TerminalBlocktask(context, getResources().getString(R.string.postBlockTerminal), listTerminal.get(positionItem).getImei(), positionItem, et.getText().toString());
                            blockTask.execute((Void[]) null);
                        }

                    }
                });

            }

        };

    }


    /**
     * Set when a block request starts and reset by postBlockTerminal. The tap listener reads it as
     * the pending-request guard.
     */
    TerminalBlocktask blockTask;

    public class TerminalBlocktask extends BackAsyncTask {

        private RestException error;
        private String confblock;
        private String terminalImei;
        private int position;
        private String clave;

        public TerminalBlocktask(Context context, String method, String imei, int position, String clave) {
            super(context, method);
            this.terminalImei = imei;
            this.position = position;
            this.clave = clave;
        }

        /**
         * Runs on the background thread. The session NIP from internal storage, the IMEI and the
         * typed key go to RestService.blockTerminal, and its reply text is the result. A
         * RestException is kept as is, and any other exception becomes a generic RestException, so
         * every failure returns null with error set for onPostExecute.
         */
        @Override
        protected Object doInBackground(Void... params) {

            try {
                InternalStorageService storageService = InternalStorageService.getInstance();
                RestService restService = new RestService();
                confblock = restService.blockTerminal(context, storageService.getSessionData().getNip(), terminalImei, clave);
                return confblock;

            } catch (RestException rest) {
                this.error = rest;
                return null;
            } catch (Exception e) {
                this.error = new RestException("Servicio no disponible, por favor intente mas tarde");
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Object result) {
            pdDismiss();
            // Even after the alert, the callback below still runs with a null result so it can
            // reset blockTask.
            if (error != null) {
                UIUtils.alert(getContext(), "¡Advertencia!", error.getMessageError());
            }

            // On failure this is null, and postBlockTerminal takes that as nothing to remove.
            final String resultado = (String) result;

            try {
                // Looks up a public method by the name passed in (postBlockTerminal) with the
                // signature (String, int); any mismatch is only printed, and blockTask then
                // stays set, blocking further taps.
                Method m = getContext().getClass().getMethod(getMethod(), String.class, int.class);
                m.invoke(getContext(), resultado, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A null or empty list only shows the empty label and attaches no adapter. Otherwise the list
     * replaces listTerminal, and a new adapter bound to the tap listener is attached.
     */
    public void postTerminal(List<Device> list) {

        if (list == null || list.size() == 0) {
            tvListaVacia.setVisibility(View.VISIBLE);
        } else {
            listTerminal = list;
            myAdapter = new AdapterTerminal(context, listTerminal, gestorInteractionsListener);
            listView.setAdapter(myAdapter);
        }
    }



    /**
     * Clears the guard first. A non-null reply removes the blocked row at the given position and
     * becomes the alert text. A null reply follows a failure already shown in onPostExecute and
     * leaves the list unchanged.
     */
    public void postBlockTerminal(String result, int position) {
        blockTask = null;
        if (result != null) {

            listTerminal.remove(position);
            myAdapter.notifyDataSetChanged();
            UIUtils.alert(this, "¡Advertencia!", result);
        }
    }


    @Override
    public ConfigBaseDrawer getHelpConfig() {
        // Turns on help and the tutorial, with the screen name as the ticket message.
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(true);
        config.setTicketMessage(name);
        config.setShowTutorial(true);
        config.setTutorialURL("");
        return config;
    }
}
