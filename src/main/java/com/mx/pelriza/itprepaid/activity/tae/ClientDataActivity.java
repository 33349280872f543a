/*
 * Collects a new client's personal data, address and sales channels, checks them on screen and
 * posts them to the server in the background. The address is chosen through three chained
 * spinners: picking a state loads its municipalities from the local catalog DAO, picking a
 * municipality loads its neighborhoods, and picking a neighborhood fills the disabled postal-code
 * field. A checkbox swaps the municipality and neighborhood spinners for free-text fields, and
 * both validation and the request follow whichever mode is active. sendClientData runs validFields
 * and then starts ClientDataTask, whose outcome is shown as an alert; the task field blocks a
 * second submit until the task finishes.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterCatalogo;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterColonia;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterMunicipio;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuPS;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.dao.impl.ColoniaDAO;
import com.mx.pelriza.itprepaid.dao.impl.MunicipioDAO;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.Colonia;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Municipio;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * Drawer-based screen whose layout goes in through BaseDrawerActivity.inflateNewLayout;
 * getHelpConfig supplies that drawer's help settings, and the inner task reads the activity's
 * views and selections directly.
 */
public class ClientDataActivity extends BaseDrawerActivity {
    private static final String TAG = GridMenuPS.class.getSimpleName();
    private EditText edittextclientenombre, edittextclienteapellidop, edittextclienteapellidom, edittextclienteemails, editTextClienteLada, editTextClienteTelefono, editTextClienteMovil, editTextClienteCalle, editTextClienteCodigoPostal, editTextClienteNumeroExterior, editTextClienteNumeroInterior, editTextClienteMunicipioDesconocido, editTextClienteColoniaDesconocido;
    private TextView textvieclientenombreerror, textvieclientapellidpeerror, textvieclientapellidomeerror, textvieclientemaileerror, textviewclientetelefonoerror, editTextClienteMovilError, editTextClienteCalleError, editTextClientecodigoPostalError, editTextclientenumeroexteriroerror, TextClienteMunicipioDesconocidoError, editTextClienteColoniaDesconocidoError, textViewClientErrorClaveSeguridad, editTextClienteEstadoError;
    private TextView editTextClienteMunicipioDelegacionError, editTextClienteColoniaError, textClienteVenderAndroidWebPlugginerror;
    private Spinner spinnerEstado, spinnerMunicipio, spinnercolonia;
    private CheckBox checkClienteDireccionDesconocida, clienteVenderAndroid, clienteVenderweb, clienteVenderPlugging;
    private String method;
    private Context context;
    private CatalogSynchronizationService syncService;
    /**
     * Catalog lists backing the three address spinners; municipios and colonias are replaced each
     * time the spinner above them changes selection.
     */
    private List<Catalogo> estados = null;
    private List<Municipio> municipios = null;
    private List<Colonia> colonias = null;
    /**
     * Current spinner selections; they are read by validateEstado, validateMunicipio,
     * validateColonia and by ClientDataTask when it builds the request, and they keep their last
     * value when the address mode changes.
     */
    private Catalogo catalogoEstado;
    private Municipio catalogoMunicipio;
    private Colonia catalogoColonia;
    private TextView textclientemunicipioconocido, textclientecoloniaconocida, textclientemunicipdesioconocido, textclientecoloniadesioconocida;
    /**
     * Last postal code taken from a selected neighborhood; changeConocidaDesconocida writes it
     * back into the field when the user returns to the catalog address.
     */
    String cp;
    /**
     * Non-null only while a submit is in flight: set in sendClientData and cleared in
     * onPostExecute, so repeated button taps start just one request.
     */
    private ClientDataTask task = null;
    /**
     * Passed to the drawer as the ticket message in getHelpConfig.
     */
    String name="CLIENTE-crear cliente";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before inflateNewLayout, and the layout must be inflated before
        // any findViewById below, or the lookups return null.
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_client_data);
        context = this;
        editTextClienteMunicipioDelegacionError = findViewById(R.id.editTextClienteMunicipioDelegacionError);
        editTextClienteColoniaError = findViewById(R.id.editTextClienteColoniaError);
        TextClienteMunicipioDesconocidoError = findViewById(R.id.TextClienteMunicipioDesconocidoError);
        editTextClienteColoniaDesconocidoError = findViewById(R.id.editTextClienteColoniaDesconocidoError);
        edittextclientenombre = findViewById(R.id.edittextclientenombre);
        edittextclienteapellidop = findViewById(R.id.edittextclienteapellidop);
        edittextclienteapellidom = findViewById(R.id.edittextclienteapellidom);
        edittextclienteemails = findViewById(R.id.edittextclienteemails);
        editTextClienteLada = findViewById(R.id.editTextClienteLada);
        editTextClienteTelefono = findViewById(R.id.editTextClienteTelefono);
        editTextClienteMovil = findViewById(R.id.editTextClienteMovil);
        editTextClienteCalle = findViewById(R.id.editTextClienteCalle);
        editTextClienteCodigoPostal = findViewById(R.id.editTextClienteCodigoPostal);
        editTextClienteNumeroExterior = findViewById(R.id.editTextClienteNumeroExterior);
        editTextClienteNumeroInterior = findViewById(R.id.editTextClienteNumeroInterior);
        spinnerEstado = findViewById(R.id.spinnerEstado);
        checkClienteDireccionDesconocida = findViewById(R.id.checkClienteDireccionDesconocida);
        textclientemunicipioconocido = findViewById(R.id.textclientemunicipioconocido);
        spinnerMunicipio = findViewById(R.id.spinnerMunicipio);
        textclientecoloniaconocida = findViewById(R.id.textclientecoloniaconocida);
        spinnercolonia = findViewById(R.id.spinnercolonia);
        textclientemunicipdesioconocido = findViewById(R.id.textclientemunicipdesioconocido);
        editTextClienteMunicipioDesconocido = findViewById(R.id.editTextClienteMunicipioDesconocido);
        textclientecoloniadesioconocida = findViewById(R.id.textclientecoloniadesioconocida);
        editTextClienteColoniaDesconocido = findViewById(R.id.editTextClienteColoniaDesconocido);
        clienteVenderAndroid = findViewById(R.id.clienteVenderAndroid);
        clienteVenderweb = findViewById(R.id.clienteVenderweb);
        clienteVenderPlugging = findViewById(R.id.clienteVenderPlugging);

        syncService = new CatalogSynchronizationService(context);
        // States come from the locally synchronized catalog, not from the network, so this screen
        // works from whatever the last catalog sync stored.
        estados = syncService.getCatalogByType(CatalogType.ESTADO);

        // The state list is ordered by UIUtils.ordenaEstados before it reaches the adapter, so
        // spinner positions follow that order rather than the catalog's.
        spinnerEstado.setAdapter(new AdapterCatalogo(this, UIUtils.ordenaEstados(estados)));
        addListenerCheck();
        // A Spinner reports its initial selection after layout, so this listener still fires for
        // the first state and fills the municipality spinner even though it is attached after
        // setAdapter.
        listenerMethodEstados();
        //Deshabilitado el codigo postal
        editTextClienteCodigoPostal.setEnabled(false);
    }

    /**
     * First step of the address cascade; each state selection reloads the municipalities and
     * re-attaches the municipality listener, which in turn reloads neighborhoods.
     */
    private void listenerMethodEstados() {
        spinnerEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                catalogoEstado = (Catalogo) parent.getItemAtPosition(position);
                syncService = new CatalogSynchronizationService(context);
                // getDAOToSync returns a map whose "DAO" entry holds the DAO for the requested
                // catalog type; the cast assumes the MUNICIPIO entry is a MunicipioDAO.
                Map daoListMunicipio = syncService.getDAOToSync(CatalogType.MUNICIPIO);
                MunicipioDAO municipioDAO = (MunicipioDAO) daoListMunicipio.get("DAO");
                municipios = municipioDAO.getMunicipiosByEstado(catalogoEstado.getId());
                // Replacing the adapter makes the municipality spinner select its first item
                // again, which fires its listener and so refreshes the neighborhoods as well.
                spinnerMunicipio.setAdapter(new AdapterMunicipio(context, municipios));
                listenerMethodMunicipios();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Second step of the cascade: turns the chosen municipality into the neighborhood list, using
     * the same "DAO" map entry lookup as the state step.
     */
    private void listenerMethodMunicipios() {
        spinnerMunicipio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Kept for the catalog branch of validateMunicipio and for the idMunicipio sent by
                // ClientDataTask; it stays set even after the address is switched to unknown.
                catalogoMunicipio = (Municipio) parent.getItemAtPosition(position);
                syncService = new CatalogSynchronizationService(context);
                Map daoListColonia = syncService.getDAOToSync(CatalogType.COLONIA);
                ColoniaDAO coloniaDAO = (ColoniaDAO) daoListColonia.get("DAO");
                colonias = coloniaDAO.getColoniasByMunicipio(catalogoMunicipio.getIdMunicipio());
                // As with municipalities, the new adapter triggers a selection of its first
                // neighborhood, so the postal code is refreshed whenever the municipality changes.
                spinnercolonia.setAdapter(new AdapterColonia(context, colonias));
                listenerMethodColonias();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Last step of the cascade: the chosen neighborhood supplies the postal code shown in the
     * read-only field.
     */
    private void listenerMethodColonias() {
        spinnercolonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                catalogoColonia = (Colonia) parent.getItemAtPosition(position);
                // The stored postal code is passed through UIUtils.paddinLeft with width 5 before
                // it is kept in cp and displayed.
                cp = UIUtils.paddinLeft(catalogoColonia.getCodigoPostal(), 5);
                editTextClienteCodigoPostal.setText(cp);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Click handler for the submit button; it takes the clicked view so that view's window token
     * can be used to hide the soft keyboard.
     */
    public void sendClientData(View view) {
        if (task != null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (validFields()) {
            // The task is created fresh on each submit because an AsyncTask instance can be
            // executed only once.
            task = new ClientDataTask(context, method);
            task.execute((Void[]) null);
        }
    }

    /**
     * Every check is combined with &=, which does not short-circuit, so all checks run and every
     * error view is shown or hidden in one pass; the result is true only when all of them pass.
     */
    public boolean validFields() {
        boolean validarCampos = true;
        // The landline is checked as area code and number joined, the same string ClientDataTask
        // sends as telefono.
        String tel = this.editTextClienteLada.getText().toString() + this.editTextClienteTelefono.getText().toString();
        // Error views are looked up on each validation rather than in onCreate; the state and
        // sales-channel ones must be set here before validateEstado and sellBySomeGadget use them.
        textvieclientenombreerror = findViewById(R.id.textvieclientenombreerror);
        textvieclientapellidpeerror = findViewById(R.id.textvieclientapellidpeerror);
        textvieclientapellidomeerror = findViewById(R.id.textvieclientapellidomeerror);
        textvieclientemaileerror = findViewById(R.id.textvieclientemaileerror);
        textviewclientetelefonoerror = findViewById(R.id.textviewclientetelefonoerror);
        editTextClienteMovilError = findViewById(R.id.editTextClienteMovilError);
        editTextClienteCalleError = findViewById(R.id.editTextClienteCalleError);
        editTextClientecodigoPostalError = findViewById(R.id.editTextClientecodigoPostalError);
        editTextclientenumeroexteriroerror = findViewById(R.id.editTextclientenumeroexteriroerror);
        editTextClienteEstadoError = findViewById(R.id.editTextClienteEstadoError);
        textClienteVenderAndroidWebPlugginerror = findViewById(R.id.textClienteVenderAndroidWebPlugginerror);
        validarCampos &= UIUtils.validateNotEmptyError(edittextclientenombre.getText().toString(), this.textvieclientenombreerror);
        validarCampos &= UIUtils.validateNotEmptyError(edittextclienteapellidop.getText().toString(), this.textvieclientapellidpeerror);
        validarCampos &= UIUtils.validateNotEmptyError(edittextclienteapellidom.getText().toString(), this.textvieclientapellidomeerror);
        validarCampos &= UIUtils.validatePhone(tel, textviewclientetelefonoerror);
        validarCampos &= UIUtils.validatePhoneError(editTextClienteMovil.getText().toString(), editTextClienteMovilError);
        validarCampos &= UIUtils.isValidEmailAddress(edittextclienteemails.getText().toString(), textvieclientemaileerror);
        validarCampos &= UIUtils.validateNotEmptyError(editTextClienteCalle.getText().toString(), editTextClienteCalleError);
        validarCampos &= UIUtils.validateNotEmptyError(editTextClienteCodigoPostal.getText().toString(), editTextClientecodigoPostalError);
        // The interior number is required too and reports its error in the exterior-number message
        // view. It is checked only once the exterior number passes, so an empty exterior number
        // keeps that view shown.
        validarCampos &= UIUtils.validateNotEmptyError(editTextClienteNumeroExterior.getText().toString(), editTextclientenumeroexteriroerror)
                && UIUtils.validateNotEmptyError(editTextClienteNumeroInterior.getText().toString(), editTextclientenumeroexteriroerror);
        //Valida que el estado no este vacio
        validarCampos &= validateEstado();
        //valida que tipo de dispositivo vende
        validarCampos &= sellBySomeGadget();
        // Which address fields are checked depends on the checkbox at submit time, matching the
        // branch ClientDataTask takes when it builds the request.
        validarCampos &= verificarDomicilioDesconocido(this.checkClienteDireccionDesconocida.isChecked());
        if (!validarCampos) {
            return false;
        }
        return true;
    }

    /**
     * Fails only when a state is selected and its id is null or 0; with no selection at all
     * (catalogoEstado still null) it passes.
     */
    public boolean validateEstado() {
        if (catalogoEstado != null && (catalogoEstado.getId() == null || catalogoEstado.getId() == 0)) {
            editTextClienteEstadoError.setVisibility(View.VISIBLE);
            return false;
        }
        editTextClienteEstadoError.setVisibility(View.GONE);
        return true;
    }

    /**
     * At least one of the three sales-channel checkboxes must be ticked; any single one is enough.
     */
    public boolean sellBySomeGadget() {
        if (!clienteVenderAndroid.isChecked() && !clienteVenderweb.isChecked() && !clienteVenderPlugging.isChecked()) {
            textClienteVenderAndroidWebPlugginerror.setVisibility(View.VISIBLE);
            return false;
        }
        textClienteVenderAndroidWebPlugginerror.setVisibility(View.GONE);
        return true;
    }

    /**
     * Both branches join their two checks with a single &, so both fields are evaluated and both
     * error messages updated even when the first fails.
     */
    public boolean verificarDomicilioDesconocido(boolean esDesconocido) {
        if (esDesconocido) {
            //Validar campos de municipio y colonia capturados a mano
            if (!(UIUtils.validateNotEmptyError(editTextClienteMunicipioDesconocido.getText().toString(), editTextClienteMunicipioDelegacionError) & UIUtils.validateNotEmptyError(editTextClienteColoniaDesconocido.getText().toString(), editTextClienteColoniaError))) {
                return false;
            }
        } else {
            if (!(validateMunicipio() & validateColonia())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A click listener is used rather than a checked-change listener, so only user taps reach it;
     * setChecked calls inside changeConocidaDesconocida do not re-enter it.
     */
    private void addListenerCheck() {
        checkClienteDireccionDesconocida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    changeConocidaDesconocida(true);
                } else {
                    changeConocidaDesconocida(false);
                }
            }
        });
    }

    /**
     * Passes only for a selected municipality with a non-null, non-zero id, so a catalog entry
     * with id 0 counts as no choice.
     */
    public boolean validateMunicipio() {
        if (catalogoMunicipio != null && catalogoMunicipio.getIdMunicipio() != null && catalogoMunicipio.getIdMunicipio() != 0) {
            editTextClienteMunicipioDelegacionError.setVisibility(View.GONE);
            return true;
        }
        editTextClienteMunicipioDelegacionError.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Same rule as validateMunicipio applied to the neighborhood: a selection with a null or 0 id
     * fails.
     */
    public boolean validateColonia() {
        if (catalogoColonia != null && catalogoColonia.getIdColonia() != null && catalogoColonia.getIdColonia() != 0) {
            editTextClienteColoniaError.setVisibility(View.GONE);
            return true;
        }
        editTextClienteColoniaError.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Switches the address section between catalog spinners and free-text fields; in either
     * direction all four address error messages are cleared and the checkbox is set to match the
     * mode.
     */
    private void changeConocidaDesconocida(boolean esDesconocida) {
        if (esDesconocida) {
            // With an unknown address there is no neighborhood to supply the postal code, so the
            // field becomes editable for manual entry.
            editTextClienteCodigoPostal.setEnabled(true);
            textclientemunicipdesioconocido.setVisibility(View.VISIBLE);
            editTextClienteMunicipioDesconocido.setVisibility(View.VISIBLE);
            textclientecoloniadesioconocida.setVisibility(View.VISIBLE);
            editTextClienteColoniaDesconocido.setVisibility(View.VISIBLE);
            textclientemunicipioconocido.setVisibility(View.GONE);
            spinnerMunicipio.setVisibility(View.GONE);
            textclientecoloniaconocida.setVisibility(View.GONE);
            spinnercolonia.setVisibility(View.GONE);
            this.desactivarMensajes();
            this.checkClienteDireccionDesconocida.setChecked(true);
        } else {
            editTextClienteCodigoPostal.setEnabled(false);
            // Returning to catalog mode discards any typed postal code and restores the one from
            // the last selected neighborhood.
            editTextClienteCodigoPostal.setText(cp);
            textclientemunicipioconocido.setVisibility(View.VISIBLE);
            spinnerMunicipio.setVisibility(View.VISIBLE);
            textclientecoloniaconocida.setVisibility(View.VISIBLE);
            spinnercolonia.setVisibility(View.VISIBLE);
            textclientemunicipdesioconocido.setVisibility(View.GONE);
            editTextClienteMunicipioDesconocido.setVisibility(View.GONE);
            textclientecoloniadesioconocida.setVisibility(View.GONE);
            editTextClienteColoniaDesconocido.setVisibility(View.GONE);
            this.desactivarMensajes();
            this.checkClienteDireccionDesconocida.setChecked(false);
        }
    }

    /**
     * Hides the four municipality and neighborhood error views of both address modes; the other
     * fields' errors are left as they are.
     */
    public void desactivarMensajes() {
        editTextClienteMunicipioDelegacionError.setVisibility(View.GONE);
        editTextClienteColoniaError.setVisibility(View.GONE);
        TextClienteMunicipioDesconocidoError.setVisibility(View.GONE);
        editTextClienteColoniaDesconocidoError.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the admin menu: CLEAR_TOP removes activities above an existing menu
        // instance and SINGLE_TOP reuses it instead of creating another.
        Intent goActivity = new Intent(this, GridMenuAdmin.class);
        goActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goActivity);
        finish();
    }

    /**
     * Background request that sends the form; doInBackground stores either the response in rm or
     * the failure in error, and onPostExecute picks the alert from those fields.
     */
    public class ClientDataTask extends BackAsyncTask {

        private String method;
        RestException error;
        ResponseMessage rm;

        /**
         * The method argument goes only to the BackAsyncTask constructor; the subclass's own
         * method field, returned by getMethod, changes only through setMethod.
         */
        public ClientDataTask(Context context, String method) {
            super(context, method);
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
        protected Object doInBackground(Void... args) {
            // All form values are read here when the task runs, so they reflect the screen as it
            // was at submit time after validFields has passed.
            try {
                InternalStorageService internalStorageService = InternalStorageService.getInstance();
                RestService rest = new RestService();
                // The session NIP and, below, the stored password come from InternalStorageService
                // and are sent together with the form data.
                String nip = internalStorageService.getSessionData().getNip();
                String nombre = edittextclientenombre.getText().toString();
                String apellidoPaterno = edittextclienteapellidop.getText().toString();
                String apellidoMaterno = edittextclienteapellidom.getText().toString();
                String correo = edittextclienteemails.getText().toString();
                String telefono = editTextClienteLada.getText().toString() + editTextClienteTelefono.getText().toString();
                String celular = editTextClienteMovil.getText().toString();
                String calle = editTextClienteCalle.getText().toString();
                String codigoPostal = editTextClienteCodigoPostal.getText().toString();
                String numeroExt = editTextClienteNumeroExterior.getText().toString();
                String numeroInt = editTextClienteNumeroInterior.getText().toString();
                // A missing state selection throws here, and like any non-RestException it ends in
                // the generic unavailable-service message.
                String estado = Long.toString(catalogoEstado.getId());

                //Verificar la direccion si es conocida o desconocida
                boolean isDomicilioConocido;
                if (checkClienteDireccionDesconocida.isChecked()) {
                    isDomicilioConocido = false;
                } else {
                    isDomicilioConocido = true;
                }
                String municipioDesconocido = null;
                String coloniaDesconocida = null;
                String idMunicipio;
                String idColonia;
                // A known address sends catalog ids and null names; an unknown address sends the
                // typed names with both ids set to "0".
                if (isDomicilioConocido) {
                    idMunicipio = Integer.toString(catalogoMunicipio.getIdMunicipio());
                    idColonia = Integer.toString(catalogoColonia.getIdColonia());
                } else {
                    municipioDesconocido = editTextClienteMunicipioDesconocido.getText().toString();
                    coloniaDesconocida = editTextClienteColoniaDesconocido.getText().toString();
                    idMunicipio = "0";
                    idColonia = "0";
                }
                boolean isVentaAndroid = clienteVenderAndroid.isChecked();
                boolean isVentaWEB = clienteVenderweb.isChecked();
                boolean isVentaPlugging = clienteVenderPlugging.isChecked();
                String clave = internalStorageService.getSessionData().getPassword();
                rm = rest.sendClientData(context, nip, nombre, apellidoPaterno, apellidoMaterno, correo, telefono, celular, calle, codigoPostal, numeroExt, numeroInt, estado, isDomicilioConocido, idMunicipio, idColonia, municipioDesconocido, coloniaDesconocida, isVentaAndroid, isVentaWEB, isVentaPlugging, clave);
                return rm;
            } catch (RestException e) {
                error = e;
            } catch (Exception e) {
                error = new RestException("Servicio no disponible, por favor intente más tarde");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable, so the user cannot interact with the
            // form until onPostExecute dismisses it.
            pd = new ProgressDialog(context);
            pd.setMessage("Cargando.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected void onPostExecute(final Object result) {
            // Clearing task first re-enables sendClientData whatever the outcome, so the user can
            // correct the data and try again after an error.
            task = null;
            pdDismiss();
            // The error is checked before the response; when neither is set, no alert is shown.
            if (error != null) {
                UIUtils.alert(context, "¡Advertencia!", error.getMessageError());
            } else if (rm != null) {
                ClientDataActivity activity = (ClientDataActivity) context;
                // On success alertBack receives the activity itself along with the confirmation
                // message.
                UIUtils.alertBack(context, "Notificación", "Se enviaron los datos de Cliente con éxito", activity);
            }
        }
    }

    /**
     * Looks up the file-path column of a media content URI and returns its value from the first
     * row; the cursor is closed in finally even when the lookup throws, and getColumnIndexOrThrow
     * throws IllegalArgumentException if the column is absent.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer configBaseDrawer = new ConfigBaseDrawer();
        configBaseDrawer.setShowHelp(true);
        configBaseDrawer.setTicketMessage(name);
        configBaseDrawer.setShowTutorial(true);
        configBaseDrawer.setTutorialURL("");
        return configBaseDrawer;
    }
}
