/*
 * Lets the user open a customer-service ticket. It loads the topic catalog into a spinner, checks
 * the phone, mobile, email and description, and can attach a photo taken with the camera or picked
 * from the gallery, then sends everything through an AtentionTask. The photo flow shares state
 * across calls. takePicture or getPictureFromGallery starts another activity, and onActivityResult
 * decodes the image from fileUri into resizedbitmap and shows the preview panel. atentionApp later
 * encodes resizedbitmap and names it from fileUri. Only one task runs at a time, and postAtention,
 * the task's callback, frees that slot and shows the folio.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.DateEnum;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.task.AtentionTask;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AtentionActivity extends BaseDrawerActivity {

    private EditText etLadaTelefono;
    private EditText etTelefono;
    private EditText etCelular;
    private EditText etDescripcion;
    private EditText etEmail;
    private Spinner spTemas;
    /**
     * Holds the task in flight. While it is non-null, doExecuteTask refuses to start another until
     * a callback sets it back to null.
     */
    private BackAsyncTask backtask;
    /**
     * Topic entries in the same order as the spinner's labels, so a spinner position indexes
     * straight into this list to get the topic id.
     */
    private List<Catalogo> catalogo;

    private TextView tvTel;
    private TextView tvCel;
    private TextView tvEmail;
    private TextView tvDescripcion;
    /**
     * The chosen image capped at 1024 pixels per side; this is what gets uploaded, while the
     * preview shows a smaller copy.
     */
    private Bitmap resizedbitmap;
    /**
     * Points at the camera's output file while capturing, or at the picked item after a gallery
     * pick; its last path segment becomes the attachment's file name.
     */
    private Uri fileUri;
    private LinearLayout imagePanel;
    private ImageView targetImage;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int LOAD_IMAGE_GALLERY_REQUEST_CODE = 0;
    String name = "ATENCI\u00d3N A CLIENTEs-Crear ticket "; // Ayuda para la guia rapida

    /**
     * Static so the static getOutputMediaFileUri can build a FileProvider URI; it is set in
     * onCreate, so the camera can only be used after that has run.
     */
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_atention);
        context=this;
        // Restoring the URI lets onActivityResult still open the camera's file when the activity
        // was recreated while the camera was in front.
        if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");
        imagePanel= findViewById(R.id.imagePanel);

        etLadaTelefono = findViewById(R.id.etAtnLadaTelefono);
        etTelefono = findViewById(R.id.etAtnTelefono);
        etCelular = findViewById(R.id.etAtnCelular);
        etEmail = findViewById(R.id.etAtnEmail);
        spTemas = findViewById(R.id.spAtnTemas);
        etDescripcion = findViewById(R.id.etAtnDescripcion);

        tvTel = findViewById(R.id.tvAtencionTelefonoError);
        tvCel = findViewById(R.id.tvAtencionCelError);
        tvEmail = findViewById(R.id.tvAtencionEmailError);
        tvDescripcion = findViewById(R.id.tvAtencionDescripcionError);

        CatalogSynchronizationService catalogSynchronizationService = new CatalogSynchronizationService(this);
        catalogo = catalogSynchronizationService.getCatalogByType(CatalogType.TOPIC);
        // getTemas keeps catalog order, which is what lets atentionApp map the selected spinner
        // position back to a Catalogo.
        spTemas.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, getTemas(catalogo)));

    }

    /**
     * Keeps the camera's output URI when the screen is recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    public void atentionApp(View view) {


        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        if (validFields()) {
            String base64=null;
            String fileName=null;
           // An image is attached only while the panel is shown; ignoreImage hides it without
           // clearing resizedbitmap, so this visibility check is what drops a discarded photo.
           if(imagePanel.getVisibility()==View.VISIBLE && resizedbitmap!=null){
               base64= UIUtils.getImageBase64(resizedbitmap);
               fileName=fileUri.getLastPathSegment();
               // Example: a gallery URI ending in "1234" yields "1234.jpg", while a camera file
               // whose name already ends in ".jpg" keeps it unchanged.
               if(!fileName.contains(".")){
                   fileName+=".jpg";
               }
           }


            // Area code and number are joined into one phone string, the same way validFields
            // checks them; base64 and fileName stay null when no image is attached.
            doExecuteTask(new AtentionTask(this, getResources().getString(R.string.postAtention),
                    etDescripcion.getText().toString(),
                    etEmail.getText().toString(),
                    etLadaTelefono.getText().toString() + etTelefono.getText().toString(),
                    etCelular.getText().toString(), String.valueOf(catalogo.get(spTemas.getSelectedItemPosition()).getId()),
                    base64,
                    fileName));
        }

    }

    public boolean validFields(){
        boolean isValid=false;
        // The single & evaluates all four checks even after one fails, so every validator runs
        // against its own error TextView in one pass; with && the later fields would be skipped.
        if((UIUtils.validatePhone(etLadaTelefono.getText().toString()+etTelefono.getText().toString(), tvTel)
                & UIUtils.validatePhoneError(etCelular.getText().toString(),tvCel)
                & UIUtils.isValidEmailAddress(etEmail.getText().toString(), tvEmail)
                & UIUtils.validateNotEmptyError(etDescripcion.getText().toString(), tvDescripcion)) ) {
            isValid = true;
        }
        return isValid;
    }

    public void back(View v) {
        super.onBackPressed();
    }

    private void doExecuteTask(BackAsyncTask task) {
        // Taps while a task is running are ignored, not queued.
        if (backtask != null)
            return;

        backtask = task;
        backtask.execute((Void[]) null);
    }

    /**
     * CALLBACK
     */
    public void postAtention(ResponseMessage msg) {
        // Cleared first so the form can be submitted again, also when msg is null and no dialog
        // appears.
        backtask = null;

        if (msg != null) {
            String successMessage = "Tu ticket se levanto correctamente con el n\u00famero de folio: " + msg.getResponse();
            // Not cancelable, so the only way out is OK, which closes this screen through back.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
                    this, R.style.CustomThemeDialog));
            // set title
            alertDialogBuilder.setTitle("Ticket Agregado")
                    .setMessage(successMessage)
                    .setCancelable(false).setIcon(R.drawable.ic_launcher)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            back(null);
                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
    }

    private List<String> getTemas(List<Catalogo> catalogo) {
        List<String> temas = new ArrayList<>();

        for (Catalogo unCatalogo : catalogo) {
            temas.add(unCatalogo.getDescripcion());
        }

        return temas;
    }

    private static Uri getOutputMediaFileUri() {
        // Photos go to a "TAE" folder under the public Pictures directory; null is returned if
        // that folder can't be made, and takePicture then does nothing.
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TAE");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("TAE", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat(DateEnum.FILE_FORMAT.getFormat(),
                new Locale("es", "MX")).format(new Date());
        // Create a media file name
        String mediaFileName = mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg";
        Log.d("Camera",mediaFileName);
        File imageFile = new File(mediaFileName);
        // The authority string has to match a FileProvider declared for the app, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, "com.mx.pelriza.itprepaid.provider", imageFile);
    }

    public void getPictureFromGallery(View view) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, LOAD_IMAGE_GALLERY_REQUEST_CODE);

    }

    public void takePicture(View view) {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Log.d("CAMERA","Almacenamiento externo no disponible");
            return;
        }


        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stored before launch because the camera result carries no URI of its own when
        // EXTRA_OUTPUT is given; onActivityResult reads it back from here.
        fileUri=getOutputMediaFileUri();
        if(fileUri==null){
            return;
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        String[] permissions = new String[2];
        permissions[0] = PermissionEnum.CAMERA.getDescription();
        permissions[1] = PermissionEnum.WRITE_EXTERNAL_STORAGE.getDescription();
        // The camera starts only when UIUtils.checkPermission returns non-zero; otherwise this tap
        // launches nothing.
        if(UIUtils.checkPermission(this, UIUtils.REQUEST_CODE_CAMERA, permissions) != 0) {
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera leaves the current image and panel as they were.
        if (resultCode == RESULT_OK) {
            try {


                Bitmap bitmap = null;
                InputStream stream;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half width and half height, a quarter of the pixels, before any
                // scaling.
                options.inSampleSize = 2;
                options.inPurgeable = true;

                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    stream = getContentResolver().openInputStream(fileUri);
                } else if (requestCode == LOAD_IMAGE_GALLERY_REQUEST_CODE) {
                    // The picked item's URI replaces fileUri so that its name is used for the
                    // upload.
                    fileUri = data.getData();
                    stream = getContentResolver().openInputStream(fileUri);
                } else {
                    // Unknown request codes return here, before any stream is opened.
                    return;
                }
                bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                // decodeStream returns null for data it can't decode, such as a file that is not
                // an image.
                if (bitmap == null) {
                    UIUtils.alert(this, "\u00a1Advertencia!", "No se pudo abrir la imagen.");
                    return;
                }



                // Two copies come from the same decode: the upload at most 1024 pixels on each
                // side, the preview at most 250.
                resizedbitmap = scaleBitmap(bitmap, 1024);



                 targetImage = findViewById(R.id.targetimage);
                 targetImage.setImageBitmap(scaleBitmap(bitmap,250));

                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // Only camera shots are announced to the media scanner; gallery picks were
                    // found through MediaStore already.
                    galleryAddPic();
                }
                imagePanel.setVisibility(View.VISIBLE);

            } catch (IOException e) {
                e.printStackTrace();
                UIUtils.alert(this, "\u00a1Advertencia!", "No se pudo abrir la imagen.");
            }
        }
    }


    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner takes a file Uri: the file's name ends the content Uri.
        mediaScanIntent.setData(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "TAE" + File.separator + fileUri.getLastPathSegment())));
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Shrinks the bitmap to fit maxSize in both dimensions, keeping its aspect ratio, and never
     * enlarges it: height is fixed first, then width if still too wide. Example with maxSize 1024
     * and a 3000x2000 image: 2000 > 1024 gives sy 0.512 and 1536x1024; 1536 > 1024 then gives
     * 1024/1536 and height 682, so 1024x682. An 800x600 image comes back unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int maxSize) {
        // get the original width and height
        int height = bitmapToScale.getHeight();
        int width = bitmapToScale.getWidth();
        // resize the bit map
        if (height > maxSize) {
            float sy = (float) maxSize / height;
            // The int cast truncates, so the result can be one pixel narrower than the exact
            // ratio.
            int dstWidth = (int) (width * sy);

            bitmapToScale = Bitmap.createScaledBitmap(bitmapToScale, dstWidth, maxSize, true);
        }

        if (bitmapToScale.getWidth() > maxSize) {
            float scaleWidth = ((float) maxSize) / bitmapToScale.getWidth();

            bitmapToScale = Bitmap.createScaledBitmap(bitmapToScale, maxSize, (int) (bitmapToScale.getHeight() * scaleWidth), true);

        }

        return bitmapToScale;
    }

    public void ignoreImage(View view) {
        // Hides the preview only; resizedbitmap and fileUri stay set, and atentionApp leaves the
        // image out because it checks this visibility.
        imagePanel.setVisibility(View.GONE);
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {

        ConfigBaseDrawer configBaseDrawer = new ConfigBaseDrawer();
        configBaseDrawer.setShowHelp(true);// ACTIVA EL HELP (TRUE)
        // The help entry gets this screen's label as its ticket message.
        configBaseDrawer.setTicketMessage(name);
        configBaseDrawer.setShowTutorial(true); //ACTIVA EL TUTORIAL (TRUE)
        configBaseDrawer.setTutorialURL("android/atencion_clientes.mp4");
        return configBaseDrawer;
    }

}
