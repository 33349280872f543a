/*
 * Shows a form for editing a business address and its contact details. The state, municipality and
 * neighbourhood choices come from catalogs read through CatalogSynchronizationService, and changes
 * are sent with ActualizarDireccionPerfilTask. update fills the form from a Direccion, unlocks the
 * fields that UIUtils.enableView permits and preselects the saved catalog entries. Picking a state
 * reloads the municipality spinner, picking a municipality reloads the neighbourhood spinner, and
 * picking a neighbourhood sets the postal code. Both the Save button and the photo chooser start
 * their upload through doExecuteTask, which runs one task at a time until
 * actualizarDireccionNegocio or update clears it.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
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
import com.mx.pelriza.itprepaid.model.MenuItem;
import com.mx.pelriza.itprepaid.model.Municipio;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.task.ActualizarDireccionPerfilTask;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusinessAddressFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag; it takes the simple name of Grid_Menu, so log lines from this fragment carry that
     * class's name.
     */
    private static final String TAG = Grid_Menu.class.getSimpleName();
    /**
     * Task now running. While it is non-null, doExecuteTask drops new tasks; update and
     * actualizarDireccionNegocio set it back to null.
     */
    private BackAsyncTask backtask;
    /**
     * Set in onCreateView to the hosting activity. It is static so the static
     * getOutputMediaFileUri can pass it to FileProvider, and it holds whichever activity last
     * created this view.
     */
    private static Context context;
    private LinearLayout lL_group;
    private ImageView ivNegocio;
    private EditText etCalle;
    private EditText etCP;
    private EditText etExterior, etInterior;
    private EditText etEncargado, etHorario;
    private Spinner spEstado, spMunicipios, spColonia;
    private EditText etColonia, etMunicipio;
    private EditText etTelefono;
    private CheckBox cbDesconocida;
    private TextView tvCalleError, tvColoniaError, tvCPError, tvNoExteriorError, tvNoInteriorError,
            tvTelefonoError, tvEncargadoError, tvHorarioError;
    private TextView tvEstadoError;
    private TextView tvMunicipioError;
    private Button btnGuardar, btnNegocio;
    /**
     * Request codes that onActivityResult switches on to tell a gallery pick from a camera
     * capture.
     */
    private static final int LOAD_IMAGE_GALLERY_REQUEST_CODE = 0;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Copy of the chosen image, at most 1024 pixels per side, built in onActivityResult.
     * getImageBase64 reads it, so it must be set before that call.
     */
    private Bitmap resizedbitmap;
    /**
     * Saved neighbourhood and municipality from update, with only their ids filled. The spinner
     * listeners preselect them through contains and indexOf, so matching relies on how Colonia and
     * Municipio define equality.
     */
    Colonia colonia;
    Municipio municipio;
    List<Catalogo> listEstados;
    /**
     * Uri the camera writes the photo to. It is stored in the instance state under "fileUri" so a
     * recreated fragment can still read the capture.
     */
    private Uri fileUri;
    /**
     * Postal code of the last picked neighbourhood. It stays null until the neighbourhood spinner
     * reports a selection, and a catalog value of "0" is shown as an empty field.
     */
    private String cp;

    private CatalogSynchronizationService syncService; // Sevicio DAO genérico
    List<Municipio> municipios;
    List<Colonia> colonias;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_address_fragment, container, false);
        syncService = new CatalogSynchronizationService(getActivity());
        // Restores the capture target that onSaveInstanceState stored, for when the activity was
        // recreated while the camera app was open.
        if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");
        ivNegocio = rootView.findViewById(R.id.ivBANegocio);
        tvCalleError = rootView.findViewById(R.id.tvBACalleError);
        tvCPError = rootView.findViewById(R.id.tvBACPError);
        tvNoExteriorError = rootView.findViewById(R.id.tvBAExteriorError);
        tvNoInteriorError = rootView.findViewById(R.id.tvBAInteriorError);
        tvEstadoError = rootView.findViewById(R.id.tvBAEstadoError);
        tvMunicipioError = rootView.findViewById(R.id.tvBAMunicipioError);
        tvColoniaError = rootView.findViewById(R.id.tvBAColoniaError);
        tvTelefonoError = rootView.findViewById(R.id.tvBATelefonoError);
        tvEncargadoError = rootView.findViewById(R.id.tvBAEncargadoError);
        tvHorarioError = rootView.findViewById(R.id.tvBAHorarioError);

        btnGuardar = rootView.findViewById(R.id.btnBAGuardar);
        btnNegocio = rootView.findViewById(R.id.btnBAImagenNegocio);

        etColonia = rootView.findViewById(R.id.etBAColonia);
        etMunicipio = rootView.findViewById(R.id.etBAMunicipio);
        etCalle = rootView.findViewById(R.id.etBACalle);
        etTelefono = rootView.findViewById(R.id.etBATelefono);
        etExterior = rootView.findViewById(R.id.etBAExterior);
        etInterior = rootView.findViewById(R.id.etBAInterior);
        etEncargado = rootView.findViewById(R.id.etBAEncargado);
        etCP = rootView.findViewById(R.id.etBACP1);
        etHorario = rootView.findViewById(R.id.etBAHorario);
        spEstado = rootView.findViewById(R.id.spBAEstado);
        spColonia = rootView.findViewById(R.id.spBALocalidad);
        spMunicipios = rootView.findViewById(R.id.spBAMunicipio);
        lL_group= rootView.findViewById(R.id.lL_group);
        cbDesconocida = rootView.findViewById(R.id.cbBADireccionDesconocida);
        cbDesconocida.setOnCheckedChangeListener(new DesconocidaListener());
        btnGuardar.setOnClickListener(this);
        btnNegocio.setOnClickListener(this);
        // Free-text fields and Save start hidden, and the postal code is read-only until the
        // unknown-address box is checked. update shows Save when at least one field may be edited.
        etMunicipio.setVisibility(View.GONE);
        etColonia.setVisibility(View.GONE);
        btnGuardar.setVisibility(View.GONE);
        etCP.setEnabled(false);

        // State catalog. The spinner gets the list returned by UIUtils.ordenaEstados, while update
        // looks up positions in listEstados itself.
        listEstados = syncService.getCatalogByType(CatalogType.ESTADO);
        context = getActivity();
        spEstado.setAdapter(new AdapterCatalogo(getActivity(), UIUtils.ordenaEstados(listEstados)));
        // Selection chain: the state listener loads municipalities, the municipality listener
        // loads neighbourhoods, and the neighbourhood listener below sets cp and the postal code
        // field.
        spEstado.setOnItemSelectedListener(new EstadoListener());
        spMunicipios.setOnItemSelectedListener(new MunicipioListener());
        spColonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Colonia colonia = (Colonia)parent.getItemAtPosition(position);
                cp = colonia.getCodigoPostal();
                // For example, a neighbourhood with code 06000 fills the field with 06000, while
                // code "0" leaves it empty.
                if (cp.equals("0")) etCP.setText("");
                else etCP.setText(cp);
                Log.d(TAG, "codigo postal: "+cp);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "saveInstanceState");
        // Keeps the capture target so onActivityResult still has it after the fragment is
        // recreated.
        outState.putParcelable("fileUri", fileUri);
    }

    /**
     * Shows and enables Save when at least one field is unlocked. The single | runs every
     * enableView call, so each view gets its call even after an earlier one returns true. A
     * Direccion without a NegocioTO shows Save in any case.
     */
    private void allowUpdate(Direccion item) {
        if (UIUtils.enableView(item.getCalle(), etCalle) | UIUtils.enableView(item.getCodigoPostal(), etCP)
                | UIUtils.enableView(item.getNoExterior(), etExterior) | UIUtils.enableView(item.getNoInterior(), etInterior)
                | UIUtils.enableView(item.getConocida(), cbDesconocida) | UIUtils.enableView(item.getEstado(), spEstado)
                | UIUtils.enableView(item.getMunicipio(), etMunicipio, spMunicipios)
                | UIUtils.enableView(item.getColonia(), etColonia, spColonia)) {
            btnGuardar.setVisibility(View.VISIBLE);
            btnGuardar.setEnabled(true);
        }
        if (item.getNegocioTO()!= null) {
            if (UIUtils.enableView(item.getNegocioTO().getTelefono(), etTelefono) |
                    UIUtils.enableView(item.getNegocioTO().getEncargado(), etEncargado)
                    | UIUtils.enableView(item.getNegocioTO().getHorario(), etHorario)) {
                btnGuardar.setVisibility(View.VISIBLE);
                btnGuardar.setEnabled(true);
            }
        } else {
            btnGuardar.setVisibility(View.VISIBLE);
            btnGuardar.setEnabled(true);
        }
    }

    /**
     * Fills the form from a saved address. Setting backtask to null also lets a new task start.
     * With a null item only Save is shown. At the end the catalog controls are locked when Save
     * stayed hidden, which happens only when no field was unlocked.
     */
    public void update(Direccion item) {
        backtask = null;
        if(item!=null) {
            allowUpdate(item);
            etCalle.setText(item.getCalle());
            etCP.setText(item.getCodigoPostal());
            etExterior.setText(item.getNoExterior());
            etInterior.setText(item.getNoInterior());
            if (item.getNegocioTO()!= null)  {
                etTelefono.setText(item.getNegocioTO().getTelefono());
                etEncargado.setText(item.getNegocioTO().getEncargado());
                etHorario.setText(item.getNegocioTO().getHorario());
            }

            Catalogo estado = new Catalogo();
            // Only the id is set, so this object serves just as a lookup key for indexOf.
            estado.setId(new Long(item.getIdestado()));

            // getConocida "false" selects free-text mode. When setChecked changes the box state it
            // runs DesconocidaListener, which empties the postal code, municipality and
            // neighbourhood fields, so the saved texts are written after it.
            if (item.getConocida().equals("false")) {
                cbDesconocida.setChecked(true);
                spColonia.setVisibility(View.GONE);
                spMunicipios.setVisibility(View.GONE);
                etMunicipio.setVisibility(View.VISIBLE);
                etColonia.setVisibility(View.VISIBLE);
                etMunicipio.setText(item.getMunicipio());
                etColonia.setText(item.getColonia());
                // Checking the box above cleared the postal code; the saved one is shown again.
                etCP.setText(item.getCodigoPostal());
                // indexOf depends on Catalogo equality matching on the id alone, because estado only
                // has its id set. If nothing matches, -1 is passed to setSelection.
                spEstado.setSelection(listEstados.indexOf(estado));
            } else {
                cbDesconocida.setChecked(false);
                spColonia.setVisibility(View.VISIBLE);
                spMunicipios.setVisibility(View.VISIBLE);
                etMunicipio.setVisibility(View.GONE);
                etColonia.setVisibility(View.GONE);
                spEstado.setSelection(listEstados.indexOf(estado));
                municipio=new Municipio();
                // Integer.valueOf throws NumberFormatException if the saved municipality or
                // neighbourhood id is not a number. These objects only carry the ids the spinner
                // listeners later look for.
                municipio.setIdMunicipio(Integer.valueOf(item.getIdmunicipio()));
                colonia=new Colonia();
                colonia.setIdColonia(Integer.valueOf(item.getIdcolonia()));
                etMunicipio.setText(item.getMunicipio());
                etColonia.setText(item.getColonia());
            }
        } else btnGuardar.setVisibility(View.VISIBLE);
        bloquearGrupo(btnGuardar.getVisibility() == View.GONE);
    }

    /**
     * Save validates the form and then sends it; the image button opens a two-item chooser whose
     * choice is handled by ImagenDialogListener.
     */
    public void onClick(View v) {
        if (btnGuardar.getId() == v.getId()) {
            if (validate()) {
                if (cbDesconocida.isChecked()) {
                    // Free-text mode sends "0" as the municipality and neighbourhood ids together
                    // with the typed names. Catalog mode below sends the spinner item ids with
                    // empty names. In both modes the state id comes from the state spinner.
                    doExecuteTask(new ActualizarDireccionPerfilTask(getActivity(),
                            "2",
                            etCalle.getText().toString(),
                            etCP.getText().toString(),
                            etExterior.getText().toString(),
                            etInterior.getText().toString(),
                            String.valueOf(spEstado.getSelectedItemId()),
                            "0",
                            etMunicipio.getText().toString(),
                            "0",
                            etColonia.getText().toString(),
                            etEncargado.getText().toString(),
                            etHorario.getText().toString(),
                            etTelefono.getText().toString(),
                            getResources().getString(R.string.postActualizarDireccionPerfil)));
                } else {
                    doExecuteTask(new ActualizarDireccionPerfilTask(getActivity(),
                            "2",
                            etCalle.getText().toString(),
                            etCP.getText().toString(),
                            etExterior.getText().toString(),
                            etInterior.getText().toString(),
                            String.valueOf(spEstado.getSelectedItemId()),
                            String.valueOf(spMunicipios.getSelectedItemId()),
                            "",
                            String.valueOf(spColonia.getSelectedItemId()),
                            "",
                            etEncargado.getText().toString(),
                            etHorario.getText().toString(),
                            etTelefono.getText().toString(),
                            getResources().getString(R.string.postActualizarDireccionPerfil)));
                }
            }
        }
        if (btnNegocio.getId() == v.getId())
            UIUtils.showSelectableItemList(getActivity(),"Cambiar Imagen de Perfil",getList(), new ImagenDialogListener());
    }

    /**
     * Index 0 is Cámara and index 1 is Galería, matching the order getList builds; any other index
     * does nothing.
     */
    class ImagenDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) takePicture();
            if (which == 1) getPictureFromGallery();
        }
    }

    /**
     * Builds a path in the public Pictures/TAE folder named IMG_ plus a yyyyMMdd_HHmmss timestamp
     * and .jpg, and wraps it as a content Uri through the FileProvider authority for the camera to
     * write into. It returns null when the folder cannot be created, and it does not create the
     * file itself. Two captures in the same second get the same name.
     */
    private static Uri getOutputMediaFileUri() {
        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TAE");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("TAE", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", new Locale("es","MX")).format(new Date());
        String path=mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        Log.d("Camera", path);
        File mediaFile = new File(path);
        return  FileProvider.getUriForFile(context, "com.mx.pelriza.itprepaid.provider", mediaFile);
    }

    /**
     * Needs mounted external storage and a Uri for the output. When checkPermission returns 0 it
     * returns without starting the camera, though fileUri has already been replaced.
     */
    public void takePicture(){
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d("CAMERA", "Almacenamiento externo no disponible");
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(); // create a file to save the image
        if (fileUri == null) return;
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
        if(UIUtils.checkPermission(context, UIUtils.REQUEST_CODE_CAMERA, PermissionEnum.CAMERA.getDescription(),
                PermissionEnum.WRITE_EXTERNAL_STORAGE.getDescription())==0)return;
        startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    public void getPictureFromGallery(){
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, LOAD_IMAGE_GALLERY_REQUEST_CODE);
    }

    /**
     * Shrinks in two passes, keeping the aspect ratio, so neither side exceeds newMax; an image
     * already within bounds is returned as is. For example, 3000x2000 with newMax 1024: the height
     * pass uses factor 0.512 and gives 1536x1024, then the width pass uses factor 0.6667 and gives
     * 1024x682, since the int cast truncates 682.67.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newMax) {
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();

        if(height > newMax){// only rescale if the original height is bigger than the target
            float scaleFactor = ((float)newMax) / height;
            int newWidth    = (int) (width * scaleFactor);
            bitmapToScale = Bitmap.createScaledBitmap(bitmapToScale, newWidth, newMax, true);
        }
        if(bitmapToScale.getWidth() > newMax){// only rescale if the width is bigger than the target
            float scaleFactor = ((float)newMax) / bitmapToScale.getWidth();
            int newHeight = (int) (bitmapToScale.getHeight() * scaleFactor);
            bitmapToScale = Bitmap.createScaledBitmap(bitmapToScale, newMax, newHeight, true);
        }
        return bitmapToScale;
    }

    /**
     * Asks the media scanner to index the captured photo so it appears in the gallery.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner takes a file Uri: the file's name ends the content Uri.
        mediaScanIntent.setData(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "TAE" + File.separator + fileUri.getLastPathSegment())));
        this.getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Ignores results that are not RESULT_OK. Otherwise it decodes the image at half size, because
     * inSampleSize 2 turns 4000x3000 into 2000x1500, and keeps a 1024 copy for the upload and a
     * 250 thumbnail for display. It then uploads the image and, for camera shots, has the scanner
     * index the file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                options.inPurgeable = true;
                Bitmap bitmap = null;
                InputStream imageStream;
                switch (requestCode){
                    case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                        // fileUri comes from takePicture, or from the instance state if the
                        // fragment was recreated before the result arrived.
                        imageStream = this.getActivity().getContentResolver().openInputStream(fileUri);
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        break;
                    case LOAD_IMAGE_GALLERY_REQUEST_CODE:
                        Uri selectedImage = data.getData();
                        imageStream = this.getActivity().getContentResolver().openInputStream(selectedImage);
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        break;
                    // Unknown request codes return here, which also keeps imageStream assigned on
                    // every path that reaches close below.
                    default:
                        return;
                }
                imageStream.close();
                // decodeStream returns null when the data cannot be decoded as an image, so the
                // user is warned and nothing is uploaded.
                if (bitmap == null) {
                    UIUtils.alert(getActivity(), "¡Advertencia!", "No se pudo abrir la imagen.");
                    return;
                }
                resizedbitmap = scaleBitmap(bitmap, 1024);
                // The thumbnail is scaled from the decoded bitmap, not from resizedbitmap.
                Bitmap thumbnail = scaleBitmap(bitmap, 250);
                // Uses the task constructor that takes a file name and Base64 data. If an earlier
                // task is still running, doExecuteTask drops this upload, but the thumbnail is
                // still shown.
                doExecuteTask(new ActualizarDireccionPerfilTask(getActivity(), "2",
                        "negocio.jpg", getImageBase64(),
                        getResources().getString(R.string.postActualizarDireccionPerfil)));
                ivNegocio.setImageBitmap(thumbnail);

                if(requestCode==CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
                    galleryAddPic();
            }  catch (IOException e) {
                e.printStackTrace();
                UIUtils.alert(getActivity(), "¡Advertencia!", "No se pudo abrir la imagen.");
            }
        }
    }

    private List<MenuItem> getList() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("C\u00e1mara", R.drawable.crear_ticket, null));
        menuItems.add(new MenuItem("Galer\u00eda", R.drawable.lista_ticket, null));
        return menuItems;
    }

    /**
     * The single & runs every check, so all error labels are updated in one pass. In free-text
     * mode the typed municipality and neighbourhood must not be empty. In catalog mode a state
     * item id of 0 counts as no choice, and then the state, municipality and neighbourhood errors
     * are shown.
     */
    private boolean validate() {
        if(UIUtils.validateNotEmptyError(etCalle.getText().toString(), tvCalleError) &
                UIUtils.validatePhoneError(etTelefono.getText().toString(), tvTelefonoError) &
                UIUtils.validateNotEmptyError(etExterior.getText().toString(), tvNoExteriorError) &
                UIUtils.validateNotEmptyError(etInterior.getText().toString(), tvNoInteriorError) &
                UIUtils.validateNotEmptyError(etEncargado.getText().toString(), tvEncargadoError) &
                UIUtils.isValidCP(etCP.getText().toString(), tvCPError)&
                UIUtils.validateNotEmptyError(etHorario.getText().toString(), tvHorarioError)){
            if (cbDesconocida.isChecked()) {
                return (UIUtils.validateNotEmptyError(etMunicipio.getText().toString(),tvMunicipioError) &
                        UIUtils.validateNotEmptyError(etColonia.getText().toString(), tvColoniaError));
            } else {
                if (spEstado.getSelectedItemId() != 0) {
                    return true;
                } else {
                    tvEstadoError.setVisibility(View.VISIBLE);
                    tvMunicipioError.setVisibility(View.VISIBLE);
                    tvColoniaError.setVisibility(View.VISIBLE);
                }
            }
        }
        return false;
    }

    /**
     * Switches between catalog mode and free-text mode. Checking the box enables and clears the
     * postal code and the typed fields and hides the state spinner. Unchecking it shows the
     * spinners again, restores the last catalog postal code and hides the three catalog error
     * labels.
     */
    private final class DesconocidaListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                etCP.setEnabled(true);
                spColonia.setVisibility(View.GONE);
                spMunicipios.setVisibility(View.GONE);
                etMunicipio.setVisibility(View.VISIBLE);
                etColonia.setVisibility(View.VISIBLE);
                etCP.setText(""); etMunicipio.setText(""); etColonia.setText("");
                spEstado.setVisibility(View.GONE);
            } else  {
                spEstado.setVisibility(View.VISIBLE);
                etCP.setEnabled(false);
                // cp is only set by the neighbourhood listener; before any pick the field is emptied.
                if (cp == null || cp.equals("0")) etCP.setText("");
                else etCP.setText(cp);
                spColonia.setVisibility(View.VISIBLE);
                spMunicipios.setVisibility(View.VISIBLE);
                etMunicipio.setVisibility(View.GONE);
                etColonia.setVisibility(View.GONE);
                tvEstadoError.setVisibility(View.GONE);
                tvMunicipioError.setVisibility(View.GONE);
                tvColoniaError.setVisibility(View.GONE);
            }
            // The spinners are usable in catalog mode, the typed municipio and colonia in free-text mode.
            spEstado.setEnabled(!isChecked);
            spMunicipios.setEnabled(!isChecked);
            etMunicipio.setEnabled(isChecked);
            etColonia.setEnabled(isChecked);
            spColonia.setEnabled(!isChecked);
            etMunicipio.setClickable(isChecked);
            etColonia.setClickable(isChecked);
        }
    }

    /**
     * Compresses to JPEG at quality 80 and encodes with URL-safe Base64, which uses - and _ in
     * place of + and /. NO_WRAP is not among the flags, so the output contains line breaks.
     */
    private String getImageBase64() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.URL_SAFE);
    }

    /**
     * Position 0 is taken as no choice, so the errors stay visible in that case. Every selection,
     * position 0 included, reloads the municipalities for the picked state id and replaces the
     * adapter.
     */
    private final class EstadoListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                tvEstadoError.setVisibility(View.GONE);
                tvMunicipioError.setVisibility(View.GONE);
                tvColoniaError.setVisibility(View.GONE);
            }
            Catalogo estado = (Catalogo) parent.getItemAtPosition(position);
            long idEstado = estado.getId();
            MunicipioDAO municipioDao = (MunicipioDAO) syncService.getDAOToSync(CatalogType.MUNICIPIO)
                    .get("DAO");
            municipios = municipioDao.getMunicipiosByEstado(idEstado);
            spMunicipios.setAdapter(new AdapterMunicipio(getActivity(), municipios));
            // Preselects the saved municipality when it belongs to the chosen state.
            if (municipio != null && municipios.contains(municipio)) {
                spMunicipios.setSelection(municipios.indexOf(municipio));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    private final class MunicipioListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // This local shadows the saved municipio field, which is left unchanged here.
            Municipio municipio = (Municipio) parent.getItemAtPosition(position);
            int idMunicipio = municipio.getIdMunicipio();
            ColoniaDAO coloniaDao = (ColoniaDAO) syncService.getDAOToSync(CatalogType.COLONIA)
                    .get("DAO");
            colonias = coloniaDao.getColoniasByMunicipio(idMunicipio);
            spColonia.setAdapter(new AdapterColonia(getActivity(), colonias));
            // Preselects the saved neighbourhood when it belongs to the chosen municipality's
            // list.
            if (colonia != null && colonias.contains(colonia)) {
                spColonia.setSelection(colonias.indexOf(colonia));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * Runs at most one task at a time: while backtask is set, new tasks are dropped and not
     * queued. actualizarDireccionNegocio or update must clear it before another task can run.
     */
    private void doExecuteTask(final BackAsyncTask backtask) {
        if(this.backtask != null) return;
        this.backtask = backtask;
        this.backtask.execute((Void[]) null);
    }

    /**
     * This is the completion callback for a saved update. It releases the lock in doExecuteTask,
     * and shows the confirmation unless only the photo was sent.
     */
    public void actualizarDireccionNegocio(boolean soloFoto) {
        backtask = null;
        if(!soloFoto) UIUtils.alert(getActivity(), "Actualizar", "Cambios Guardados");
    }

    /**
     * Bloquea o desbloquea los controles del grupo
     * @param bloquear: Indica cuando tienen que estar bloqueados la vista
     * */
    private void bloquearGrupo(boolean bloquear) {
        // Only the checkbox, the catalog controls, the typed municipality and neighbourhood, and
        // the group container are toggled; street, numbers, phone, manager and hours keep whatever
        // allowUpdate set.
        cbDesconocida.setClickable(!bloquear);
        spEstado.setEnabled(!bloquear);
        spMunicipios.setEnabled(!bloquear);
        etMunicipio.setEnabled(!bloquear);
        etColonia.setEnabled(!bloquear);
        spColonia.setEnabled(!bloquear);
        etMunicipio.setClickable(!bloquear);
        etColonia.setClickable(!bloquear);
        lL_group.setClickable(!bloquear);
    }
}
