/*
 * Sends an invitation to a friend. enviarInvitacion runs validFields and, if every field passes,
 * starts WinTask. WinTask reads the seven fields, sends them with the session NIP through
 * RestService.sendWin and shows the server's reply. winTask stays non-null from the start of a
 * send until onPostExecute, so repeated taps in that time send nothing.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

/**
 * Invita a un amigo: valida sus datos y los envía con RestService.sendWin; muestra la respuesta del
 * servidor.
 */
public class WinActivity extends BaseDrawerActivity {

    private EditText nombre, paterno, materno, telefono, email, movil, mensaje;
    private WinTask winTask = null;
    /**
     * Used as the ticket label of the help drawer in getHelpConfig.
     */
    String name = "INVITAR AMIGO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_win);

        nombre = findViewById(R.id.etWinNombre);
        paterno = findViewById(R.id.etWinPaterno);
        materno = findViewById(R.id.etWinMaterno);
        telefono = findViewById(R.id.etWinTelefono);
        email = findViewById(R.id.etWinEmail);
        movil = findViewById(R.id.etWinMovil);
        mensaje = findViewById(R.id.etWinMensaje);
    }

    public void enviarInvitacion(View v) {
        // A send is already running, and winTask is cleared only in WinTask.onPostExecute.
        if (winTask != null) {
            return;
        }
        if (validFields()) {
            winTask = new WinTask(this, null);
            winTask.execute((Void[]) null);
        }
    }

    public boolean validFields() {
        // Non-short-circuit & so every invalid field shows its error.
        return UIUtils.isValidName(nombre.getText().toString(), findViewById(R.id.tvWinNombreError))
                & UIUtils.isValidName(paterno.getText().toString(), findViewById(R.id.tvWinPaternoError))
                & UIUtils.isValidName(materno.getText().toString(), findViewById(R.id.tvWinMaternoError))
                & UIUtils.isValidPhoneNumbre(telefono.getText().toString(), findViewById(R.id.tvWinTelefonoError))
                & UIUtils.isValidEmailAddress(email.getText().toString(), findViewById(R.id.tvWinEmailError))
                & UIUtils.validatePhone(movil.getText().toString(), findViewById(R.id.tvWinMovilError))
                & UIUtils.validateNotEmptyError(mensaje.getText().toString(), findViewById(R.id.tvWinMensajeError));
    }

    public class WinTask extends BackAsyncTask {

        RestException error;
        ResponseMessage rm;

        /**
         * Callers pass null as the method, because onPostExecute shows the result itself instead
         * of calling back.
         */
        public WinTask(Context context, String method) {
            super(context, method);
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                rm = new RestService().sendWin(getContext(), InternalStorageService.getInstance().getSessionData().getNip(),
                        nombre.getText().toString(), paterno.getText().toString(), materno.getText().toString(),
                        telefono.getText().toString(), email.getText().toString(), movil.getText().toString(),
                        mensaje.getText().toString());
            } catch (RestException e) {
                error = e;
            } catch (Exception e) {
                // Any other failure gets a generic message, so onPostExecute has one error to
                // show.
                error = new RestException("Servicio no disponible, por favor intente mas tarde");
            }
            // Returns null after a failure; onPostExecute reads the rm and error fields, not this
            // value.
            return rm;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Cleared first, so a failed send can be retried with the same fields.
            winTask = null;
            pdDismiss();
            // With no error and no reply, nothing is shown.
            if (error != null) {
                UIUtils.alert(getContext(), "¡Advertencia!", error.getMessageError());
            } else if (rm != null) {
                // A success is shown with alertBack, which receives this activity along with the
                // message.
                UIUtils.alertBack(getContext(), "Notificación", rm.getMessage(), WinActivity.this);
            }
        }
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(true);
        config.setTicketMessage(name);
        config.setShowTutorial(false);
        return config;
    }
}
