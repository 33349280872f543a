/*
 * Lets the logged-in user change their password after entering the current one, the new one twice,
 * and a clave. Clicking the button validates the fields, asks for confirmation, then runs
 * ChangePasswordTask, which calls RestService.changePassword in the background. When the task
 * finishes, it calls postChange on the activity by reflection, using the method name given at
 * construction. The passTask field serves as an in-flight guard: it is set when a task starts and
 * cleared in postChange, so only one request runs at a time.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.MainActivity;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;

public class ChangePassword extends BaseDrawerActivity {

    private EditText currentpass;
    private EditText newpass;
    private EditText confirmpass;
    private EditText clave;
    private Context context;
    private Button changepassButton;
    private ChangePasswordTask passTask;
    /**
     * Passed as the ticket message when the help drawer is configured.
     */
    String name = "CONTRASEÑA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.change_password);
        this.context = this;

        currentpass = findViewById(R.id.editText1);
        // Resetting the typeface keeps password fields in the default font rather than the
        // monospace one that password input types can apply.
        currentpass.setTypeface(Typeface.DEFAULT);
        newpass = findViewById(R.id.editText2);
        newpass.setTypeface(Typeface.DEFAULT);
        confirmpass = findViewById(R.id.editText3);
        confirmpass.setTypeface(Typeface.DEFAULT);
        clave = findViewById(R.id.etPasswordClave);
        clave.setTypeface(Typeface.DEFAULT);

        changepassButton = super.findViewById(R.id.changepassButton);

        changepassButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                changepassApp(view);
            }
        });
    }

    public void changepassApp(View view) {
        // A non-null task means a request is still running, so repeated clicks are ignored until
        // postChange clears it.
        if (passTask != null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // The confirmation dialog appears only when validation passes; otherwise the error views
        // set by validFields stay visible.
        if (validFields()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                    this, R.style.CustomThemeDialog)
            );

            builder.setTitle("¡Advertencia!")
                    .setMessage("¿Está seguro que quiere cambiar su contraseña ?")
                    .setCancelable(true).setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The "postChange" string must match the name of a public method on
                            // this activity that takes one String, because the task looks it up by
                            // reflection.
                            passTask = new ChangePasswordTask(context, "postChange");
                            passTask.execute((Void[]) null);
                        }
                    }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public boolean validFields() {
        TextView currentpassError = super.findViewById(R.id.widget3error);
        TextView newpassError = super.findViewById(R.id.widget4error);
        TextView confirmpassError = super.findViewById(R.id.widget5error);
        TextView sameTextError = super.findViewById(R.id.widget6error);
        TextView claveError = super.findViewById(R.id.widget7error);

        // Non-short-circuit '&' so every empty field shows its error
        if (!(UIUtils.validateNotEmptyError(currentpass.getText().toString(), currentpassError)
                & UIUtils.validateNotEmptyError(newpass.getText().toString(), newpassError)
                & UIUtils.validateNotEmptyError(confirmpass.getText().toString(), confirmpassError)
                & UIUtils.validateNotEmptyError(clave.getText().toString(), claveError))
        ) {
            return false;
        }

        // This check runs only after every field is non-empty, and it shows an alert rather than
        // an inline error.
        if (newpass.getText().toString().equals(currentpass.getText().toString())) {
            UIUtils.alert(this, "¡Advertencia!", "La contraseña nueva no puede ser igual a la actual.");
            return false;
        }
        if (!UIUtils.validateSameText(newpass.getText().toString(), confirmpass.getText().toString(), sameTextError)) {
            return false;
        }
        return true;
    }

    /**
     * Invoked by the task on the UI thread with the service's reply, or with null when the call
     * failed. Clearing passTask first lets the user retry after an error. A null message shows no
     * dialog, since the failure alert has already been shown.
     */
    public void postChange(String message) {
        passTask = null;
        if (message != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                    this, R.style.CustomThemeDialog));

            builder.setTitle("¡Advertencia!")
                    .setMessage(message)
                    .setCancelable(false)
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // After the user accepts the result, the flags return to an existing
                            // MainActivity and drop the screens above it.
                            Intent dashboard = new Intent(ChangePassword.this, MainActivity.class);
                            dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(dashboard);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer config = new ConfigBaseDrawer();

        config.setShowHelp(true);
        config.setTicketMessage(name);
        config.setShowTutorial(true);
        config.setTutorialURL("android/contrasenia.mp4");

        return config;
    }

    public class ChangePasswordTask extends BackAsyncTask {

        /**
         * Set in doInBackground and read in onPostExecute; it stays null on success.
         */
        RestException error;

        public ChangePasswordTask(Context context, String method) {
            super(context, method);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user cannot interact with the form while the
            // request runs.
            pd = new ProgressDialog(ChangePassword.this.context);
            pd.setMessage("Cargando.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            String result = null;
            try {
                InternalStorageService iss = InternalStorageService.getInstance();

                // The nip comes from the stored session data, and the other three values are read
                // from the form when the task runs.
                result = new RestService().changePassword(getContext(), iss.getSessionData().getNip(),
                        currentpass.getText().toString(), newpass.getText().toString(), clave.getText().toString());
            } catch (RestException e) {
                error = e;

            } catch (Exception ex) {
                // Any failure other than a RestException becomes a generic service-unavailable
                // error, so onPostExecute always has a message to show.
                error = new RestException("Servicio no disponible, por favor intente despues");
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object object) {
            pdDismiss();
            // On failure, the alert is shown and the result is null, so the callback below still
            // runs with null and clears the guard.
            if (error != null) {
                UIUtils.alert(getContext(), "¡Advertencia!", error.getMessageError());
            }
            String resultado = (String) object;
            try {
                // Calls back the context's method named when the task was created
                Method method = getContext().getClass().getMethod(getMethod(), String.class);
                method.invoke(getContext(), resultado);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
