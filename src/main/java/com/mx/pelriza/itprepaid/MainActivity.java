package com.mx.pelriza.itprepaid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.InitialConfig;
import com.mx.pelriza.itprepaid.model.Rol;
import com.mx.pelriza.itprepaid.model.SessionData;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.RequestNipClaveTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;

/**
 * The launcher: the login form. exitApp and ChangePassword come back here, which then shows an
 * empty login again.
 */
public class MainActivity extends AppCompatActivity {

    private EditText nip;
    private EditText password;
    /**
     * Non-null while a login is running; login() ignores taps until postLogin clears it.
     */
    private LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        nip = findViewById(R.id.nip);
        password = findViewById(R.id.password);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from Salir or a changed password: the session ends and the form starts over.
        InternalStorageService.getInstance().setSessionData(null);
        nip.setText("");
        password.setText("");
    }

    /**
     * Opens the session that every screen reads, from what the server answered to the login, and
     * brings the local catalogs up to the server's versions.
     */
    public static void startSession(Context context, String nip, String password, InitialConfig config) {
        SessionData session = new SessionData();
        session.setNip(nip);
        session.setPassword(password);
        // The server's role value is turned into a Rol here, once per session.
        session.setRol(Rol.getRol(config.getRol()));
        session.setPagoAutorizado(config.getPagoAutorizado());
        session.setImageProfile(UIUtils.decodeImage64(config.getImagenPerfil()));
        session.setEstadoAnimo(config.getEstadoAnimo());
        session.setMessage(config.getMensaje());
        // The catalogs are synchronized before the session is stored. If decoding or the sync
        // throws, the new session is never stored and LoginTask reports the failure.
        new CatalogSynchronizationService(context).synchronize(config.getVersionesCatalogo());
        InternalStorageService.getInstance().setSessionData(session);
    }

    /** Bound to the login button. */
    public void login(View view) {
        if (loginTask != null) {
            return;
        }
        // Non-short-circuit '&' so every empty field shows its error
        if (UIUtils.validateNotEmptyError(nip.getText().toString(), findViewById(R.id.nipError))
                & UIUtils.validateNotEmptyError(password.getText().toString(), findViewById(R.id.passwordError))) {
            loginTask = new LoginTask(this, getResources().getString(R.string.postLogin),
                    nip.getText().toString(), password.getText().toString());
            loginTask.execute((Void[]) null);
        }
    }

    public void postLogin(RestException error) {
        // Cleared first, so the button works again after a refusal as well as after success.
        loginTask = null;
        if (error != null) {
            UIUtils.alert(this, "¡Advertencia!", error.getMessageError());
            return;
        }
        startActivity(new Intent(this, Grid_Menu.class));
    }

    /** Bound to the "forgot key" link: the security key of the typed NIP is sent to its owner. */
    public void forgotKey(View view) {
        if (UIUtils.validateNotEmptyError(nip.getText().toString(), findViewById(R.id.nipError))) {
            new RequestNipClaveTask(this, getResources().getString(R.string.postRequestNipClave),
                    nip.getText().toString()).execute((Void[]) null);
        }
    }

    public void postRequestNipClave(RestException ex) {
        if (ex != null) {
            UIUtils.unavailableServiceAlert(this, ex.getMessageError());
            return;
        }
        UIUtils.alert(this, "Aviso", "La información solicitada se ha enviado a tu correo electrónico.");
    }

    /** The device IMEI, or "0" where it cannot be read (no permission, Android 10 and later). */
    private String imei() {
        try {
            String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null id is mapped to "0" too, so the login call always receives a value.
            return imei == null ? "0" : imei;
        } catch (SecurityException e) {
            return "0";
        }
    }

    /** Logs in and opens the session; the callback receives the refusal, or null. */
    public class LoginTask extends BackAsyncTask {

        private final String nip;
        private final String password;
        /**
         * This initializer runs in the constructor on the UI thread, before doInBackground starts.
         */
        private final String imei = imei();
        private RestException error;

        public LoginTask(Context context, String method, String nip, String password) {
            super(context, method);
            this.nip = nip;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The session is opened here on the background thread, so it exists before
                // postLogin starts Grid_Menu.
                startSession(getContext(), nip, password, new RestService().login(getContext(), nip, imei, password));
            } catch (RestException e) {
                error = e;
            } catch (Exception e) {
                // Any other exception, including one from startSession, becomes this one message.
                // This means postLogin only ever receives a RestException or null.
                error = new RestException("Servicio no disponible, por favor intente despues");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            pdDismiss();
            try {
                // The callback is looked up by the name in getMethod() and must be public with one
                // RestException parameter. If the lookup fails, the error is only printed and
                // loginTask is never cleared.
                Method method = getContext().getClass().getMethod(getMethod(), RestException.class);
                method.invoke(getContext(), error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
