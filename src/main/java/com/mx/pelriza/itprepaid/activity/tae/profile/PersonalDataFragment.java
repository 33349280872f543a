/*
 * Shows and edits the signed-in user's profile: it fills the form and mood spinner from a Perfil,
 * checks the editable fields, and sends them, or a new profile photo, through
 * ActualizarPerfilTask. Photos come from the camera or the gallery via startActivityForResult, and
 * onActivityResult decodes, shrinks and Base64-encodes them before upload. The backtask field lets
 * only one upload run at a time; update and actualizarPerfil clear it. The birth-date field and
 * the context are static, so the date dialog and getOutputMediaFileUri reach whichever fragment
 * most recently ran onCreateView.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterMood;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.activity.tae.DepositActivity;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.MenuItem;
import com.mx.pelriza.itprepaid.model.NavDrawerItem;
import com.mx.pelriza.itprepaid.model.Perfil;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.task.ActualizarPerfilTask;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonalDataFragment extends Fragment implements View.OnClickListener {

	/**
	 * Singleton storage service; update writes the profile's mood into its session data.
	 */
	private InternalStorageService iss;
	private final static String TAG = Grid_Menu.class.getSimpleName();

	/**
	 * Static and shared by every instance; it holds the view of the last fragment whose
	 * onCreateView ran.
	 */
	private static EditText etFechaNacimiento;

	private Button btnSave;

	private TextView tvEmailSecundarioError;
	private TextView tvTelError;
	private TextView tvMovilError;
	private TextView tvAliasError;
	private TextView tvFechaNacError;

	private EditText etNombre;
	private EditText etAPaterno;

	private EditText etEmail;
	private EditText etAMaterno;
	private EditText etAlias;
	private EditText etEmailSecundario;
	private EditText etTelefono;
	private EditText etMovil;
	private ImageView ivPerfil;
	private Spinner spMood;
	private AdapterMood adapter;
	public BackAsyncTask backtask;
	/**
	 * Target Uri of the camera capture, set by takePicture and read back in onActivityResult and
	 * galleryAddPic.
	 */
	private Uri fileUri;

	/**
	 * Scaled photo waiting to be encoded by getImageBase64; it is set just before the upload task
	 * is built.
	 */
	private Bitmap resizedbitmap;

	private List<Catalogo> catalogo;

	/**
	 * Static copy of the host activity, used by the static getOutputMediaFileUri and by
	 * takePicture's permission check.
	 */
	private static Context context;

	private static final int LOAD_IMAGE_GALLERY_REQUEST_CODE = 0;
	private static final	int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.personal_data_fragment, container,
				false);
		iss = InternalStorageService.getInstance();
		// The camera app may run long enough for this fragment to be rebuilt, so the capture Uri
		// saved in onSaveInstanceState is restored here; otherwise the capture result would have
		// no Uri to open.
		if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");
		context = getActivity();
		tvFechaNacError = v.findViewById(R.id.tvPersonalDataFechaError);
		tvEmailSecundarioError = v
				.findViewById(R.id.tvPersonalDataEmailSecundarioError);
		tvTelError = v.findViewById(R.id.tvPersonalDataTelError);
		tvMovilError = v.findViewById(R.id.tvPersonalDataMovillError);
		tvAliasError = v.findViewById(R.id.tvPersonalDataAliasError);
		ivPerfil = v.findViewById(R.id.imageProfile);
		etNombre = v.findViewById(R.id.etPersonalDataNombre);
		etEmail = v.findViewById(R.id.etPersonalDataEmail);
		etAPaterno = v.findViewById(R.id.etPersonalDataAPaterno);
		etAMaterno = v.findViewById(R.id.etPersonalDataAMaterno);
		etEmailSecundario = v
				.findViewById(R.id.etPersonalDataEmailSecundario);
		etFechaNacimiento = v
				.findViewById(R.id.etPersonalDataFechaNacimiento);
		etTelefono = v.findViewById(R.id.etPersonalDataTelefono);
		etMovil = v.findViewById(R.id.etPersonalDataMovil);
		etAlias = v.findViewById(R.id.etPersonalDataAlias);
		spMood = v.findViewById(R.id.spPersonalDataMood);
		btnSave = v.findViewById(R.id.btnPersonalData);

		btnSave.setOnClickListener(this);
		ivPerfil.setOnClickListener(this);
		etFechaNacimiento.setOnClickListener(this);
		// The mood catalog is kept in a field because the spinner position indexes into it both on
		// save and when update selects a mood.
		catalogo = new CatalogSynchronizationService(getActivity()).getCatalogByType(CatalogType.MOOD);

		adapter = new AdapterMood(getActivity(), getTemas(catalogo));
		spMood.setAdapter(adapter);

		return v;
	}

	/**
	 * Pairs each mood with the drawable at the same index in array_images_mood, so the catalog
	 * order must match the resource order; with fewer images than moods, getDrawable finds no item
	 * at the extra indexes.
	 */
	private List<NavDrawerItem> getTemas(List<Catalogo> moods) {
		List<NavDrawerItem> items = new ArrayList<NavDrawerItem>();

		final TypedArray typedArray = getResources().obtainTypedArray(R.array.array_images_mood);
		for(int i = 0; i < moods.size(); i++) {

			NavDrawerItem n = new NavDrawerItem();
			n.setName(moods.get(i).getDescripcion());
			n.setImage(typedArray.getDrawable(i));
			items.add(n);
		}
		typedArray.recycle();
		return items;
	}

	/**
	 * Passes each profile value and its field to UIUtils.enableView, which decides per field
	 * whether it stays editable.
	 */
	private void allowUpdate(Perfil perfil) {

		UIUtils.enableView(perfil.getNombre(), etNombre);
		UIUtils.enableView(perfil.getEmail(), etEmail);
		UIUtils.enableView(perfil.getApePaterno(), etAPaterno);
		UIUtils.enableView(perfil.getApeMaterno(), etAMaterno);
		UIUtils.enableView(perfil.getAlias(),etAlias);
		UIUtils.enableView(perfil.getEmailSecundario(),etEmailSecundario);
		UIUtils.enableView(perfil.getFechaNacimiento(),etFechaNacimiento);
		UIUtils.enableView(perfil.getTelefono(),etTelefono);
		UIUtils.enableView(perfil.getMovil(),etMovil);
	}

	/**
	 * Fills the form from a server profile and clears backtask so a new save or photo upload can
	 * start.
	 */
	public void update(Perfil perfil) {

		backtask = null;
		iss.getSessionData().setEstadoAnimo(perfil.getEstadoAnimo());

		allowUpdate(perfil);

		etNombre.setText(perfil.getNombre());
		etEmail.setText(perfil.getEmail());
		etAPaterno.setText(perfil.getApePaterno());
		etAMaterno.setText(perfil.getApeMaterno());
		etAlias.setText(perfil.getAlias());
		etEmailSecundario.setText(perfil.getEmailSecundario());
		etFechaNacimiento.setText(perfil.getFechaNacimiento());
 		etTelefono.setText(perfil.getTelefono());
		etMovil.setText(perfil.getMovil());


		// With no photo in the profile, the image view keeps whatever it showed before.
		if (perfil.getFoto() != null) {
			Bitmap original = UIUtils.decodeImage64(perfil.getFoto());
			BitmapDrawable drawable = new BitmapDrawable(getResources(), DepositActivity.scaleBitmap(original, 250));
			ivPerfil.setImageDrawable(drawable);
		}

		// A Catalogo with only the id set is used as the search key, so indexOf finds the entry
		// through Catalogo.equals; if none matches it returns -1 and that index is passed to
		// setSelection.
		Catalogo animo = new Catalogo();
		animo.setId(Long.valueOf(perfil.getEstadoAnimo()));
		spMood.setSelection(this.catalogo.indexOf(animo));

		// The host activity must be a BaseDrawerActivity, or the cast fails; the drawer then shows
		// the mood just selected.
		NavDrawerItem navdrawerItem = (NavDrawerItem)spMood.getSelectedItem();
		((BaseDrawerActivity)getActivity()).changeMood(navdrawerItem.getName(), navdrawerItem.getImage());

	}

	/**
	 * Completion step for a save: frees the task slot and tells the user the changes were stored.
	 */
	public void actualizarPerfil() {
		backtask = null;
		UIUtils.alert(getActivity(),"Actualizar", "Cambios Guardados");
	}

	private boolean validate() {

		// The single & evaluates every check, so all four error labels are updated in one pass
		// instead of stopping at the first failure.
		boolean result = UIUtils.validateNotEmptyError(
				etAlias.getText().toString(), tvAliasError)
				& UIUtils.validateNotEmptyError(
				etEmailSecundario.getText().toString(),
				tvEmailSecundarioError)
				& UIUtils.validatePhoneError(etTelefono.getText().toString(),
				tvTelError)
				& UIUtils.validatePhoneError(etMovil.getText().toString(),
				tvMovilError);

		if (!result) {
			return false;
		}

		String fecha = etFechaNacimiento.getText().toString();

		// The birth date is optional: an empty field passes, and only a non-empty one is checked
		// against today.
		if(fecha == null || fecha.equals("")) {
			return result;
		}

		//validate
		if(UIUtils.dateBeforeEqualToday(etFechaNacimiento.getText()
				.toString())) {
			tvFechaNacError.setVisibility(View.GONE);
		}
		else {
			result = false;
			tvFechaNacError.setVisibility(View.VISIBLE);
			tvFechaNacError
					.setText("La fecha no puede ser mayor al día de hoy.");
		}

		return result;
	}

	@Override
	public void onClick(View v) {

		// The three branches are independent ifs on the view id, so exactly one matches per click.
		if (btnSave.getId() == v.getId()) {
			if (validate()) {
				// The mood is sent as the id of the catalog entry at the spinner's position,
				// relying on spinner and catalog sharing one order.
				doExecuteTask(new ActualizarPerfilTask(getActivity(), etAlias
						.getText().toString(), etEmailSecundario.getText()
						.toString(), etFechaNacimiento.getText().toString(),
						etTelefono.getText().toString(), etMovil.getText()
						.toString(), String.valueOf(catalogo
						.get(spMood.getSelectedItemPosition()).getId()), "pd",getResources().getString(R.string.postActualizaPerfil)));
			}
		}

		if (etFechaNacimiento.getId() == v.getId()) {
			showDatePickerDialog();
		}

		if(ivPerfil.getId() == v.getId()) {
			// The dialog passes the chosen row index to ImagenDialogListener, which maps 0 to
			// camera and 1 to gallery as ordered in getList.
			UIUtils.showSelectableItemList(getActivity(), "Cambiar Imagen de Perfil", getList(), new ImagenDialogListener());
			//Opcion del dailog 0 camara, 1 galeria
		}
	}

	private List<MenuItem> getList() {
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		menuItems.add(new MenuItem("Cámara",R.drawable.camara, null));
		menuItems.add(new MenuItem("Galería",R.drawable.galeria, null));
		return menuItems;
	}
	
	private void showDatePickerDialog() {
		DialogFragment fragment = new DatePickerFragment();
		fragment.show(getFragmentManager(), "Fecha");
	}

	/**
	 * Drops the new task when one is still pending, so repeated taps do not send duplicate
	 * requests until update or actualizarPerfil resets the field.
	 */
	private void doExecuteTask(BackAsyncTask backtask) {

		if (this.backtask != null) {
			return;
		}

		this.backtask = backtask;
		this.backtask.execute((Void[]) null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed pickers are ignored silently.
		if (resultCode == getActivity().RESULT_OK) {
			Bitmap bitmap;
			InputStream imageStream;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 halves each side while decoding, cutting memory fourfold before
				// scaleBitmap runs.
				options.inSampleSize = 2;
				options.inPurgeable = true;
				switch (requestCode) {
					case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
						imageStream = getActivity().getContentResolver().openInputStream(fileUri);
						bitmap = BitmapFactory.decodeStream(imageStream, null, options);
						break;
					case LOAD_IMAGE_GALLERY_REQUEST_CODE:

						Uri selectedImage = data.getData();

						imageStream = getActivity().getContentResolver().openInputStream(selectedImage);
						bitmap = BitmapFactory.decodeStream(imageStream, null, options);
						break;
					default:
						return;
				}
				imageStream.close();
				// decodeStream returns null for data it cannot decode, which is reported like an
				// unreadable file.
				if (bitmap == null) {
					UIUtils.alert(getActivity(), "¡Advertencia!", "No se pudo abrir la imagen.");
					return;
				}

				// With 1024, a 4000x3000 photo decodes at 2000x1500, is scaled by height to
				// 1365x1024, then by width to 1024x768.
				resizedbitmap = scaleBitmap(bitmap, 1024);
				doExecuteTask(new ActualizarPerfilTask(getActivity(), "perfil.jpg", getImageBase64(), "foto",getResources().getString(R.string.postActualizaPerfil)));

				// Only camera shots are new files, so only they are announced to the media
				// scanner.
				if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					galleryAddPic();
				}
			} catch (IOException e) {
				e.printStackTrace();
				UIUtils.alert(getActivity(), "¡Advertencia!", "No se pudo abrir la imagen.");
			}
		}
	}

	public void getPictureFromGallery() {

		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, LOAD_IMAGE_GALLERY_REQUEST_CODE);

	}

	/**
	 * Inner, not static, so it can call takePicture and getPictureFromGallery on the fragment that
	 * opened the dialog; any other index does nothing.
	 */
	class ImagenDialogListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
				case 0: //Camara
					PersonalDataFragment.this.takePicture();
					break;
				case 1:
					PersonalDataFragment.this.getPictureFromGallery();
					break;
			}
		}

	}

	/**
	 * Static so the fragment manager can recreate it; it writes through the static
	 * etFechaNacimiento because it holds no reference to the fragment.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// The picker always opens on today's date, not on the date already in the field.
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, year, month, day);

		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			// DatePicker months run from 0 to 11, so one is added before formatting.
			month = month + 1;

			// The date is written as dd/MM/yyyy (APP_FORMAT, which validate() parses) with zero
			// padding, e.g. 2024, 3, 7 becomes 07/03/2024. etFechaNacimiento is static so this static
			// dialog can reach the field of the fragment that opened it.
			etFechaNacimiento
					.setText(UIUtils.paddinLeft(
							String.valueOf(day), 2)
							+ "/"
							+ UIUtils.paddinLeft(
							String.valueOf(month), 2)
							+ "/"
							+ UIUtils.paddinLeft(
							String.valueOf(year), 4));
		}
	}

    /**
     * Shrinks so that neither side exceeds scalePixels, never enlarging; a bitmap already within
     * bounds is returned as the same object.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int scalePixels) {

        float mScale = 1;
        Bitmap compatible;
        if(bitmap.getHeight() > scalePixels) {
            // Shrink to the maximum height, keeping the aspect ratio
            mScale = ((float) scalePixels / (float) bitmap.getHeight());

            compatible = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * mScale), scalePixels, true);
        } else
            compatible = bitmap;

        if(compatible.getWidth() > scalePixels) {
            // Then shrink to the maximum width, keeping the aspect ratio
            mScale = ((float) scalePixels / (float) compatible.getWidth());

            compatible = Bitmap.createScaledBitmap(compatible, scalePixels,
                    (int)(compatible.getHeight() * mScale), true);

        }


        return compatible;
    }



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreateView so a capture survives the fragment being
		// recreated.
		outState.putParcelable("fileUri", fileUri);
	}

	/**
	 * Uses the same Pictures/TAE folder as getOutputMediaFileUri, so the rebuilt path points at
	 * the file the camera wrote.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The scanner takes a file Uri: the file's name ends the content Uri.
		mediaScanIntent.setData(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "TAE" + File.separator + fileUri.getLastPathSegment())));
		getActivity().sendBroadcast(mediaScanIntent);
	}

	public void takePicture() {
		// Without mounted external storage there is nowhere to write the capture, so nothing
		// starts and only a log line is written.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// fileUri is set before the permission check, so it is already in place when the
			// capture result arrives.
			fileUri = getOutputMediaFileUri();
			if (fileUri == null) {
				return;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

			// A result of 0 from UIUtils.checkPermission stops here without starting the camera,
			// so the user must tap again once it returns something else.
			if(UIUtils.checkPermission(context,UIUtils.REQUEST_CODE_CAMERA,
					PermissionEnum.CAMERA.getDescription(),
									PermissionEnum.WRITE_EXTERNAL_STORAGE.getDescription()) == 0) {
				return;
			}

			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}
		else
			Log.d("CAMERA", "Almacenamiento externo no disponible");
	}


	/**
	 * Returns null when the pictures directory cannot be created; takePicture then does not start
	 * the camera.
	 */
	private static Uri getOutputMediaFileUri() {

		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "TAE");

		if(!mediaStorageDir.exists()) {
			if(!mediaStorageDir.mkdirs())
				return null;
		}

		// Names use second resolution, so two captures within the same second map to the same
		// file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", new Locale("es", "MX")).format(new Date());
		String imgPath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
		File image = new File(imgPath);
		// Depends on the static context, so onCreateView must have run first; the provider turns
		// the file path into a content Uri the camera app can write to.
		return FileProvider.getUriForFile(context,
				"com.mx.pelriza.itprepaid.provider",
				image);
	}

	private String getImageBase64() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 80 keeps the upload small; the scaling in onActivityResult has already
		// capped both sides at 1024.
		resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] byteArrayImage = baos.toByteArray();

		// URL_SAFE uses - and _ in place of + and /, and without NO_WRAP the text also contains
		// line breaks.
		return Base64.encodeToString(byteArrayImage, Base64.URL_SAFE);
	}

}
