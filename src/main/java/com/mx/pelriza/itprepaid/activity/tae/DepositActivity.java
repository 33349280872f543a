/*
 * Registers a bank deposit and lists the account's past deposits. onCreate starts BanksTask and
 * ConsDepositTask, whose answers come back to postBanks and postConsDeposit, named by string
 * resources. registrarDeposito sends the chosen bank, the amount and an optional picture through
 * RegistrarDepositoTask, whose answer reaches postDeposito. A picture picked from the gallery is
 * kept in two sizes: a 1024 copy for upload and a 250 preview. The bank spinner and the bancos
 * list share one order, and backtask blocks a second registration until the first one answers.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterListConsultaDepositos;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Bank;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Deposit;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.BanksTask;
import com.mx.pelriza.itprepaid.task.ConsDepositTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers a bank deposit: the bank (BanksTask, only within the deposit schedule), the amount
 * deposited and an optional photo of the slip; below, the deposits registered so far
 * (ConsDepositTask).
 */
public class DepositActivity extends BaseDrawerActivity {

    /**
     * Request code that ties the gallery pick started in getPictureFromGallery to its result in
     * onActivityResult.
     */
    private static final int LOAD_IMAGE_GALLERY_REQUEST_CODE = 0;

    /**
     * Replaced by postBanks, and its order matches the spinner's names, so spinner position 2
     * picks bancos.get(2).
     */
    private List<Bank> bancos = new ArrayList<Bank>();
    private List<Deposit> depositos = new ArrayList<Deposit>();
    private AdapterListConsultaDepositos adapter;
    private Spinner spBancos;
    private EditText etMonto;
    private TextView tvMontoError, tvListaVacia;
    private Button registrarButton;
    private LinearLayout imagePanel;
    /**
     * The 1024 copy of the last picked image; it is kept after ignoreImage, but registrarDeposito
     * sends it only while imagePanel is visible.
     */
    private Bitmap resizedbitmap;
    /**
     * Non-null while a registration is in flight; postDeposito sets it back to null, so taps in
     * between send nothing.
     */
    private BackAsyncTask backtask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_deposit);
        spBancos = findViewById(R.id.spDepositBanco);
        etMonto = findViewById(R.id.etDepositMonto);
        tvMontoError = findViewById(R.id.tvDepositMontoError);
        tvListaVacia = findViewById(R.id.tvListaDepositosVacia);
        registrarButton = findViewById(R.id.btnRegistrarDeposito);
        imagePanel = findViewById(R.id.imagePanel);

        RecyclerView listView = findViewById(R.id.lvDepositos);
        adapter = new AdapterListConsultaDepositos(this, depositos, R.layout.row_deposit);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        // The two requests are independent, and each callback fills only its own part of the
        // screen.
        new BanksTask(this, getResources().getString(R.string.postBanks)).execute((Void[]) null);
        new ConsDepositTask(this, getResources().getString(R.string.postConsDeposit)).execute((Void[]) null);
    }

    /**
     * CALLBACK of BanksTask: no list and no error means the deposit schedule is closed.
     */
    public void postBanks(List<Bank> list, RestException error) {
        if (error != null) {
            UIUtils.unavailableServiceAlert(this, error.getMessageError());
        } else if (list == null) {
            UIUtils.alert(this, "Aviso", "Por el momento no se reciben depósitos, intenta más tarde.");
        }
        // Registering is allowed only when a bank list arrived; an error and a closed schedule
        // both leave the button disabled.
        registrarButton.setEnabled(list != null);
        if (list != null) {
            bancos = list;
            // The spinner shows only the names, while the ids stay in bancos at the same
            // positions.
            List<String> nombres = new ArrayList<String>();
            for (Bank bank : list) {
                nombres.add(bank.getName());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, nombres);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spBancos.setAdapter(dataAdapter);
        }
    }

    /**
     * CALLBACK of ConsDepositTask.
     */
    public void postConsDeposit(List<Deposit> list, RestException error) {
        if (error != null) {
            UIUtils.unavailableServiceAlert(this, error.getMessageError());
            return;
        }
        // A null list without an error leaves the deposits already shown, and the empty-list label
        // is recomputed either way.
        if (list != null) {
            depositos.clear();
            depositos.addAll(list);
            adapter.notifyDataSetChanged();
        }
        tvListaVacia.setVisibility(depositos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void registrarDeposito(View v) {
        // The typed amount goes through UIUtils.validateMonto with tvMontoError and 99999.99, and
        // nothing is sent while an earlier registration is pending.
        if (backtask == null && UIUtils.validateMonto(etMonto.getText().toString(), tvMontoError, 99999.99)) {
            String base64 = null;
            // A picture goes only if the preview panel is showing, so after ignoreImage the
            // deposit is sent without it even though resizedbitmap still holds one.
            if (imagePanel.getVisibility() == View.VISIBLE && resizedbitmap != null) {
                base64 = UIUtils.getImageBase64(resizedbitmap);
            }
            // The bank id comes from bancos at the spinner's selected position, and the amount
            // travels as the raw typed text.
            backtask = new RegistrarDepositoTask(bancos.get(spBancos.getSelectedItemPosition()).getId(),
                    base64, etMonto.getText().toString());
            backtask.execute((Void[]) null);
        }
    }

    /**
     * CALLBACK of RegistrarDepositoTask: shows the server's answer and reloads the deposits.
     */
    public void postDeposito(ResponseMessage msg) {
        backtask = null;
        // A null message means the request failed; the task has already shown the alert, and the
        // form keeps its values for a retry.
        if (msg != null) {
            etMonto.setText("");
            imagePanel.setVisibility(View.GONE);
            // Reloads the list so the new deposit appears; the alert does not wait for that
            // reload.
            new ConsDepositTask(this, getResources().getString(R.string.postConsDeposit)).execute((Void[]) null);
            UIUtils.alert(this, "Depósito registrado", msg.getMessage());
        }
    }

    public void getPictureFromGallery(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                LOAD_IMAGE_GALLERY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored, and any earlier picture stays.
        if (resultCode == RESULT_OK && requestCode == LOAD_IMAGE_GALLERY_REQUEST_CODE) {
            try {
                // Both sizes below are scaled from this one decoded bitmap: 1024 for upload, 250
                // for the preview on screen.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                resizedbitmap = scaleBitmap(bitmap, 1024);
                ((ImageView) findViewById(R.id.targetimage)).setImageBitmap(scaleBitmap(bitmap, 250));
                imagePanel.setVisibility(View.VISIBLE);
            } catch (FileNotFoundException e) {
                // A missing file leaves the panel and resizedbitmap as they were.
                e.printStackTrace();
            }
        }
    }

    public void ignoreImage(View view) {
        // Only hides the panel; resizedbitmap is not cleared, and the next pick overwrites it.
        imagePanel.setVisibility(View.GONE);
    }

    /**
     * Sends the deposit (the bank's id as idTipoPago, the slip's picture, the amount as its
     * description) and hands the answer to postDeposito.
     */
    public class RegistrarDepositoTask extends BackAsyncTask {
        private String idBanco, imagen, monto;
        private RestException restEx;

        public RegistrarDepositoTask(String idBanco, String imagen, String monto) {
            // No callback name is passed, because onPostExecute calls postDeposito directly.
            super(DepositActivity.this, null);
            this.idBanco = idBanco;
            this.imagen = imagen;
            this.monto = monto;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The returned ResponseMessage becomes onPostExecute's result, and the NIP comes
                // from the current session.
                return new RestService().registerDeposit(getContext(),
                        InternalStorageService.getInstance().getSessionData().getNip(), idBanco, imagen, monto);
            } catch (RestException ex) {
                restEx = ex;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any other failure is logged and turned into a generic RestException, so
                // onPostExecute has a single error type to show.
                restEx = new RestException("Servicio no disponible, por favor intenta mas tarde.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            pdDismiss();
            // On failure the result is null, so postDeposito still runs after this alert and
            // clears backtask.
            if (restEx != null) {
                UIUtils.alert(getContext(), "¡Advertencia!", restEx.getMessageError());
            }
            postDeposito((ResponseMessage) result);
        }
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(true);
        config.setTicketMessage("DEPÓSITOS");
        return config;
    }

    /**
     * Scales a picture down so that neither side exceeds maxSize, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int maxSize) {
        return AtentionActivity.scaleBitmap(bitmapToScale, maxSize);
    }
}
