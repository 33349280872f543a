/*
 * Edits a profile's postal address, either by chained catalog spinners or, when the address is
 * marked unknown, by free-text municipio and colonia fields. Choosing an estado loads that
 * estado's municipios from MunicipioDAO, choosing a municipio loads its colonias from ColoniaDAO,
 * and choosing a colonia copies its postal code into the CP field. update(Direccion) fills the
 * form and stores bare municipio and colonia objects that the listeners reselect once their
 * spinners are refilled. The save button validates the form and then starts one
 * ActualizarDireccionPerfilTask, and no second task can start until actualizarDireccionPerfil
 * clears the pending one.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterCatalogo;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterColonia;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterMunicipio;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.dao.impl.ColoniaDAO;
import com.mx.pelriza.itprepaid.dao.impl.MunicipioDAO;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.Colonia;
import com.mx.pelriza.itprepaid.model.Direccion;
import com.mx.pelriza.itprepaid.model.Municipio;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.task.ActualizarDireccionPerfilTask;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;

public class PersonalAddressFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = Grid_Menu.class.getSimpleName();

    private TextView tvCalleError, tvCPError, tvEstadoError,
            tvMunicipioError, tvColoniaError;

    private TextView tvExteriorError, tvInteriorError;

    private EditText etCalle, etCP, etNoExt, etNoInt, etMunicipio, etColonia;

    private Spinner spEstados, spMunicipios, spColonia;

    private Button btnGuardar;

    private CheckBox cbDesconocida;

    /**
     * Postal code of the most recently selected colonia. It is written back into etCP when the
     * unknown-address box is unchecked, which drops any code typed by hand.
     */
    private String cp;

    /**
     * Set while an update task is pending. doExecuteTask ignores new requests until
     * actualizarDireccionPerfil sets this back to null.
     */
    private BackAsyncTask backtask;

    private CatalogSynchronizationService syncService;

    private AdapterCatalogo adapter;

    /**
     * update finds the estado to select by its index in this list, so it assumes the adapter shows
     * the estados in this same order.
     */
    List<Catalogo> listEstados;

    List<Municipio> municipios;

    List<Colonia> colonias;

    /**
     * Holds only the colonia id. update sets it for a known address, and MunicipiosListener uses
     * it to reselect the colonia after it refills spColonia.
     */
    Colonia colonia;

    Municipio municipio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.personal_address_fragment,
                container, false);

        this.tvCalleError = view
                .findViewById(R.id.tvPersonalAddressCalleError);
        this.tvCPError = view
                .findViewById(R.id.tvPersonalAddressCPError);
        this.tvExteriorError = view
                .findViewById(R.id.tvPersonalAddressExteriorError);
        this.tvInteriorError = view
                .findViewById(R.id.tvPersonalAddressInteriorError);
        this.tvEstadoError = view
                .findViewById(R.id.tvPersonalAddressEstadoError);
        this.tvMunicipioError = view
                .findViewById(R.id.tvPersonalAddressMunicipioError);
        this.tvColoniaError = view
                .findViewById(R.id.tvPersonalAddressColoniaError);
        this.spEstados = view
                .findViewById(R.id.spDomicilioPersonalEstado);
        this.spMunicipios = view
                .findViewById(R.id.spDomicilioPersonalMunicipio);
        this.spColonia = view
                .findViewById(R.id.spDomicilioPersonalLocalidad);
        this.etCalle = view
                .findViewById(R.id.etPersonalAddressCalle);
        this.etCP = view.findViewById(R.id.etPersonalAddressCP);
        this.etNoExt = view
                .findViewById(R.id.etPersonalAddressNoExterior);
        this.etNoInt = view
                .findViewById(R.id.etPersonalAddressNoInterior);
        this.etMunicipio = view
                .findViewById(R.id.etPersonalAddressMunicipio);
        this.etColonia = view
                .findViewById(R.id.etPersonalAddressColonia);
        this.cbDesconocida = view
                .findViewById(R.id.cbDireccionDesconocida);
        this.btnGuardar = view
                .findViewById(R.id.btnPersonalAddressGuardar);

        this.btnGuardar.setOnClickListener(this);
        // The save button stays hidden until allowUpdate finds an editable field or update
        // receives null. The free-text fields start hidden because the checkbox starts unchecked.
        this.btnGuardar.setVisibility(View.GONE);
        this.etMunicipio.setVisibility(View.GONE);
        this.etColonia.setVisibility(View.GONE);
        // In catalog mode the postal code comes from the chosen colonia, so it can only be typed
        // once the address is marked unknown.
        this.etCP.setEnabled(false);

        this.syncService = new CatalogSynchronizationService(getActivity());

        this.listEstados = this.syncService
                .getCatalogByType(CatalogType.ESTADO);

        this.adapter = new AdapterCatalogo(getActivity(),
                UIUtils.ordenaEstados(this.listEstados));

        spEstados.setAdapter(this.adapter);

        // The three listeners form a cascade: an estado selection fills spMunicipios, which fires
        // MunicipiosListener, which fills spColonia, which fires the colonia listener below.
        spEstados.setOnItemSelectedListener(new EstadosListener());

        spMunicipios.setOnItemSelectedListener(new MunicipiosListener());

        this.cbDesconocida.setOnCheckedChangeListener(new DesconocidaListener());

        this.spColonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent,
                                       final View view, final int position, final long id) {
                // Assumes every item in spColonia's adapter is a Colonia. The code is kept in cp
                // so the checkbox listener can restore it later.
                PersonalAddressFragment.this.cp = ((Colonia) parent
                        .getItemAtPosition(position)).getCodigoPostal();

                PersonalAddressFragment.this.etCP.setText(PersonalAddressFragment.this.cp);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // Do nothing...
            }

        });

        return view;
    }

    private final class EstadosListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // Error labels are cleared only for entries after the first. validate likewise treats
            // a selected item id of 0 as no estado chosen.
            if (position != 0) {
                tvEstadoError.setVisibility(View.GONE);
                tvMunicipioError.setVisibility(View.GONE);
                tvColoniaError.setVisibility(View.GONE);
            }

            long id_estado = ((Catalogo) parent.getItemAtPosition(position))
                    .getId();

            // getDAOToSync returns a map, and the DAO is looked up under the key "DAO" and cast to
            // its concrete type.
            MunicipioDAO daoMunicipio = (MunicipioDAO) syncService
                    .getDAOToSync(CatalogType.MUNICIPIO).get("DAO");

            // This replaces the shared list on every estado change, and a new adapter is set each
            // time. Any earlier municipio selection is therefore lost unless the reselection below
            // applies.
            municipios = daoMunicipio.getMunicipiosByEstado(id_estado);

            AdapterMunicipio adapterMunicipio = new AdapterMunicipio(
                    getActivity(), municipios);

            spMunicipios.setAdapter(adapterMunicipio);

            // municipio is set only by update() for a known address, so a restored municipality is
            // reselected each time the estados spinner fires and the chosen estado holds it.
            // indexOf relies on Municipio equality matching a bare object carrying only the id.
            if (municipio != null && municipios.contains(municipio)) {
                spMunicipios.setSelection(municipios.indexOf(municipio));
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    private final class MunicipiosListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            int id_municipio = ((Municipio) parent.getItemAtPosition(position))
                    .getIdMunicipio();

            // Same map lookup as for municipios, under the "DAO" key.
            ColoniaDAO daoColonia = (ColoniaDAO) syncService
                    .getDAOToSync(CatalogType.COLONIA).get("DAO");

            colonias = daoColonia.getColoniasByMunicipio(id_municipio);

            AdapterColonia adepterColonia = new AdapterColonia(getActivity(),
                    colonias);

            spColonia.setAdapter(adepterColonia);

            // Reselection works only when the stored colonia belongs to the municipio just chosen.
            // For example, with colonias [12, 15, 19] and a stored id of 15, item 1 is selected.
            // Otherwise the spinner keeps its default item.
            if (colonia != null && colonias.contains(colonia)) {
                spColonia.setSelection(colonias.indexOf(colonia));
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    private final class DesconocidaListener implements
            CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            // Checked means the address is unknown: hand-typed municipio, colonia and CP replace
            // the two catalog spinners.
            if (isChecked) {

                PersonalAddressFragment.this.etCP.setEnabled(true);
                PersonalAddressFragment.this.spColonia.setVisibility(View.GONE);
                PersonalAddressFragment.this.spMunicipios
                        .setVisibility(View.GONE);
                PersonalAddressFragment.this.etMunicipio
                        .setVisibility(View.VISIBLE);
                PersonalAddressFragment.this.etColonia
                        .setVisibility(View.VISIBLE);

            } else {
                PersonalAddressFragment.this.etCP.setEnabled(false);
                // cp is null if no colonia has been selected yet, in which case the field shows
                // empty text.
                PersonalAddressFragment.this.etCP.setText(cp);
                PersonalAddressFragment.this.spColonia
                        .setVisibility(View.VISIBLE);
                PersonalAddressFragment.this.spMunicipios
                        .setVisibility(View.VISIBLE);
                PersonalAddressFragment.this.etMunicipio.setVisibility(View.GONE);
                PersonalAddressFragment.this.etColonia.setVisibility(View.GONE);
                // These errors refer to catalog mode, so they are cleared when returning to it.
                PersonalAddressFragment.this.tvEstadoError.setVisibility(View.GONE);
                PersonalAddressFragment.this.tvMunicipioError.setVisibility(View.GONE);
                PersonalAddressFragment.this.tvColoniaError.setVisibility(View.GONE);
            }

        }

    }

    // Shows the save button if any of the address fields can be edited.
    private void allowUpdate(Direccion direccion) {
        // The non-short-circuit | makes every enableView call run, so each field is enabled or
        // disabled even after an earlier field has returned true. With || the later fields would
        // be skipped.
        boolean enableField = false;
        enableField = enableField | UIUtils.enableView(direccion.getCalle(), etCalle);
        enableField = enableField | UIUtils.enableView(direccion.getCodigoPostal(), etCP);
        enableField = enableField | UIUtils.enableView(direccion.getNoExterior(), etNoExt);
        enableField = enableField | UIUtils.enableView(direccion.getNoInterior(), etNoInt);
        enableField = enableField | UIUtils.enableView(direccion.getConocida(), cbDesconocida);
        enableField = enableField | UIUtils.enableView(direccion.getEstado(), spEstados);
        // Municipio and colonia each have a text field and a spinner, and both are toggled
        // together.
        enableField = enableField | UIUtils.enableView(direccion.getMunicipio(), etMunicipio, spMunicipios);
        enableField = enableField | UIUtils.enableView(direccion.getColonia(), etColonia, spColonia);
        if(enableField){
            this.btnGuardar.setVisibility(View.VISIBLE);
            this.btnGuardar.setEnabled(true);
        }
    }

    /**
     * A null address leaves the form empty and shows the save button. A non-null address first
     * sets which fields are editable, then fills the form.
     */
    public void update(Direccion direccion) {

        if (direccion != null) {

            allowUpdate(direccion);

            etCalle.setText(direccion.getCalle());
            etCP.setText(direccion.getCodigoPostal());
            etNoExt.setText(direccion.getNoExterior());
            etNoInt.setText(direccion.getNoInterior());

            Catalogo estado = new Catalogo();
            // A Catalogo carrying only the id is built so that listEstados.indexOf can find the
            // matching entry, which relies on Catalogo equality comparing ids.
            estado.setId(Long.valueOf(direccion.getIdestado()));

            // A conocida value of "false" means the address is unknown, so the checkbox is
            // checked. The visibility calls repeat what DesconocidaListener does, because that
            // listener fires only when the checked state actually changes.
            if (direccion.getConocida().equals("false")) {
                cbDesconocida.setChecked(true);
                spColonia.setVisibility(View.GONE);
                spMunicipios.setVisibility(View.GONE);
                etMunicipio.setVisibility(View.VISIBLE);
                etColonia.setVisibility(View.VISIBLE);
                etMunicipio.setText(direccion.getMunicipio());
                etColonia.setText(direccion.getColonia());
                // municipio and colonia are left unset here, so the cascading listeners do not
                // reselect anything for an unknown address.
                spEstados.setSelection(listEstados.indexOf(estado));
            } else {

                cbDesconocida.setChecked(false);
                spColonia.setVisibility(View.VISIBLE);
                spMunicipios.setVisibility(View.VISIBLE);
                etMunicipio.setVisibility(View.GONE);
                etColonia.setVisibility(View.GONE);

                spEstados.setSelection(listEstados.indexOf(estado));

                // These bare id holders are what EstadosListener and MunicipiosListener look for
                // when the cascaded spinners are refilled.
                municipio = new Municipio();
                municipio.setIdMunicipio(Integer.valueOf(direccion
                        .getIdmunicipio()));

                colonia = new Colonia();
                colonia.setIdColonia(Integer.valueOf(direccion.getIdcolonia()));

                // The names also go into the hidden text fields, so they are already filled if the
                // user switches to unknown-address mode.
                etMunicipio.setText(direccion.getMunicipio());
                etColonia.setText(direccion.getColonia());
            }

        } else {
            this.btnGuardar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * &= never short-circuits, so each of the first four checks runs and updates its own error
     * label. The estado, municipio and colonia checks run only if all four pass. For example, an
     * empty street plus no estado shows only the street error.
     */
    private boolean validate() {

        boolean ok = true;

        ok &= UIUtils.validateNotEmptyError(etCalle.getText().toString(), tvCalleError);
        ok &= UIUtils.isValidCP(etCP.getText().toString(), tvCPError);
        ok &= UIUtils.validateNotEmptyError(etNoExt.getText().toString(),
                tvExteriorError);
        ok &= UIUtils.validateNotEmptyError(etNoInt.getText().toString(),
                tvInteriorError);

        if (ok) {

            if (cbDesconocida.isChecked()) {
                ok &= UIUtils.validateNotEmptyError(etMunicipio.getText().toString(),
                        tvMunicipioError);
                ok &= UIUtils.validateNotEmptyError(etColonia.getText().toString(),
                        tvColoniaError);

                if (ok) {
                    // In unknown-address mode only the estado comes from a spinner, so only its
                    // error label is shown.
                    if (spEstados.getSelectedItemId() == 0) {
                        ok = false;
                        tvEstadoError.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // In catalog mode a missing estado flags all three error labels together. The
                // municipio and colonia spinners are not checked on their own.
                if (spEstados.getSelectedItemId() == 0) {
                    ok = false;
                    tvEstadoError.setVisibility(View.VISIBLE);
                    tvMunicipioError.setVisibility(View.VISIBLE);
                    tvColoniaError.setVisibility(View.VISIBLE);
                }

            }
        }

        return ok;
    }

    @Override
    public void onClick(View v) {
        // Only btnGuardar registers this fragment as its listener, but the id check keeps other
        // views from triggering a save.
        if (this.btnGuardar.getId() == v.getId()) {
            if (validate()) {

                if (this.cbDesconocida.isChecked()) {

                    // Unknown address: municipio and colonia ids are sent as "0"
                    doExecuteTask(new ActualizarDireccionPerfilTask(
                            this.getActivity(), "3", this.etCalle.getText()
                            .toString(), this.etCP.getText().toString(),
                            this.etNoExt.getText().toString(), this.etNoInt
                            .getText().toString(), String
                            .valueOf(this.spEstados.getSelectedItemId()),
                            "0", this.etMunicipio.getText().toString(), "0",
                            this.etColonia.getText().toString(), null, null, null,
                            this.getResources().getString(
                                    R.string.postActualizarDireccionPerfil)));

                } else {

                    // Known address: the selected spinner item ids are sent for municipio and
                    // colonia, and their name arguments are left empty.
                    doExecuteTask(new ActualizarDireccionPerfilTask(
                            this.getActivity(), "3", this.etCalle.getText()
                            .toString(), this.etCP.getText().toString(),
                            this.etNoExt.getText().toString(), this.etNoInt
                            .getText().toString(), String
                            .valueOf(this.spEstados.getSelectedItemId()),
                            String.valueOf(this.spMunicipios
                                    .getSelectedItemId()), "",
                            String.valueOf(this.spColonia.getSelectedItemId()),
                            "", null ,null, null ,this.getResources().getString(
                            R.string.postActualizarDireccionPerfil)));

                }

            }
        }
    }

    /**
     * Clears the pending task so that a later save can run, then shows a confirmation alert.
     */
    public void actualizarDireccionPerfil() {
        this.backtask = null;
        UIUtils.alert(getActivity(), "Actualizar", "Cambios Guardados");
    }

    private void doExecuteTask(BackAsyncTask task) {
        // A save clicked while a task is pending is dropped silently rather than queued.
        if (this.backtask != null) {
            return;
        }
        this.backtask = task;
        // The task takes no parameters, so execute is given a null varargs array.
        this.backtask.execute((Void[]) null);
    }

}
