/*
 * Credit-request form with an amount and a description. solicitarCredito validates both inputs and
 * starts a SolicitarCreditoTask, giving it the activity, the postSolicitarCredito string resource
 * and the two values. postSolicitarCredito is the public completion handler: it clears the
 * running-task guard and, on success, confirms with a dialog and empties the form. The drawer's
 * help and tutorial entries are off.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.SolicitarCreditoTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class CreditActivity extends BaseDrawerActivity{

    private static final String TAG = CreditActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_credit);
        etMonto = findViewById(R.id.etCreditMonto);
        etDescripcion = findViewById(R.id.etCreditDescripcion);
        tvMontoError = findViewById(R.id.tvCreditMontoError);
        tvDescripcionError = findViewById(R.id.tvCreditDescripcionError);
        tvClaveError = findViewById(R.id.tvCreditClaveError);
    }

    public void solicitarCredito(View v) {
        if(validate()) {
            doExecuteTask(new SolicitarCreditoTask(this, getResources().getString(R.string.postSolicitarCredito), etMonto.getText().toString(), etDescripcion.getText().toString()));
        }
    }

    private boolean validate() {
        // The single & runs both validators, so both error labels update on the same tap. The
        // amount is checked against a ceiling of 9999999.00.
        if(UIUtils.validateMonto(etMonto.getText().toString(),tvMontoError, 9999999.00d)
            & UIUtils.validateNotEmptyError(etDescripcion.getText().toString(),tvDescripcionError)) {
            return true;
        } else {
            return false;
        }
    }

    private void doExecuteTask(BackAsyncTask _backtask) {
        // Only one request runs at a time. Calls made while backtask is set are ignored until
        // postSolicitarCredito resets it.
        if(backtask!=null)return;
        backtask = _backtask;
        backtask.execute((Void[])null);
    }

    public void postSolicitarCredito(boolean result) {
        // The guard is reset whatever the result. On false the inputs stay as typed so the user
        // can retry.
        backtask = null;
        Log.d(TAG,"solicitud: "+result);
        if(result) {
            UIUtils.alert(this,"Solicitud de Crédito","Solicitud Enviada");
            etDescripcion.setText("");
            etMonto.setText("");
        }
    }

    private BackAsyncTask backtask;

    EditText etMonto, etDescripcion;
    TextView tvClaveError, tvMontoError, tvDescripcionError;

    @Override
    public ConfigBaseDrawer getHelpConfig(){
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(false);
        config.setShowTutorial(false);
        return config;
    }
}
