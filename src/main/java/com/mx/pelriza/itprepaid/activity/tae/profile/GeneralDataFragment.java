/*
 * Shows the user's profile and address and lets the user replace the profile picture. update fills
 * the text views and, when a photo is present, decodes it and also hands it to the host
 * BaseDrawerActivity. Tapping the image opens a camera/gallery chooser. For the camera,
 * takePicture creates a FileProvider Uri that onActivityResult later reads back, so fileUri is
 * kept across recreation through the saved state. Each result is decoded at half size, scaled to
 * at most 1024 pixels, JPEG-compressed, Base64-encoded and uploaded by an ActualizarPerfilTask.
 * backtask blocks a second upload until update clears it.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.tae.DepositActivity;
import com.mx.pelriza.itprepaid.model.Direccion;
import com.mx.pelriza.itprepaid.model.Perfil;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.task.ActualizarPerfilTask;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GeneralDataFragment extends Fragment implements android.view.View.OnClickListener {

    private static final String TAG = com.mx.pelriza.itprepaid.activity.menu.Grid_Menu.class
            .getSimpleName();

    /**
     * Request codes tell onActivityResult which source produced the image; the gallery uses 0.
     */
    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final static int LOAD_IMAGE_GALLERY_REQUEST_CODE = 0;

    /**
     * Static and set in onCreateView, because the static getOutputMediaFileUri and takePicture's
     * permission check both need it; onCreateView must run before either.
     */
    private static android.content.Context context;

    private Uri fileUri; // file url to store image

    private android.widget.TextView tvNombre;

    private android.widget.TextView tvEmail;
    private android.widget.TextView tvMovil;
    private android.widget.TextView tvFechaNacimiento;
    private android.widget.TextView tvDireccion;
    private android.widget.TextView tvOcupacion;
    private android.widget.ImageView ivPerfil;
    /**
     * Non-null while an upload is pending; doExecuteTask refuses new tasks until update resets it
     * to null.
     */
    private BackAsyncTask backtask;
    /**
     * Set in onActivityResult right before getImageBase64 reads it.
     */
    private android.graphics.Bitmap resizedbitmap;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes, so fileUri and backtask survive while the camera
        // activity is in front; fileUri is also saved for a recreated process.
        setRetainInstance(true);
        if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        final android.view.View view =
                inflater.inflate(
                        R.layout.general_data_fragment,
                        container,
                        false);
        ivPerfil = view.findViewById(R.id.profileImage);
        tvNombre = view.findViewById(R.id.tvGeneralDataNombre);
        tvMovil = view.findViewById(R.id.cel);
        tvEmail = view.findViewById(R.id.email);
        tvFechaNacimiento = view.findViewById(R.id.nacimiento);
        tvOcupacion = view.findViewById(R.id.ocupacion);
        tvDireccion = view.findViewById(R.id.direccion);
        ivPerfil.setOnClickListener(this);
        context = getActivity();
        return view;
    }

    /**
     * Update UI views data with {@link Perfil} and {@link Direccion} data.
     * @param perfil {@link Perfil} object with user information.
     * @param direccion {@link Direccion} object with the user's address.
     */
    public void update(Perfil perfil, Direccion direccion) {
        // Clearing the task here re-enables image uploads, so a new picture can be sent after the
        // profile is refreshed.
        backtask = null;
        tvNombre.setText(perfil.getNombre() + " "
                + perfil.getApePaterno() + " "
                + perfil.getApeMaterno());

        String telefono = "";
        String movil = "";

        // Null phone values become empty, and " / " is added only when both are present. Example:
        // telefono "555" and movil "044" give "555 / 044"; an empty telefono gives just "044", and
        // an empty movil leaves "555".
        telefono = (perfil.getTelefono() != null)
                ? perfil.getTelefono()
                : "";
        movil = (perfil.getMovil() != null)
                ? perfil.getMovil()
                : "";
        telefono += (!telefono.equals("") && !movil.equals(""))
                ? " / " + movil
                : movil;

        tvMovil.setText(telefono);
        tvEmail.setText(perfil.getEmail());
        tvFechaNacimiento.setText(perfil.getFechaNacimiento());
        tvOcupacion.setText(perfil.getOcupacion());
        // telefono is reused for the address text, which stays empty when direccion is null.
        telefono = "";
        telefono = (direccion != null)
                ? direccion.getDireccon()
                : telefono;
        tvDireccion.setText(telefono);

        // The stored photo is decoded from Base64, passed through DepositActivity.scaleBitmap with
        // 250, and shown. The raw Base64 string also goes to the host activity, so the host must
        // be a BaseDrawerActivity or the cast throws ClassCastException.
        if (perfil.getFoto() != null) {
            final android.graphics.Bitmap original =
                    UIUtils.decodeImage64(perfil.getFoto());

                BitmapDrawable drawable = new BitmapDrawable(getResources(),
                        DepositActivity.scaleBitmap(original, 250));
            ivPerfil.setImageDrawable( drawable );
            ((BaseDrawerActivity) getActivity())
                    .updateImages(perfil.getFoto());
        }
    }

    @Override
    public void onClick(android.view.View view) {
        if (ivPerfil.getId() == view.getId()) {
            UIUtils.showSelectableItemList(
                    getActivity(),
                    "Cambiar Imagen de Perfil",
                    getList(),
                    new GeneralDataFragment.ImagenDialogListener());
        }
    }

    //--- Image Utilities Below     ---------------
    private List<com.mx.pelriza.itprepaid.model.MenuItem> getList() {
        // The order here fixes the indexes ImagenDialogListener receives: 0 is camera and 1 is
        // gallery.
        List<com.mx.pelriza.itprepaid.model.MenuItem> list =
                new ArrayList<com.mx.pelriza.itprepaid.model.MenuItem>();

        list.add(new com.mx.pelriza.itprepaid.model.MenuItem("Cámara",
                R.drawable.camara,
                null));
        list.add(new com.mx.pelriza.itprepaid.model.MenuItem("Galería",
                R.drawable.galeria,
                null));

        return list;
    }

    class ImagenDialogListener implements android.content.DialogInterface.OnClickListener {
        /**
         * which is the position of the chosen item from getList; any other index does nothing.
         */
        public void onClick(android.content.DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takePicture();
                    break;
                case 1:
                    getPictureFromGallery();
                    break;
            }
        }
    }


    /**
     * Builds a file under the public Pictures/TAE directory, named IMG_ plus a yyyyMMdd_HHmmss
     * timestamp with a .jpg extension, and returns its content Uri from FileProvider. It returns
     * null if the directory cannot be created. The authority string must match a FileProvider
     * registered under that authority, or getUriForFile throws IllegalArgumentException.
     */
    private static android.net.Uri getOutputMediaFileUri() {
        java.io.File mediaStorageDir = new java.io.File(
                android.os.Environment
                        .getExternalStoragePublicDirectory(
                                android.os.Environment.DIRECTORY_PICTURES),
                "TAE");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("TAE", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                new Locale("es", "MX")).format(new Date());
        String path = mediaStorageDir.getPath() + java.io.File.separator;
        String mediaFile = path + "IMG_" + timeStamp + ".jpg";
        Log.d("Camera", mediaFile);
        java.io.File mediaFileObject = new java.io.File(mediaFile);
        return androidx.core.content.FileProvider.getUriForFile(
                        context,
                        "com.mx.pelriza.itprepaid.provider", mediaFileObject);
    }

    /**
     * Launch the camera to take a new profile picture.
     */
    public void takePicture() {
        // Only a mounted external storage can hold the camera output, so any other state ends the
        // call without launching the camera.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.d("CAMERA", "Almacenamiento externo no disponible");
            return;
        }
        final Intent intent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // fileUri is assigned before the permission check, so it may hold a new Uri even when the
        // camera is not launched.
        fileUri = getOutputMediaFileUri();
        if (fileUri == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // Returns before launching the camera if the result is 0.
        int permissionCheck =
                UIUtils.checkPermission(context,
                        UIUtils.REQUEST_CODE_CAMERA,
                                PermissionEnum.CAMERA.getDescription(),
                                PermissionEnum.WRITE_EXTERNAL_STORAGE.getDescription());

        if (permissionCheck == 0) {
            return;
        }
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    public void getPictureFromGallery() {
        android.content.Intent i = new android.content.Intent(
                android.content.Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, LOAD_IMAGE_GALLERY_REQUEST_CODE);
    }

    /**
     * Scale the image down so that neither side exceeds the given size, keeping its aspect ratio.
     *
     * @param bitmap Image to be scaled.
     * @param maxSize Maximum height and width of the result.
     * @return New reduced image.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        // Scales by height first, then by width if the result is still too wide. Example:
        // 2000x1500 with maxSize 1024 becomes 1365x1024, and since 1365 > 1024 it becomes
        // 1024x768. An image already within both limits is returned unchanged.
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        if (inHeight > maxSize) {
            int outWidth = (int) (inWidth * ((float) maxSize / inHeight));
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    outWidth, maxSize, true);
        }

        if (bitmap.getWidth() > maxSize) {
            float ratio = ((float) maxSize / bitmap.getWidth());
            int width = maxSize;
            int height = (int) (bitmap.getHeight() * ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Asks the media scanner to index the captured photo so it appears in the gallery; it depends
     * on fileUri from takePicture.
     */
    private void galleryAddPic() {
        android.content.Intent mediaScanIntent =
                new android.content.Intent(
                        android.content.Intent
                                .ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner takes a file Uri: the file's name ends the content Uri.
        mediaScanIntent.setData(Uri.fromFile(new java.io.File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "TAE" + java.io.File.separator + fileUri.getLastPathSegment())));
        getActivity().sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored without any message.
        if (resultCode == android.app.Activity.RESULT_OK) {
            try {
                // bitmap factory options
                final android.graphics.BitmapFactory.Options options =
                        new android.graphics.BitmapFactory.Options();
                final android.graphics.Bitmap originalBitmap;

                // downsizing image as it throws OutOfMemory Exception for larger
                // images
                options.inSampleSize = 2;
                options.inPurgeable = true;

                final java.io.InputStream imageStream;
                switch (requestCode) {
                    case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                        // The camera writes to the fileUri given in EXTRA_OUTPUT, so the image is
                        // read from there; the gallery instead returns the picked item's Uri in
                        // data.
                        imageStream = getActivity().getContentResolver()
                                .openInputStream(fileUri);
                        originalBitmap = android.graphics.BitmapFactory
                                .decodeStream(imageStream, null,
                                        options);
                        break;
                    case LOAD_IMAGE_GALLERY_REQUEST_CODE:
                        android.net.Uri imageUri = data.getData();
                        imageStream = getActivity()
                                .getContentResolver().openInputStream(imageUri);
                        originalBitmap = android.graphics.BitmapFactory
                                .decodeStream(imageStream, null,
                                        options);
                        break;

                    default:
                        return;
                }
                // The stream is closed before the null check, and BitmapFactory returns null when
                // the data cannot be decoded, which produces the warning instead of an upload.
                imageStream.close();
                if (originalBitmap == null) {
                    UIUtils.alert(getActivity(), "¡Advertencia!", "No se pudo abrir la imagen.");
                    return;
                }

                // Resize the image
                resizedbitmap =  scaleBitmap(originalBitmap, 1024);

                // getImageBase64 reads resizedbitmap, so it must be assigned before this call. If
                // an earlier upload is still pending, doExecuteTask drops this one.
                doExecuteTask(
                        new ActualizarPerfilTask(
                                getActivity(),
                                "perfil.jpg",
                                getImageBase64(),//Base64 String
                                "foto",
                                getResources().getString(R.string.postActualizaPerfil)));

                // if image is taken from camera, add it in gallery
                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    galleryAddPic();
                }

            } catch (java.io.IOException e) {
                e.printStackTrace();
                UIUtils.alert(getActivity(), "¡Advertencia!", "No se pudo abrir la imagen.");
            }
        }
    }

    /**
     * Returns Base64 String representation of the image.
     *
     * @return Base64 String
     */
    private String getImageBase64() {
        // Compresses at JPEG quality 80 and encodes with Base64.URL_SAFE, which writes '-' and '_'
        // in place of '+' and '/'.
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.URL_SAFE);
    }

    /**
     * Execute an asynchronous task and store it to prevent multiple executions of the same task.
     * @param backtask Task to be executed.
     */
    private void doExecuteTask(final BackAsyncTask backtask) {
        // A non-null backtask means an upload is pending, so the new task is dropped rather than
        // queued.
        if (this.backtask != null) {
            return;
        }
        this.backtask = backtask;
        this.backtask.execute((Void[]) null);
    }

    //--- Image Utilities Above ---------------
}
