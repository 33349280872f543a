/*
 * Shows three address details from a Direccion (between-streets, facade and reference) and sends
 * edits back to the server. A caller passes a Direccion to update, which fills the fields and,
 * through allowUpdate, decides whether the save button appears; the button starts hidden in
 * onCreateView. Tapping it runs validate and, only if all three fields pass, starts an
 * ActualizarDireccionPerfilTask through doExecuteTask. actualizarLocation then clears the task and
 * confirms the save.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Direccion;
import com.mx.pelriza.itprepaid.task.ActualizarDireccionPerfilTask;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class BusinessAddressLocationFragment extends Fragment implements View.OnClickListener {

    EditText etEntreCalle;

    EditText etFachada;

    EditText etReferencia;

    TextView tvEntreCalleError;

    TextView tvFachadaError;

    TextView tvReferenciaError;

    Button btnGuardar;

    /**
     * Most recent save task; doExecuteTask overwrites it, and update and actualizarLocation set it
     * back to null.
     */
    private BackAsyncTask backtask;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        final android.view.View view =
                inflater.inflate(
                        R.layout.business_address_location_fragment,
                        container,
                        false);
        btnGuardar = view.findViewById(R.id.btnLocationGuardar);
        etEntreCalle = view.findViewById(R.id.etLocationEntreCalle);
        etFachada = view.findViewById(R.id.etLocationFachada);
        etReferencia = view.findViewById(R.id.etLocationReferencia);
        tvEntreCalleError = view.findViewById(R.id.tvLocationEntreCalleError);
        tvFachadaError = view.findViewById(R.id.tvLocationFachadaError);
        tvReferenciaError = view.findViewById(R.id.tvLocationReferenciaError);
        btnGuardar.setOnClickListener(this);
        // Stays hidden until update or allowUpdate makes it visible.
        btnGuardar.setVisibility(android.view.View.GONE);

        return view;
    }

    /**
     * Passes each field's current value to UIUtils.enableView, and shows and enables the save
     * button only when at least one call returns true; the non-short-circuit |= makes all three
     * calls run even after one returns true.
     */
    private void allowUpdate(Direccion direccion) {
        boolean flag = false;
        flag = UIUtils.enableView(
                direccion.getDatosAdicionales2(),
                etEntreCalle);
        flag |= UIUtils.enableView(
                direccion.getDatosAdicionales1(),
                etFachada);
        flag |= UIUtils.enableView(
                direccion.getReferencia(),
                etReferencia);
        if (flag) {
            btnGuardar.setVisibility(android.view.View.VISIBLE);
            btnGuardar.setEnabled(true);
        }
    }

    public void update(Direccion direccion) {
        // Null values become empty strings before setText. A null Direccion skips filling and only
        // makes the button visible, without calling setEnabled.
        if (direccion != null) {
            allowUpdate(direccion);
            backtask = null;
            String entreCalle = "";
            String fachada = "";
            String referencia = "";

            // Between-streets is read from getDatosAdicionales2 and facade from
            // getDatosAdicionales1; onClick sends them back in the task's argument order facade,
            // reference, between-streets.
            entreCalle = (direccion.getDatosAdicionales2() == null)
                    ? ""
                    : direccion.getDatosAdicionales2();
            fachada = (direccion.getDatosAdicionales1() == null)
                    ? ""
                    : direccion.getDatosAdicionales1();
            referencia = (direccion.getReferencia() != null)
                    ? direccion.getReferencia()
                    : "";

            etEntreCalle.setText(entreCalle);
            etFachada.setText(fachada);
            etReferencia.setText(referencia);
        }else{
            btnGuardar.setVisibility(android.view.View.VISIBLE);
        }
    }
    @Override
    public void onClick(android.view.View view) {
        // The id check limits the save to taps on btnGuardar, and validate must pass before any
        // task is built.
        if(btnGuardar.getId() == view.getId() && validate()){
            doExecuteTask(new ActualizarDireccionPerfilTask(
                    getActivity(),
                    "2",
                    etFachada.getText().toString(),
                    etReferencia.getText().toString(),
                    etEntreCalle.getText().toString(),
                    getResources().getString(R.string.postActualizarDireccionPerfil)));
        }
    }
    /**
     * The non-short-circuit &= runs every check, so each error TextView is updated even after an
     * earlier field fails; the result is true only when all three pass.
     */
    private boolean validate(){
        boolean flag = false;
        flag = UIUtils.validateNotEmptyError(etFachada.getText().toString(), tvFachadaError);
        flag &= UIUtils.validateNotEmptyError(etEntreCalle.getText().toString(), tvEntreCalleError);
        flag &= UIUtils.validateNotEmptyError(etReferencia.getText().toString(), tvReferenciaError);
        return flag;
    }
    /**
     * Execute an asynchronous task, replacing any previously stored task.
     * @param backtask Task to be executed.
     */
    private void doExecuteTask(final BackAsyncTask backtask) {
        if (this.backtask != null) {
            this.backtask = null;
        }
        this.backtask = backtask;
        this.backtask.execute((Void[]) null);
    }

    /**
     * Clears the stored task and shows a confirmation alert; it does not reread or reset the
     * fields.
     */
    public void actualizarLocation() {
        backtask = null;
        UIUtils.alert(getActivity() , "Actualizar" , "Cambios Guardados" );
    }

}
