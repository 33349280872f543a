/*
 * Collects a service payment of amount, reference and a 10-digit phone number, then sends it to
 * the server and shows the receipt data. onCreate uses the "index_image" extra to show the service
 * logo and a thumbnail of a sample reference, and tapping the thumbnail opens
 * ImageReferenceActivity. paidApp validates the fields, then asks for confirmation, and only the
 * "Si" button starts PaymentTask. The paymentTask field is the shared guard: it is set when a task
 * starts and cleared in onPostExecute or onCancelled, and while it is set no second payment can
 * start.
 */
package com.mx.pelriza.itprepaid.activity.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuPS;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.PaymentForService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.DecimalInputFilter;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.Locale;

public class PaidActivity extends BaseDrawerActivity {
    private static final String TAG = GridMenuPS.class.getSimpleName();
    /**
     * Passed as the ticket message in getHelpConfig.
     */
    String name = "PAGO DE SERVICIOS";

    private String method;
    private String nameService;
    private String service;
    private Context context;
    /**
     * Non-null only while a payment request is running; paidApp and the confirm button both check
     * it.
     */
    private PaymentTask paymentTask = null;
    private EditText clave, amount, reference, cellNumber;
    private ImageView imagepay;
    private ImageButton sampleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_paid);

        this.context = this;

        Bundle bundle = getIntent().getExtras();

        clave = findViewById(R.id.clavePS);
        clave.setTypeface(Typeface.DEFAULT);
        amount = findViewById(R.id.editTextmonto);
        reference = findViewById(R.id.editTextReference);
        cellNumber = findViewById(R.id.editTextCellNumber);
        imagepay = findViewById(R.id.imagepay);

        // The same position indexes both array_images_payments and array_sample_image, so the two
        // arrays must list services in the same order.
        int indexImage = bundle.getInt("index_image");
        TypedArray imgs = getResources().obtainTypedArray(R.array.array_images_payments);
        imagepay.setImageDrawable(imgs.getDrawable(indexImage));
        imgs.recycle();

        sampleImage = findViewById(R.id.sampleImage);
        imgs = getResources().obtainTypedArray(R.array.array_sample_image);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // Unlike ImageReferenceActivity, the default here is 0 when the slot has no resource id.
        Bitmap image = BitmapFactory.decodeResource(getResources(), imgs.getResourceId(indexImage, 0), options);
        sampleImage.setImageBitmap(UIUtils.scaleBitmap(image, 60));
        sampleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(context, ImageReferenceActivity.class);

                startIntent.putExtra("index_image", indexImage);

                // With CLEAR_TOP and SINGLE_TOP, an ImageReferenceActivity already in the back
                // stack is reused and the activities above it are removed, instead of a new copy
                // being stacked.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(startIntent);

            }
        });
        imgs.recycle();

        cellNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is acted on, so one Enter press submits once rather than on both
                // key down and key up. Returning false lets the field still handle the key
                // normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    paidApp(null);
                }
                return false;
            }
        });

        // validFields puts the same DecimalInputFilter(5, 2) back and caps the amount at 99999.99.
        amount.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2)});
        setTitle("Pago de Servicio "+bundle.getString("paymentType"));
        UIUtils.animateMarquee(findViewById(R.id.marquee1), bundle.getString("montoMarquee"));
        UIUtils.animateMarquee(findViewById(R.id.marquee2), bundle.getString("referenciaMarquee"));
        UIUtils.animateMarquee(findViewById(R.id.marquee3), bundle.getString("ticketCelMarquee"));
        // nameService appears in the confirmation text, while service is the id sent with the
        // payment request.
        nameService =bundle.getString("paymentType");
        service =bundle.getString("idPaymentType");

        Log.d("prueba payment", ""+nameService);
        Log.d("prueba payment", ""+service);
    }

    /**
     * The view argument is never read, so the Enter key listener can call this with null. Any call
     * made while a task is running is ignored.
     */
    public void paidApp(final View view) {
        if (paymentTask != null) {
            return;
        }

        if (validFields()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomThemeDialog));
            builder.setTitle("¡Advertencia!")
                    .setMessage("Se realizará el pago del servicio "+nameService+" con un monto de $ "+ amount.getText().toString()  + " con referencia  "+reference.getText().toString()+"\nCobre en este momento.")
                    .setCancelable(true)
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("Si",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // This is checked again here because paidApp checks only when
                                    // it builds the dialog. Two dialogs opened before either was
                                    // confirmed could otherwise start two payments.
                                    if (paymentTask != null) return;
                                    dialog.dismiss();

                                    // The task receives this activity's method field and the
                                    // service id from the intent.
                                    paymentTask = new PaymentTask(context, method, service);
                                    paymentTask.execute((Void[]) null);
                                }
                            })
                    .setNegativeButton("Cancelar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            builder.create().show();
        }
    }

    public void consultarPagos(View v) {
        Intent intent = new Intent(this, PaymentsInquiryActivity.class);
        startActivity(intent);
    }

    /**
     * The views are looked up again here instead of using the fields. The &= and the single & do
     * not short-circuit, so every validator runs and sets its own error text even after an earlier
     * one fails.
     */
    public boolean validFields() {
        EditText montoT = findViewById(R.id.editTextmonto);
        EditText referenceT = findViewById(R.id.editTextReference);
        EditText cellNumberT = findViewById(R.id.editTextCellNumber);
        TextView montoE = findViewById(R.id.editText1Error);
        TextView referenceE = findViewById(R.id.editText2Error);
        TextView cellNumberE = findViewById(R.id.editText3Error);

        montoT.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2)});
        boolean result = true;

        result &= UIUtils.validateNotEmptyError(montoT.getText().toString(), montoE);
        result &= UIUtils.validateNotEmptyError(referenceT.getText().toString(), referenceE)
                & result & UIUtils.validatePhoneError(cellNumberT.getText().toString(), cellNumberE);

        // Fields holding only whitespace fail here after trimming. The amount ceiling is checked
        // only when all three fields are non-blank. For example, "150.5", "123" and a valid phone
        // reach validateMonto, and 150.5 is within 99999.99.
        if (montoT.getText().toString().trim().equals("")
                || referenceT.getText().toString().trim().equals("")
                || cellNumberT.getText().toString().trim().equals("")) {
            result = false;
        } else {
            result &= UIUtils.validateMonto(montoT.getText().toString(), montoE, 99999.99);
        }

        return result;
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer config = new ConfigBaseDrawer();

        config.setShowHelp(true);
        config.setTicketMessage(name);
        config.setShowTutorial(true);
        config.setTutorialURL("android/pago_servicios.mp4");

        return config;
    }


    /**
     * As an inner class it reads the amount, reference and phone fields directly and clears the
     * outer paymentTask. It leaves either error or paymentResponse set for onPostExecute to read.
     */
    public class PaymentTask extends BackAsyncTask {
        RestException error;
        PaymentForService paymentResponse;
        private String method;
        private String service;

        public PaymentTask(Context context, String method, String service) {
            // The constructor passes method to the superclass and keeps only service. This class's
            // own method field is set only through setMethod.
            super(context, method);
            this.service = service;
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
        protected void onPreExecute() {
            // pd is inherited. Making it non-cancelable keeps it on screen until pdDismiss runs in
            // onPostExecute or onCancelled.
            pd = new ProgressDialog(context);
            pd.setMessage("Cargando.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                InternalStorageService session = InternalStorageService.getInstance();

                // A non-numeric amount throws NumberFormatException, which the generic catch turns
                // into the "Servicio no disponible" message. For 150.5 the format below gives
                // 150.50, and removing the separator leaves 15050.
                double amountPay = Double.parseDouble(amount.getText().toString());

                // Amount in cents: two decimals without separators
                String amountCents = String.format(new Locale("es", "MX"), "%.2f", amountPay).replace(".", "").replace(",", "");

                RestService rest = new RestService();
                // Only a phone string of exactly 10 characters sends the request. Any other length
                // sets an error and returns null without calling the server.
                if (cellNumber.getText().toString().length() == 10) {
                    paymentResponse = rest.paymentForService(context, session.getSessionData().getNip(), session.getSessionData().getPassword(), service,
                            amountCents, reference.getText().toString(), cellNumber.getText().toString());
                    // onPostExecute reads the paymentResponse field, not this returned value.
                    return paymentResponse;
                } else {
                    error = new RestException("El número debe ser de 10 digitos");
                }
            } catch (RestException e) {
                // A RestException keeps its own message, while any other failure is replaced by
                // the generic message below.
                error = e;
            } catch (Exception e) {
                error = new RestException("Servicio no disponible, por favor intente mas tarde");
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // Clearing the guard lets the user try the payment again.
            paymentTask = null;
            pdDismiss();
        }

        @Override
        protected void onPostExecute(final Object success) {
            // The guard is cleared before any dialog is shown, so the next payment can start once
            // this one ends.
            paymentTask = null;
            pdDismiss();

            // Error takes priority. If the service returned null without throwing, neither branch
            // runs and only the progress dialog closes.
            if (error != null) {
                UIUtils.alert(context, "¡Advertencia!", error.getMessageError());
            } else if (paymentResponse != null) {
                String message = "Se ha realizado correctamente su pago:" +
                        "\n" +
                        "\nUID : " + paymentResponse.getUid() +
                        "\nTransacción : " + paymentResponse.getTransaction() +
                        "\nFolio : " + paymentResponse.getFolio() +
                        "\nFecha : " + paymentResponse.getPaymentDate() +
                        "\nServicio : " + paymentResponse.getServiceName() +
                        "\nMonto : " + paymentResponse.getAmount() +
                        "\nReferencia : " + paymentResponse.getReference();
                // The cast holds because context was set to this activity in onCreate.
                UIUtils.alertBack(context, "Notificación", message, (AppCompatActivity) context);
            }
        }
    }
}
