/*
 * Form screen for registering a new cashier. onCreate binds the name, surname, email, phone (area
 * code plus number), mobile and business-role fields and three sales-channel checkboxes.
 * creaCajero runs validFields and, when every check passes, starts a CashierTask. The task sends
 * the form together with the session's NIP and password from InternalStorageService to
 * RestService.createCashier on a background thread, then shows either a success dialog or a
 * warning. The cashierTask field stays set until onPostExecute clears it, so only one request runs
 * at a time.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuPS;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class CreateCashierActivity extends BaseDrawerActivity {
    private static final String TAG = GridMenuPS.class.getSimpleName();
    private EditText editnombre;
    private EditText editapellidoP;
    private EditText editapellidoM;
    private EditText editemail;
    private EditText edittelefonoLada;
    private EditText edittelefono;
    private EditText editmovil;
    private EditText editpuestoNegocio;
    private CheckBox checkVendeAndroid, checkVendeWeb,checkVenderPlugin;
    /**
     * Non-null while a create request is in flight; creaCajero and onPostExecute use it as the
     * double-submit guard.
     */
    private CashierTask cashierTask = null;
    private Context context;
    /**
     * Passed unchanged to every CashierTask constructor; only setMethod assigns it.
     */
    private String method;

    /**
     * Used as the ticket message in getHelpConfig.
     */
    String name = "CAJERO-Crear cajero";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_new_cashier);
        context = this;

        editnombre = findViewById(R.id.editTextCreaCajeroNombre);
        editapellidoP = findViewById(R.id.editTextCreaCajeroApellidoP);
        editapellidoM = findViewById(R.id.editTextCreaCajeroApellidoM);
        editemail = findViewById(R.id.editTextCreaCajerodaMail);
        edittelefonoLada = findViewById(R.id.editTextCreaCajeroLadaTelefono);
        edittelefono = findViewById(R.id.editTextCreaCajeroTelefono);
        editmovil = findViewById(R.id.editTextCreaCajeroMovil);
        editpuestoNegocio = findViewById(R.id.editTextCreaCajeroPuestoNEgocio);
        checkVendeAndroid= findViewById(R.id.crearCajeroVenderAndroid);
        checkVendeWeb= findViewById(R.id.crearCajeroVenderweb);
        checkVenderPlugin = findViewById(R.id.crearCajeroPlugging);

        setTitle("Crear un nuevo cajero");

    }


    @Override
    public void onBackPressed() {
        Intent tc = new Intent(CreateCashierActivity.this,GridMenuAdmin.class);
        tc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(tc);
        CreateCashierActivity.this.finish();

    }

    /**
     * Public with a View parameter so the layout's button can call it. A tap that arrives while a
     * task is still pending returns at once, so repeated taps cannot send duplicate requests.
     */
    public void creaCajero(View v) {
        if(cashierTask!=null){
            return;
        }
        if(validFields()) {
            cashierTask =  new CashierTask(context, method);

            cashierTask.execute((Void[]) null);
        }
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean validFields(){
        String telefono;
        // The area code and number are joined into one string before validation, for example "33"
        // and "1234567" give "331234567". doInBackground sends the same joined value.
        telefono = edittelefonoLada.getText().toString()+edittelefono.getText().toString();
        TextView tvNombreError = findViewById(R.id.editTextErrorNombre);
        TextView tvApellidoPError = findViewById(R.id.editTextErrorApellidoP);
        TextView tvApellidoMError = findViewById(R.id.editTextErrorApellidoM);
        TextView tvMailError = findViewById(R.id.editTextErrorEmail);
        TextView tvTelefonoError = findViewById(R.id.editTextErrorTelefono);
        TextView tvMovilError = findViewById(R.id.editTextErrorMovil);
        TextView tvpuestoNegociError = findViewById(R.id.editTextErrorPuestoNegocio);
        TextView tcVendeWebAndroid= findViewById(R.id.editTextErrorVenderAndroidWeb);
        TextView tvClaveError = findViewById(R.id.editTextErrorClaveSeguridad);
        // The non-short-circuit & makes every validator run, so each field shows or hides its own
        // error label even after an earlier field has failed; && would flag only the first bad
        // field. The result is true only when all eight checks pass.
        return UIUtils.isValidName(editnombre.getText().toString(),tvNombreError) &
        UIUtils.isValidName(editapellidoP.getText().toString(),tvApellidoPError)&
        UIUtils.isValidName(editapellidoM.getText().toString(),tvApellidoMError)&
        UIUtils.isValidEmailAddress(editemail.getText().toString(), tvMailError)&
        UIUtils.validatePhone(telefono, tvTelefonoError)&
        UIUtils.validatePhoneError(editmovil.getText().toString(),tvMovilError)&
        UIUtils.validateNotEmptyError(editpuestoNegocio.getText().toString(),tvpuestoNegociError)&
        verificarCheckBox(tcVendeWebAndroid);
    }


    /**
     * Requires at least one of the Android, web or plugin channels to be checked. The error label
     * is hidden when one is checked and shown otherwise, and the method returns whether any box is
     * checked.
     */
    public boolean verificarCheckBox(TextView tcVendeWebAndroid){
        boolean elejidoAlmenuno = false;
        if(checkVendeAndroid.isChecked() || checkVendeWeb.isChecked() || checkVenderPlugin.isChecked()){
            elejidoAlmenuno = true;
            tcVendeWebAndroid.setVisibility(View.GONE);
        }else{
            tcVendeWebAndroid.setVisibility(View.VISIBLE);
        }



     return elejidoAlmenuno;
    }

    /**
     * A non-static inner class, so it reads the activity's input widgets directly and can reset
     * the activity's cashierTask when it finishes.
     */
    public class CashierTask extends BackAsyncTask {

        /**
         * doInBackground fills either error or rm, and onPostExecute chooses its dialog from them.
         */
        RestException error;
        ResponseMessage rm;
        /**
         * This field is separate from the activity's method field. The constructor hands its
         * argument to BackAsyncTask without assigning this field, so getMethod returns only what
         * setMethod stored.
         */
        private String method;

        public CashierTask(Context context,String method) {
            super(context,method);
        }


        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public void setMethod(String method) {
            this.method = method;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try{
                InternalStorageService internalStorageService = InternalStorageService.getInstance();
                rm = new RestService().createCashier(context, internalStorageService.getSessionData().getNip(),editnombre.getText().toString(),editapellidoP.getText().toString(),
                        editapellidoM.getText().toString(),edittelefonoLada.getText().toString()+edittelefono.getText().toString(),editemail.getText().toString(),
                        editmovil.getText().toString(),editpuestoNegocio.getText().toString(),internalStorageService.getSessionData().getPassword(),
                        checkVendeAndroid.isChecked(),checkVendeWeb.isChecked(),checkVenderPlugin.isChecked());
                return rm;
            }catch(RestException e){
                error = e;
            }catch(Exception e){
                error= new RestException("Servicio no disponible, por favor intente mas tarde");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(context);
            pd.setMessage("Cargando.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            // The guard is cleared before any outcome is handled, so the user can submit again
            // after either success or failure.
            cashierTask = null;
            pdDismiss();
            // An error takes precedence. If createCashier returned null without throwing, neither
            // branch runs and no dialog appears.
            if(error != null){
                UIUtils.alert(context,"¡Advertencia!", error.getMessageError());

            }else if(rm !=null ){
                CreateCashierActivity activity = ((CreateCashierActivity)context);
                UIUtils.alertBack(context,"Notificación","Se creó el Cajero con éxito", activity);
            }
        }
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer cd = new ConfigBaseDrawer();
        cd.setShowHelp(true);
        cd.setTicketMessage(name);
        cd.setShowTutorial(true);
        cd.setTutorialURL("");

        return cd;
    }
}
