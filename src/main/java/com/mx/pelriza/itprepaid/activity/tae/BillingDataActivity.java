/*
 * Collects and sends a user's billing data. onCreate parses a BillingData JSON extra, fills the
 * text fields and loads states from the local catalog; choosing a state loads its municipalities,
 * choosing a municipality loads its colonies, and choosing a colony copies its postal code, with
 * each step preselecting the saved id. A checkbox swaps the municipality and colony spinners for
 * free-text fields. A camera or gallery image is scaled and previewed, and the preview panel's
 * visibility decides whether it is sent. sendBilling validates the form and starts
 * BillingDataTask, which posts every field through RestService and shows an alert with the
 * outcome.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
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
import com.mx.pelriza.itprepaid.model.BillingData;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.Colonia;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.DateEnum;
import com.mx.pelriza.itprepaid.model.Municipio;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The public methods that take a View (sendBilling, ignoreImage, takePicture,
 * getPictureFromGallery) have the shape of layout click handlers and are not called from within
 * this class.
 */
public class BillingDataActivity extends BaseDrawerActivity {

	private static final String TAG = GridMenuPS.class.getSimpleName();
	/**
	 * Set to this activity in onCreate and used by the spinner listeners, the static output URI
	 * helper and the task; being static, it holds the most recently created instance.
	 */
	private static Context context;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * The request code for the gallery is 0, and the camera uses 100. onActivityResult tells the
	 * two sources apart only by these values.
	 */
	private static final int LOAD_IMAGE_GALLERY_REQUEST_CODE = 0;

	/**
	 * Parsed once in onCreate. It supplies the initial field values and, in each spinner listener,
	 * the saved id to preselect; a null address makes every such id default to 0.
	 */
	private BillingData billingData;

	/**
	 * Content URI of the camera's output file, made in takePicture and saved in
	 * onSaveInstanceState, because onActivityResult reads it when the camera returns and the
	 * activity may have been recreated by then.
	 */
	private Uri fileUri;
	/**
	 * Not assigned in this class; its value is only passed to BillingDataTask's constructor.
	 */
	private String method;
	/**
	 * Its visibility doubles as the flag for an attached image: onActivityResult shows it,
	 * ignoreImage hides it, and the task sends the image only while it is VISIBLE.
	 */
	private LinearLayout imagePanel;

	private EditText editTextBillingRazon;
	private EditText editTextBillingRfc;
	private EditText editTextBillingEmaildata;
	private EditText editTextBillingCalle;
	private EditText editTextBillingCodigoPostal;
	private EditText editTextBillingNumeroExterior;
	private EditText editTextBillingNumeroInterior;
	private CatalogSynchronizationService syncService;

	/**
	 * Lists backing the three spinners; municipios and colonias are replaced each time the parent
	 * spinner reports a new selection.
	 */
	private List<Catalogo> estados = null;
	private List<Municipio> municipios = null;
	private List<Colonia> colonias = null;

	private Spinner spinnerEstado, spinnerMunicipio, spinnerColonia;
	private CheckBox checkBillingDireccionDesconocida;
	private EditText editTextBillingMunicipioDesconocido;

	private EditText editTextColoniaDesconocido;

	/**
	 * Non-null while a send is running; sendBilling returns early then, and onPostExecute clears
	 * it, so repeated taps start only one request.
	 */
	private BillingDataTask task = null;

	/**
	 * Current spinner selections, set only in the listeners and read by validFields and the task;
	 * each stays null until its spinner first reports an item.
	 */
	private Municipio catalogoMunicipio;

	private Colonia catalogoColonia;

	private Catalogo catalogoEstado;
	
	/**
	 * Labels paired with the spinners and the free-text fields; changeConocidaDesconocida shows
	 * one pair and hides the other.
	 */
	private TextView textmunicipioconocido;
	private TextView textcoloniaconocida;
	private TextView textmunicipdesioconocido;
	private TextView textcoloniadesioconocida; 
	
    private ImageView targetImage; 
    /**
     * Copy of the chosen image scaled to at most 1024 px per side; getImageBase64 encodes it when
     * the form is sent.
     */
    private Bitmap resizedbitmap;
    /**
     * Set to a fixed name only when an image is attached; otherwise it stays null and is sent as
     * null.
     */
    private String nombreImagenV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.inflateNewLayout(R.layout.activity_billing_data);
		BillingDataActivity.context = this;
		// Restores the camera URI so a result that arrives after recreation can still be opened.
		if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with a billingData string; there is no fallback
		// when they are absent.
		String data = extras.getString("billingData");
		billingData = new Gson().fromJson(data, BillingData.class);
		
		imagePanel = findViewById(R.id.imagePaneles);

		editTextBillingRazon = findViewById(R.id.editTextBillingRazon);
		// Each field is filled only when its value is non-null, so a missing address or address
		// part leaves the field as the layout defines it.
		if (billingData.getRazonSocial() != null) {
			editTextBillingRazon.setText(billingData.getRazonSocial());
		}
		editTextBillingRfc = findViewById(R.id.editTextBillingRfc);
		if (billingData.getRfc() != null) {
			editTextBillingRfc.setText(billingData.getRfc());
		}
		editTextBillingEmaildata = findViewById(R.id.editTextBillingEmaildata);
		if (billingData.getEmail() != null) {
			editTextBillingEmaildata.setText(billingData.getEmail());
		}
		editTextBillingCalle = findViewById(R.id.editTextBillingCalle);
		if (billingData.getDireccion() != null
				&& billingData.getDireccion().getCalle() != null) {
			editTextBillingCalle.setText(billingData.getDireccion().getCalle());
		}
		editTextBillingCodigoPostal = findViewById(R.id.editTextBillingCodigoPostal);
		if (billingData.getDireccion() != null
				&& billingData.getDireccion().getCodigoPostal() != null) {
			editTextBillingCodigoPostal.setText(billingData.getDireccion()
					.getCodigoPostal());
		}
		editTextBillingNumeroExterior = findViewById(R.id.editTextBillingNumeroExterior);
		if (billingData.getDireccion() != null
				&& billingData.getDireccion().getNoExterior() != null) {
			editTextBillingNumeroExterior.setText(billingData.getDireccion()
					.getNoExterior());
		}
		editTextBillingNumeroInterior = findViewById(R.id.editTextBillingNumeroInterior);
		if (billingData.getDireccion() != null
				&& billingData.getDireccion().getNoInterior() != null) {
			editTextBillingNumeroInterior.setText(billingData.getDireccion()
					.getNoInterior());
		}

		syncService = new CatalogSynchronizationService(context);
		// States come from the locally synchronized catalog, not from the network.
		estados = syncService.getCatalogByType(CatalogType.ESTADO);

		spinnerEstado = findViewById(R.id.spinner1);
		spinnerEstado.setAdapter(new AdapterCatalogo(this, UIUtils.ordenaEstados(estados)));
		// indexOf finds the entry equal to a probe holding only the saved state id; with no
		// address the probe id is 0, and a non-numeric saved id makes Integer.parseInt throw
		// NumberFormatException.
		Catalogo itemEstado = new Catalogo();
		itemEstado.setId(Long.valueOf(
				(billingData.getDireccion() != null && billingData
						.getDireccion().getIdestado() != null) ? Integer
						.parseInt(billingData.getDireccion().getIdestado())
						: 0));
		int indexId1 = estados.indexOf(itemEstado);
		// On -1 the spinner keeps its default first item.
		if (indexId1 != -1)
			spinnerEstado.setSelection(indexId1);

		checkBillingDireccionDesconocida = findViewById(R.id.checkBillingDireccionDesconocida);
		// Cleared first so that only changeConocidaDesconocida below decides the mode.
		checkBillingDireccionDesconocida.setChecked(false);
		
		textmunicipioconocido = findViewById(R.id.textmunicipioconocido);
		spinnerMunicipio = findViewById(R.id.spinner2);
		textcoloniaconocida = findViewById(R.id.textcoloniaconocida);
		spinnerColonia = findViewById(R.id.spinner3);
		
		textmunicipdesioconocido = findViewById(R.id.textmunicipdesioconocido);
		editTextBillingMunicipioDesconocido = findViewById(R.id.editTextBillingMunicipioDesconocido);
		textcoloniadesioconocida = findViewById(R.id.textcoloniadesioconocida);
		editTextColoniaDesconocido = findViewById(R.id.editTextColoniaDesconocido);
		if (billingData.getDireccion() != null
				&& billingData.getDireccion().getMunicipio() != null)
		{
			editTextBillingMunicipioDesconocido.setText(billingData
					.getDireccion().getMunicipio());
		}

		if (billingData.getDireccion() != null
				&& billingData.getDireccion().getColonia() != null) {
			editTextColoniaDesconocido.setText(billingData.getDireccion()
					.getColonia());
		}

		if(billingData.getDireccion()!=null){
			// Boolean.parseBoolean returns true only for "true", ignoring case, so a null or any
			// other string opens the address in unknown mode.
			if (!Boolean.parseBoolean(billingData.getDireccion().getConocida())) {
				changeConocidaDesconocida(true);
			}else{
				changeConocidaDesconocida(false);
			}
		}
		
		// changeConocidaDesconocida sets the checkbox itself, so this call repeats the mode chosen
		// above; with no address the box is still unchecked and known mode applies.
		if (checkBillingDireccionDesconocida.isChecked()) {
			changeConocidaDesconocida(true);
		} else {
			changeConocidaDesconocida(false);
		}

		// Listeners are attached after the initial mode is set. A spinner reports its current
		// selection once laid out, which loads the municipalities of the preselected state.
		addListenerCheck();

		listenerMethodEstados();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}

	/**
	 * For a state with a non-zero id, loads its municipalities, preselects the saved one, enables
	 * that spinner and keeps colonies disabled until a municipality is reported; an id of 0
	 * disables both child spinners.
	 */
	private void listenerMethodEstados() {
		spinnerEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						catalogoEstado = (Catalogo) parent.getItemAtPosition(position);
						
						if (catalogoEstado.getId() != 0L) {
							syncService = new CatalogSynchronizationService(context);
							// getDAOToSync returns a map whose "DAO" entry is cast to the concrete
							// DAO for the requested catalog.
							MunicipioDAO dao = (MunicipioDAO) syncService.
									getDAOToSync(CatalogType.MUNICIPIO).get("DAO");
							municipios = dao.getMunicipiosByEstado(catalogoEstado
									.getId());
							spinnerMunicipio.setAdapter(new AdapterMunicipio(context, municipios));
							Municipio itemMunicipio = new Municipio();
							// The saved municipality id is the target after every state change; if
							// it is not in the new list, indexOf gives -1 and the first entry
							// stays selected.
							int idMunicipio = billingData.getDireccion() != null
									&& billingData.getDireccion().getIdmunicipio() != null ? Integer
									.parseInt(billingData.getDireccion().getIdmunicipio())
									: 0;
									Log.d(TAG, "idmunicipio");
							itemMunicipio.setIdMunicipio(idMunicipio);

							int indexId2 = municipios.indexOf(itemMunicipio);
							if (indexId2 != -1)
								spinnerMunicipio.setSelection(indexId2);
							spinnerMunicipio.setEnabled(true);
							Log.d(TAG, "idmunicipio" + spinnerMunicipio.isEnabled());
							spinnerColonia.setEnabled(false);
							// Registered after the new adapter is set; the spinner then reports
							// its selection, which loads that municipality's colonies.
							listenerMethodMunicipios();
						} else {
							spinnerMunicipio.setEnabled(false);
							spinnerColonia.setEnabled(false);
						}
					}
				});

	}

	/**
	 * Mirrors the state listener one level down: a non-zero municipality id loads its colonies,
	 * preselects the saved colony and enables the colony spinner, while an id of 0 disables it.
	 */
	private void listenerMethodMunicipios() {
		spinnerMunicipio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						catalogoMunicipio = (Municipio) parent.getItemAtPosition(position);
						if (catalogoMunicipio.getIdMunicipio() != 0) {
							syncService = new CatalogSynchronizationService(context);
							ColoniaDAO dao = (ColoniaDAO) syncService.
									getDAOToSync(CatalogType.COLONIA).get("DAO");
							colonias = dao.getColoniasByMunicipio(catalogoMunicipio
									.getIdMunicipio());

							spinnerColonia.setAdapter(new AdapterColonia(context, colonias));
							Colonia itemColonia = new Colonia();
							int idColonia = billingData.getDireccion() != null
									&& billingData.getDireccion().getIdcolonia() != null ? Integer
									.parseInt(billingData.getDireccion()
											.getIdcolonia()) : 0;
							itemColonia.setIdColonia(idColonia);

							int indexId3 = colonias.indexOf(itemColonia);
							if (indexId3 != -1)
								spinnerColonia.setSelection(indexId3);
							spinnerColonia.setEnabled(true);

							// Registered after the new adapter so the first reported colony fills
							// the postal code.
							listenerMethodColonias();
						} else {
							spinnerColonia.setEnabled(false);
						}
					}
				});

	}

	/**
	 * Postal code of the last reported colony; changeConocidaDesconocida writes it back when known
	 * mode is restored. It is null until a colony has been reported.
	 */
	String cp;
	
	private void listenerMethodColonias() {
		spinnerColonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						catalogoColonia = (Colonia) parent.getItemAtPosition(position);
						
						cp=((Colonia) spinnerColonia.getSelectedItem()).getCodigoPostal();
						
						// In known mode the postal code field is disabled, so this is the only way
						// it gets a value there.
						editTextBillingCodigoPostal.setText(cp);
					}
				});

	}

	/**
	 * Validates first and starts the task only on success; the early return keeps a second request
	 * from starting while one is running.
	 */
	public void sendBilling(View v) {
		if (task != null) {
			return;
		}

		// Hide keyboard if open
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

		if (validFields()) {
			task = new BillingDataTask(context, method);
			task.execute((Void[]) null);
		}
	}

	/**
	 * Shows the error view of each failing field and returns whether all passed. Order: state,
	 * then all general fields, stop if any failed, then RFC format, then the address fields of the
	 * current mode.
	 */
	public boolean validFields() {

		boolean ok = true;

		TextView msgEditTextBillingRazon = findViewById(R.id.editTextBillingRazonError);
		TextView msgEditTextBillingRfc = findViewById(R.id.editTextBillingRfcError);
		TextView msgEditTextBillingEmaildata = findViewById(R.id.editTextBillingEmailError);
		TextView msgEditTextBillingCalle = findViewById(R.id.editTextBillingCalleError);
		TextView msgEditTextBillingCodigoPostal = findViewById(R.id.editTextBillingCodigoPostalError);
		TextView msgEditTextBillingNumeroExterior = findViewById(R.id.editTextBillingNumError);
		TextView msgEditTextBillingEstado = findViewById(R.id.editTextBillingEstadoError);
		TextView msgEditTextBillingMunicipioDelegacion = findViewById(R.id.editTextBillingMunicipioDelegacionError);
		TextView msgEditTextBillingColonia = findViewById(R.id.editTextBillingColoniaError);
		TextView msgEditTextBillingMunicipioDesconocido = findViewById(R.id.editTextBillingMunicipioDesconocidoError);
		TextView msgEditTextBillingColoniaDesconocido = findViewById(R.id.editTextColoniaDesconocidoError);

		// Requires that the state spinner has already reported a selection, since catalogoEstado
		// is set only there. A missing state clears ok but does not return, so the other errors
		// still show.
		if (catalogoEstado.getId() == null || catalogoEstado.getId() == 0) {
			msgEditTextBillingEstado.setVisibility(View.VISIBLE);
			ok = false;
		}

		// Los campos generales se validan todos para mostrar cada mensaje de error
		boolean fieldsOk = UIUtils.validateNotEmptyError(editTextBillingRazon.getText()
				.toString(), msgEditTextBillingRazon);

		fieldsOk &= UIUtils.validateNotEmptyError(editTextBillingRfc.getText()
				.toString(), msgEditTextBillingRfc);

		fieldsOk &= UIUtils
				.isValidEmailAddress(
						editTextBillingEmaildata.getText().toString(),
						msgEditTextBillingEmaildata);

		fieldsOk &= UIUtils.validateNotEmptyError(editTextBillingCalle.getText()
				.toString(), msgEditTextBillingCalle);

		fieldsOk &= UIUtils.validateNotEmptyError(editTextBillingCodigoPostal
				.getText().toString(), msgEditTextBillingCodigoPostal);

		fieldsOk &= UIUtils.validateNotEmptyError(editTextBillingNumeroExterior
				.getText().toString(), msgEditTextBillingNumeroExterior);

		// Returns before the RFC format and address checks, so their errors appear only once every
		// general field passes.
		if (!fieldsOk) {
			return false;
		}

		// Format is checked only after the RFC is known to be non-empty; both failures share one
		// error view.
		if (!UIUtils.isRFCValid(editTextBillingRfc.getText().toString())) {
			msgEditTextBillingRfc.setVisibility(View.VISIBLE);
			return false;
		}

		// Unknown mode requires both free-text fields; known mode requires non-zero municipality
		// and colony ids from the spinners.
		if (checkBillingDireccionDesconocida.isChecked()) {
			ok &= UIUtils
					.validateNotEmptyError(editTextBillingMunicipioDesconocido
							.getText().toString(),
							msgEditTextBillingMunicipioDesconocido);

			ok &= UIUtils.validateNotEmptyError(editTextColoniaDesconocido
					.getText().toString(), msgEditTextBillingColoniaDesconocido);

		} else {
			if (catalogoMunicipio == null
					|| catalogoMunicipio.getIdMunicipio() == null
					|| catalogoMunicipio.getIdMunicipio() == 0) {
				msgEditTextBillingMunicipioDelegacion.setVisibility(View.VISIBLE);
				ok = false;
			}

			if (catalogoColonia == null || catalogoColonia.getIdColonia() == null
					|| catalogoColonia.getIdColonia() == 0) {
				msgEditTextBillingColonia.setVisibility(View.VISIBLE);
				ok = false;
			}
		}

		return ok;

	}

	/**
	 * A click listener rather than a checked-change listener, so the setChecked calls inside
	 * changeConocidaDesconocida do not re-enter it.
	 */
	private void addListenerCheck() {
		checkBillingDireccionDesconocida
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (((CheckBox) v).isChecked()) {
							changeConocidaDesconocida(true);
						} else {
							changeConocidaDesconocida(false);
						}
					}
				});

	}

	/**
	 * Hiding the panel is what drops the image from the next send; resizedbitmap itself is kept.
	 */
	public void ignoreImage(View v) {
		imagePanel.setVisibility(View.GONE);		
	}
	
	/**
	 * Checks that external storage is mounted, prepares an output file URI and the permissions,
	 * and only then starts the camera, which writes the photo to that URI.
	 */
	public void takePicture(View v)
	{
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.d("CAMERA", "Almacenamiento externo no disponible");
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A null URI means the folder cannot be created, and no camera is opened then.
		fileUri = getOutputMediaFileUri();
		if (fileUri == null) {
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		int code = UIUtils.checkPermission(context, UIUtils.REQUEST_CODE_CAMERA,
				PermissionEnum.CAMERA.getDescription(),
						PermissionEnum.WRITE_EXTERNAL_STORAGE.getDescription());
		
		// On 0 the method returns without starting the camera; nothing in this class retries the
		// capture afterwards.
		if (code == 0) {
			return;
		}
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result, such as a cancelled camera or picker, leaves the current image and
        // panel untouched.
        if (resultCode == RESULT_OK) {
        	try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height, a quarter of the
				// pixels, before the scaling below.
				options.inSampleSize = 2;
				// recyclable, jelly beans, this bitmap doesn't require mutable
				// we don't need to modify it
				options.inPurgeable = true;
				Bitmap bmap = null;
				InputStream stream;
				
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					stream = getContentResolver().openInputStream(fileUri);
				} else if (requestCode == LOAD_IMAGE_GALLERY_REQUEST_CODE) {
					// The picker returns the chosen image's URI in the result intent; the camera
					// result is read from fileUri because the photo went to that file.
					Uri selectedImage = data.getData();
					stream = getContentResolver().openInputStream(selectedImage);
				} else {
					return;
				}
				// decodeStream returns null for data it cannot decode; the stream is closed before
				// that is checked.
				bmap = BitmapFactory.decodeStream(stream, null, options);
				stream.close();
				if (bmap == null) {
					UIUtils.alert(this, "¡Advertencia!", "No se pudo abrir la imagen.");
					return;
				}
				
				// Two copies from one decode: 1024 px for sending, 250 px only for the preview.
				resizedbitmap=scaleBitmap(bmap,1024);
				
				targetImage = findViewById(R.id.targetimages);
				targetImage.setImageBitmap(scaleBitmap(bmap,250));

				// Only a camera photo is a new file to announce to the media scanner; a gallery
				// pick already comes from the media store.
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					galleryAddPic();
				}
				
				imagePanel.setVisibility(View.VISIBLE);
        	} catch (IOException fe) {
        		fe.printStackTrace();
        		UIUtils.alert(this, "¡Advertencia!", "No se pudo abrir la imagen.");
        	}
        }
    }
    
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner takes a file Uri: the file's name ends the content Uri.
        mediaScanIntent.setData(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "TAE" + File.separator + fileUri.getLastPathSegment())));
        sendBroadcast(mediaScanIntent);
    }
    
    /**
     * Abre la galería para elegir una imagen
     */
    public void getPictureFromGallery(View view) {
    	// The result comes back to onActivityResult with the gallery request code and the picked
    	// URI in its data.
    	Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    	startActivityForResult(i, LOAD_IMAGE_GALLERY_REQUEST_CODE);
    }
    	
    /** Create a File for saving an image */
    private static Uri getOutputMediaFileUri() {
        // Files go in a subfolder of the shared Pictures directory, created on first use; a failed
        // mkdirs returns null, which takePicture checks.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TAE");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("TAE", "failed to create directory");
                return null;
            }
        }
        
        // The name is IMG_ plus the current time in the DateEnum.FILE_FORMAT pattern and a .jpg
        // suffix; the file is not created here, the camera writes it.
        SimpleDateFormat sdf = new SimpleDateFormat(DateEnum.FILE_FORMAT.getFormat(), new Locale("es", "MX"));
        String date = sdf.format(new Date());
        String path = mediaStorageDir.getPath() + File.separator + 
                "IMG_" + date + ".jpg";

        Log.d("Camera", path);
        
        File imageFile = new File(path);
        Log.d("Camera Name", imageFile.getName());
        // The camera app is given a content URI under the FileProvider authority to write through;
        // as this method is static, it relies on the context set in onCreate.
        return FileProvider.getUriForFile(context,"com.mx.pelriza.itprepaid.provider", imageFile);
    }
    
    /** Reduce la imagen para que ni el alto ni el ancho pasen de maxSize */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        // Scales by height first, then checks the width of the result, so both sides end at or
        // below maxSize with the aspect kept up to integer truncation; a bitmap within bounds
        // comes back unchanged. Example, maxSize 1024 and 2000x1500: the height pass gives
        // 1365x1024, then the width pass gives 1024x768. With maxSize 250 the same bitmap gives
        // 333x250, then 250x187.
        int inHeight = bitmap.getHeight();
        int inWidth = bitmap.getWidth();
        if (inHeight > maxSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (inWidth * ((float) maxSize / inHeight)), maxSize, true);
        }
        if (bitmap.getWidth() > maxSize) {
            float ratio = (float) maxSize / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, (int) (bitmap.getHeight() * ratio), true);
        }

        return bitmap;
    }
	
	
	/**
	 * Sends the form off the UI thread. Failures are stored in error rather than thrown, and
	 * onPostExecute shows either that error or a success alert that leads back.
	 */
	public class BillingDataTask extends BackAsyncTask {

		RestException error;
		/**
		 * Shadows the activity's field of the same name; getMethod and setMethod use this one,
		 * while the constructor hands its argument to BackAsyncTask.
		 */
		private String method;

		ResponseMessage responseMessage;

		public BillingDataTask(Context context, String method) {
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
		protected Object doInBackground(Void... params) {
			try {
				InternalStorageService storageService = InternalStorageService
						.getInstance();
				RestService restService = new RestService();
				String imageBase64 = null;
				
				// The image is encoded only while the preview panel is visible, and only then is
				// the image name set.
				if(imagePanel.getVisibility() == View.VISIBLE){
					imageBase64 = BillingDataActivity.this.getImageBase64(); 
					nombreImagenV = "rfc.jpg";
				}

				// The nip comes from the session data held by InternalStorageService.
				String nip = storageService.getSessionData().getNip();
				String razon = editTextBillingRazon.getText().toString();
				String rfc = editTextBillingRfc.getText().toString();
				String email = editTextBillingEmaildata.getText().toString();
				String calle = editTextBillingCalle.getText().toString();
				String cp = editTextBillingCodigoPostal.getText().toString();
				String noExterior = editTextBillingNumeroExterior.getText()
						.toString();
				String noInterior = editTextBillingNumeroInterior.getText()
						.toString();

				String nombreImagen = nombreImagenV; 
				// validFields has already required a non-zero state id before the task was
				// started.
				long idEstado = catalogoEstado.getId();
				// The checkbox means "unknown address", so conocida is true when it is not checked,
				// as onCreate reads the saved flag. For a known address the catalog ids are sent with
				// empty text. For an unknown one the text is sent with ids of 0.
				boolean conocida = !checkBillingDireccionDesconocida.isChecked();
				int idMunicipio = 0, idColonia = 0;
				String municipio = "", colonia = "";
				if (conocida) {
					idMunicipio = catalogoMunicipio.getIdMunicipio();
					idColonia = catalogoColonia.getIdColonia();
				} else {
					municipio = editTextBillingMunicipioDesconocido.getText().toString();
					colonia = editTextColoniaDesconocido.getText().toString();
				}
				
				responseMessage = restService.sendBillingData(BillingDataActivity.context, nip, razon, rfc, email,
						imageBase64, calle, cp, noExterior, noInterior, idEstado, idMunicipio, idColonia, conocida, municipio, colonia, nombreImagen);
				return responseMessage;
			} catch (RestException re) {
				error = re;
			} catch (Exception e) {
				error = new RestException("Servicio no disponible, por favor intente más tarde");
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// pd is inherited from BackAsyncTask; the dialog cannot be cancelled, so it stays
			// until onPostExecute dismisses it.
			pd = new ProgressDialog(BillingDataActivity.context);
			pd.setMessage("Cargando.");
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected void onPostExecute(final Object result) {
			// Cleared first so a new send is allowed whatever the outcome.
			task = null;
			pdDismiss();

			if (error != null) {
				UIUtils.alert(BillingDataActivity.context,"¡Advertencia!", error.getMessageError());
			} else if (responseMessage != null) {
				// The static context is cast back to the activity for alertBack.
				BillingDataActivity b = (BillingDataActivity)BillingDataActivity.context; 
				UIUtils.alertBack(BillingDataActivity.context,"Notificación", "Se enviaron los datos de facturación con éxito",b);
			}
		}

 
        
	}
	
	
	/**
	 * Swaps the visible address inputs and enables the postal code field only in unknown mode;
	 * known mode writes back cp, which is null before any colony was reported. It sets the
	 * checkbox itself and hides the address errors of both modes.
	 */
	private void changeConocidaDesconocida(boolean esDesconocida){

		if(esDesconocida){

			editTextBillingCodigoPostal.setEnabled(true);
			
			textmunicipdesioconocido.setVisibility(View.VISIBLE);
			editTextBillingMunicipioDesconocido.setVisibility(View.VISIBLE);
			textcoloniadesioconocida.setVisibility(View.VISIBLE);
			editTextColoniaDesconocido.setVisibility(View.VISIBLE);
			
			textmunicipioconocido.setVisibility(View.GONE);
			spinnerMunicipio.setVisibility(View.GONE);
			textcoloniaconocida.setVisibility(View.GONE);
			spinnerColonia.setVisibility(View.GONE);
			desactivarMensajes();
			checkBillingDireccionDesconocida.setChecked(true);
		} else {

			editTextBillingCodigoPostal.setEnabled(false);
			editTextBillingCodigoPostal.setText(cp);
			
			textmunicipioconocido.setVisibility(View.VISIBLE);
			spinnerMunicipio.setVisibility(View.VISIBLE);
			textcoloniaconocida.setVisibility(View.VISIBLE);
			spinnerColonia.setVisibility(View.VISIBLE);
			
			textmunicipdesioconocido.setVisibility(View.GONE);
			editTextBillingMunicipioDesconocido.setVisibility(View.GONE);
			textcoloniadesioconocida.setVisibility(View.GONE);
			editTextColoniaDesconocido.setVisibility(View.GONE);
			desactivarMensajes();
			checkBillingDireccionDesconocida.setChecked(false);
		}
	
	
	}

/**
 * Hides only the municipality and colony errors of both modes, so the errors of the mode just left
 * do not linger; the other error views are left as they are.
 */
public void desactivarMensajes(){
		
	TextView msgEditTextBillingMunicipioDelegacion = findViewById(R.id.editTextBillingMunicipioDelegacionError);
	TextView msgEditTextBillingColonia = findViewById(R.id.editTextBillingColoniaError);
	TextView msgEditTextBillingMunicipioDesconocido = findViewById(R.id.editTextBillingMunicipioDesconocidoError);
	TextView msgEditTextBillingColoniaDesconocido = findViewById(R.id.editTextColoniaDesconocidoError);

	msgEditTextBillingMunicipioDelegacion.setVisibility(View.GONE);
	msgEditTextBillingColonia.setVisibility(View.GONE);
	msgEditTextBillingMunicipioDesconocido.setVisibility(View.GONE);
	msgEditTextBillingColoniaDesconocido.setVisibility(View.GONE);

	
}
	
	// Regresa al menú principal
			@Override
			public void onBackPressed() {
				// CLEAR_TOP with SINGLE_TOP brings an existing menu instance forward and removes
				// the activities above it, then this activity finishes.
				Intent i = new Intent(this, GridMenuAdmin.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
	
	
	/**
	 * Codifica la imagen en Base64
	 */
	
	private String getImageBase64()
	{
		// JPEG at quality 80, then Base64 with URL_SAFE, which uses - and _ in place of + and /
		// and, without NO_WRAP, still breaks the output into lines. Requires resizedbitmap, which
		// is set whenever the panel is shown.
		ByteArrayOutputStream baos  = new ByteArrayOutputStream();
		resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] imageBytes = baos.toByteArray();
		return Base64.encodeToString(imageBytes, Base64.URL_SAFE);
	}
	
	public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        
        try {
            // Queries only the DATA column of the given URI and returns the first row's value; the
            // finally block closes the cursor even when the lookup throws.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


	/**
	 * Turns on help and the tutorial for the drawer; the ticket message is the name field below,
	 * which is set at construction, before this can be called.
	 */
	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer config = new ConfigBaseDrawer();
		config.setShowHelp(true);
		config.setTicketMessage(name);
		config.setShowTutorial(true);
		config.setTutorialURL("android/sub_facturacion.mp4");
		return config;
	}

	String name ="FACTURACIÓN-Llenar o editar datos fiscales";
}
