/*
 * Abstract base for app screens that share a navigation drawer, a toolbar showing the profile
 * picture, a mood label and optional help and tutorial buttons. onCreate builds the shared frame
 * and reads the profile image and mood from the InternalStorageService session. A subclass then
 * calls inflateNewLayout to put its own layout into the frame, which also loads that screen's help
 * configuration. Drawer choices either start another screen or run one background task at a time
 * through doExecuteTask, and the public post* methods receive task results and free that slot. A
 * missing session sends the user back to MainActivity.
 */
package com.mx.pelriza.itprepaid.activity.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.MainActivity;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.activity.tae.DepositActivity;
import com.mx.pelriza.itprepaid.activity.tae.ReloadActivity;
import com.mx.pelriza.itprepaid.activity.tae.profile.ProfileVPPagerActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Carrier;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.NavDrawerItem;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.BalanceInquiryTask;
import com.mx.pelriza.itprepaid.task.CarrierTask;
import com.mx.pelriza.itprepaid.utils.AplicationAnalytics;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click interfaces so the activity itself handles taps on the profile image;
 * onItemClick stays empty because drawer taps arrive through the GestorInteractionsListener given
 * to the adapter.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private Context context;
	private RecyclerView drawerList;
	/**
	 * The one task allowed to run; while it is non-null, new tasks are refused until a post*
	 * callback sets it back to null.
	 */
	private BackAsyncTask backtask;
	private List<NavDrawerItem> listItems;
	private Adapter_NavDrawer adapter;
	private GestorInteractionsListener gestorInteractionsListener;
	public ImageView imagePerfil;
	/**
	 * Last profile image decoded by updateImages; once set, onPrepareOptionsMenu uses it for the
	 * toolbar icon.
	 */
	private Bitmap bitmapPerfil;
	private ScrollView scroll;
	InternalStorageService iss;
	private String TAG  = BaseDrawerActivity.class.getSimpleName();
	private static final String mensaje = "Se ha solicitado informaci\u00f3n para el servicio: ";
	/**
	 * Resource id of the layout passed to inflateNewLayout; compared with layout ids so a drawer
	 * entry or profile tap does nothing when the user is already on that screen.
	 */
	public int layout;
	private TextView tvMood;
	private ImageButton helpButton;
	private ImageButton tutorialButton;
	/**
	 * Set only by inflateNewLayout, so the help and tutorial buttons depend on that call having
	 * happened before they are tapped.
	 */
	private ConfigBaseDrawer helpConfig;
	RequestHelpTask requestTask;
	/**
	 * Topic number sent with every help request made from this screen.
	 */
	private int tema = 11;
	private ImageButton closeButton;
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.context = this;
		// The frame layout must be set before any findViewById below, since the drawer, toolbar
		// and header views all live in it.
		setContentView(R.layout.activity_base_navigation_drawer);
		iss = InternalStorageService.getInstance();

		drawerLayout = findViewById(R.id.drawerTae);
		drawerList 	 = findViewById(R.id.listDrawer);


		//Inicializacion de la interfaz de comunicacion del gestor
		gestorInteractionsListener = new GestorInteractionsListener() {

			@Override
			public void clickOnItem(int position) {

				// Positions handled: 0 Grid_Menu, 1 GridMenuPS, 2 carrier task, 3 balance task, 4
				// exit confirmation; any other position only closes the drawer.
				switch(position) {

					case 0:
						if(layout != R.layout.grid_menu) {
							// CLEAR_TOP with SINGLE_TOP brings an existing instance of the menu
							// forward instead of stacking a new copy.
							startActivity(new Intent(context, Grid_Menu.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
						}
						break;
					case 1:
						if(layout != R.layout.grid_menu_ps) {
							// Only the exact string "1" in the session's pagoAutorizado grants
							// access; any other value shows the no-permission notice.
							if(iss.getSessionData().getPagoAutorizado().equals("1")) {
								startActivity(new Intent(context, GridMenuPS.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
							}else{
								UIUtils.alert(context,"Aviso","No tiene permisos para ejecutar esta acci\u00f3n.");
							}
						}
						break;
					case 2:
						// Skipped when already on the reload screen; doExecuteTask also ignores it
						// while another task is pending.
						if(layout != R.layout.activity_reload)
							doExecuteTask(new CarrierTask(BaseDrawerActivity.this, getResources().getString(R.string.postCarrier)));
						break;
					case 3:
						doExecuteTask(new BalanceInquiryTask(context, getResources().getString(R.string.postTaskSaldo)));
						break;
					case 4:
						confirmExit();
						break;
				}
				// Runs for every position, including ones that did nothing, so the drawer always
				// closes after a tap.
				drawerLayout.closeDrawer(findViewById(R.id.contentDrawer));
			}
		};

		imagePerfil = findViewById(R.id.imagePerfil);
		tvMood	= findViewById(R.id.tvAnimo);
		imagePerfil.setOnClickListener(this);
		scroll = findViewById(R.id.scroll);
		((AplicationAnalytics) getApplication()).getTracker();
		
		
		// Must run before the adapter is built below, because the adapter takes listItems.
		fillList();
				
		Toolbar toolBar = findViewById(R.id.toolbar);
		// Installing the toolbar here is what lets getSupportActionBar return a non-null bar for
		// the calls further down.
		setSupportActionBar(toolBar);

		
		adapter = new Adapter_NavDrawer(getApplicationContext(), listItems, gestorInteractionsListener);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this); //Orientacion lineal
		drawerList.setLayoutManager(linearLayoutManager);	//Seteamos el layout del recyclerview
		drawerList.setHasFixedSize(true); 		//el tamaño del recyclerview no cambia con su contenido
		drawerList.setAdapter(adapter);

		// Both callbacks scroll the page content back to the top, so the screen is at the top
		// whenever the drawer opens or closes.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar, R.string.drawer_open, R.string.drawer_close)  {

			@Override
		    public void onDrawerClosed(View drawerView) {	
		        super.onDrawerClosed(drawerView);
		        scroll.requestFocus();	
		    	scroll.scrollTo(0, 0);
		    }

			@Override
		    public void onDrawerOpened(View view) {
		        scroll.requestFocus();	
		        scroll.scrollTo(0, 0);
		    }
			
		};

		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		drawerToggle.syncState();

		List<Catalogo> moods = new CatalogSynchronizationService(this).getCatalogByType(CatalogType.MOOD);
		TypedArray items = getResources().obtainTypedArray(R.array.array_images_mood);//obtenemos los imagenes de los animos
		// Without session data the user is sent to MainActivity, but the rest of onCreate still
		// runs.
		if(iss != null && iss.getSessionData() != null) {
			if (iss.getSessionData().getImageProfile() != null) {
				Drawable d = new BitmapDrawable(getResources(), iss.getSessionData().getImageProfile());
				imagePerfil.setImageDrawable(d);
			}
			if (iss.getSessionData().getEstadoAnimo() != null) {
				// The stored mood is a numeric id kept as text; a non-numeric value makes parseInt
				// throw here.
				int idDescripcion = Integer.parseInt(iss.getSessionData().getEstadoAnimo());
				Catalogo moodActual = new Catalogo();
				moodActual.setId((long) idDescripcion);

				// The mood is looked up through Catalogo equality on the id. The same index picks
				// the icon from array_images_mood, so the catalog order and the image array order
				// must match. A mood missing from the catalog leaves the label as it is.
				int index = moods.indexOf(moodActual);
				if (index != -1) {
					Catalogo currentMood = moods.get(index);
					changeMood(currentMood.getDescripcion(), items.getDrawable(index));
				}
			}
		}else{
			exitApp(null);
		}
		// Returns the typed array to the system; any drawable must be read from it before this, as
		// changeMood did above.
		items.recycle();

		helpButton = findViewById(R.id.helpTicket);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Use the Builder class for convenient dialog construction
				AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(context, R.style.CustomThemeDialog));
				builder.setTitle("Confirmaci\u00f3n de solicitud ayuda")
						.setMessage("\u00bfDesea levantar el ticket para solicitar ayuda?")
						.setCancelable(true)
						.setIcon(R.drawable.ic_launcher)
						.setPositiveButton("Si", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Example: with a ticket message "X", the body is the fixed
								// prefix, two spaces and "X", sent together with tema 11.
								doExecuteTask(new RequestHelpTask(context, getResources().getString(R.string.postReqHelp), "Se ha solicitado informaci\u00f3n para el servicio:  " + helpConfig.getTicketMessage(), tema));
							}
						})
						.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				// Create the AlertDialog object and return it
				builder.create().show();
			}
		});
		videoView = findViewById(R.id.videoTutView);
		closeButton = findViewById(R.id.closeTut);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stops streaming and restores the buttons exactly as the completion listener
				// below does.
				videoView.stopPlayback();
				tutorialButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
			}
		});

		tutorialButton = findViewById(R.id.helpTutorial);
		tutorialButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A null or blank tutorial path shows a pointer to the portal instead of playing
				// anything.
				if(helpConfig.getTutorialURL() != null && !helpConfig.getTutorialURL().trim().equals("")) {

					tutorialButton.setVisibility(View.GONE);
					closeButton.setVisibility(View.VISIBLE);

					videoView.setVisibility(View.VISIBLE);
					// The configured path is appended to a fixed base address to form the stream
					// location.
					Uri video = Uri.parse("http://tutorials.example/"  +helpConfig.getTutorialURL());


					videoView.setVideoURI(video);
					MediaController mc = new MediaController(BaseDrawerActivity.this.context);
					// The playback controls are positioned relative to the activity's content root
					// rather than the video view.
					mc.setAnchorView(getWindow().getDecorView().findViewById(android.R.id.content));
					videoView.setMediaController(mc);
					videoView.requestFocus();
					videoView.start();
					videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							videoView.stopPlayback();
							tutorialButton.setVisibility(View.VISIBLE);
							closeButton.setVisibility(View.GONE);
							videoView.setVisibility(View.GONE);

						}
					});
				}else{
					UIUtils.alert(BaseDrawerActivity.this.context, "Notificaci\u00f3n", "Consulta nuestro portal para m\u00e1s informaci\u00f3n.");
				}
			}
		});

		// Reset on first show so the page opens at the top rather than scrolled to a focused
		// child.
		scroll.requestFocus();
		scroll.scrollTo(0, 0);
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer indicator consistent after configuration changes the activity handles
		// itself.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu_base_activity, menu);
		MenuItem item = menu.findItem(R.id.imageProfile);
		// Same session check as onCreate; the toolbar icon is the stored profile image passed
		// through DepositActivity.scaleBitmap with 96.
		if(iss != null && iss.getSessionData() != null) {
			if (iss.getSessionData().getImageProfile() != null)
				item.setIcon(new BitmapDrawable(getResources(), DepositActivity.scaleBitmap(iss.getSessionData().getImageProfile(), 96)));
		}else{
			exitApp(null);
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	
		MenuItem item = menu.findItem(R.id.imageProfile);
		
			// When updateImages has set a new image, it replaces the icon and is saved back into
			// the session, where onCreate of later screens reads it.
			if(bitmapPerfil != null) {
				
				item.setIcon(new BitmapDrawable(getResources(),DepositActivity.scaleBitmap(bitmapPerfil,96)));
				iss.getSessionData().setImageProfile(bitmapPerfil);
				return true;
			}
		        
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onClick(View view) {
		
		if(view.getId() == imagePerfil.getId() && layout != R.layout.activity_profile_pager)
		    goToProfile();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// add the functionality to nav drawer toggle to open or close
		//on tap event on toggle button
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();//get item id of selected menu
		// Opens the profile from the toolbar icon unless already on the profile layout; the event
		// is still passed on to super.
		if  (id == R.id.imageProfile && layout != R.layout.activity_profile_pager)
		 	goToProfile();
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	
		super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {}
	
	/**
	 * One task at a time: a new request is dropped, not queued, while another is pending. The null
	 * varargs array is passed because the tasks take no parameters.
	 */
	private void doExecuteTask(BackAsyncTask backtask){
		
		if(this.backtask != null) return;
		
		this.backtask = backtask;
		this.backtask.execute((Void[])null);
		
	}


	
	/**
	 * Only the positive button leaves the app; cancel or back just dismisses the dialog.
	 */
	public void confirmExit(){

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(this, R.style.CustomThemeDialog));
			builder.setTitle("\u00a1Advertencia!")
			       .setMessage("\u00bfSeguro que desea salir de la aplicaci\u00f3n?")
			       .setCancelable(true)
			       .setIcon(R.drawable.ic_launcher)
			       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			           dialog.cancel();
			           exitApp(null);
			           }
			       })
			       .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
		// Create the AlertDialog object and return it
		    builder.create().show();
	}
	
	/**
	 * Starts MainActivity with flags that clear activities stacked above it; the View argument is
	 * not used.
	 */
	public void exitApp(View view){
		
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
	    startActivity(intent);

	}
	
	/**
	 * Names and icons come from two resource arrays matched by index, so both must list the
	 * entries in the same order.
	 */
	private void fillList(){
		
		listItems = new ArrayList<NavDrawerItem>();
		NavDrawerItem item;
		String[] navItemsArray = getResources().getStringArray(R.array.nav_drawer_item_array);
		TypedArray items = getResources().obtainTypedArray(R.array.array_nav_drawer_images);

		for (int i = 0; i < navItemsArray.length; i++) {
			item = new NavDrawerItem();
			item.setName(navItemsArray[i]);
			item.setImage(items.getDrawable(i));
			listItems.add(item);
		}

		items.recycle();
	}

	/**
	 * Must be called after super.onCreate, since it uses the help and tutorial buttons found
	 * there. Each call asks the subclass for a fresh help config, then puts the given layout where
	 * the view with id content was.
	 */
	public View inflateNewLayout(int layout) {

		this.helpConfig = getHelpConfig();
		if(helpConfig.isShowHelp()){
			helpButton.setVisibility(View.VISIBLE);
		}else{
			helpButton.setVisibility(View.GONE);
		}
		if(helpConfig.isShowTutorial()){
			tutorialButton.setVisibility(View.VISIBLE);
		}else{
			tutorialButton.setVisibility(View.GONE);
		}


		this.layout = layout;
		View placeHolder = findViewById(R.id.content);
		RelativeLayout parent = (RelativeLayout) placeHolder.getParent();
		int index = parent.indexOfChild(placeHolder);
		parent.removeView(placeHolder);
		
		// Inflating against the parent with attachToRoot false gives the new view RelativeLayout
		// parameters from its XML; adding it at the old index keeps the placeholder's place among
		// its siblings.
		View v = getLayoutInflater().inflate(layout, parent, false);
		parent.addView(v, index);
		return v;
	}

	/**
	 * Decodes the Base64 image, shows it in the drawer header scaled with 250, stores the full
	 * bitmap in the session, and invalidates the menu so onPrepareOptionsMenu refreshes the
	 * toolbar icon.
	 */
	public void updateImages(String image64) {

		bitmapPerfil = UIUtils.decodeImage64(image64);
		Drawable d = new BitmapDrawable(getResources(),DepositActivity.scaleBitmap(bitmapPerfil,250));
		imagePerfil.setImageDrawable(d);
		iss.getSessionData().setImageProfile(bitmapPerfil);
		supportInvalidateOptionsMenu();
	}

	/**
	 * Balance callback; the task slot is cleared first so a null reply still frees it.
	 */
	public void postTaskSaldo(ResponseMessage saldo) {
		backtask = null;
		if(saldo != null){
			
			String cadena = saldo.getMessage();
			// Keeps the text after the first colon: "Saldo:150.50" gives "150.50" before
			// formatting; with no colon indexOf gives -1, so the whole message is kept.
			String parte = cadena.substring(cadena.indexOf(':')+1);
			UIUtils.alert(this, "Saldo Actual",  UIUtils.moneyFormat(parte));

		backtask = null;	
		}
		
	}

	/**
	 * Error code 300 and an empty or null list end in the same no-permission notice; other errors
	 * show the service-unavailable alert with the server message. A non-empty list goes to
	 * ReloadActivity as JSON under the "carriers" extra.
	 */
	public void postCarrier(List<Carrier> posiblesCompanias, RestException error) {
		backtask = null;
		if(error != null) {
			
			if(error.getErrorCode() == 300){
				UIUtils.alert(this,"\u00a1Advertencia!", "No tienes permisos para realizar esta operaci\u00f3n");
			} else {
				UIUtils.unavailableServiceAlert(this, error.getMessageError());
			}
			return;
		}

		if(posiblesCompanias != null && posiblesCompanias.size() != 0) {
			Intent i = new Intent(this,ReloadActivity.class);
			Gson gson = new Gson();
			i.putExtra("carriers", gson.toJson(posiblesCompanias));
			startActivity(i);
		}else{
			UIUtils.alert(this,"\u00a1Advertencia!", "No tienes permisos para realizar esta operaci\u00f3n");
		}
	}

	private void goToProfile() {
		startActivity(new Intent(getApplicationContext(), ProfileVPPagerActivity.class));
	}

	/**
	 * A null result only frees the task slot; on failure RequestHelpTask has already shown the
	 * error before calling back.
	 */
	public void postReqHelp(String result){
		backtask = null;
		if(result != null){
			UIUtils.alert(this, "\u00a1Advertencia!", result);
		}
	}

	/**
	 * Puts the mood text in the label with the icon drawn on its right side.
	 */
	public void changeMood(String message, Drawable icon){
		tvMood.setText(message);
		tvMood.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
	}


	/**
	 * Sends a help ticket in the background and then, on the UI thread, reports back by calling a
	 * method on its context chosen by the method name given to the constructor.
	 */
	public class RequestHelpTask extends BackAsyncTask {

		RestException error;
		String body;

		/**
		 * The tema argument is not stored; doInBackground sends the outer activity's tema field.
		 */
		public RequestHelpTask(Context context, String method, String body, int tema) {
			super(context, method);
			this.body = body;
		}

		@Override
		protected Object doInBackground(Void... params) {

			try{
				InternalStorageService iss = InternalStorageService.getInstance();

				RestService service = new RestService();
				// Sends the body, the topic and the session nip. A RestException is kept as is;
				// any other failure becomes a generic unavailable message; both paths return null.
				return service.solicitarAyuda(this.getContext(), body, tema, iss.getSessionData().getNip());
			} catch (RestException re) {
				error = re;
			}catch(Exception e){
				error = new RestException("Servicio no disponible, por favor intente despues");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object resultado) {
			pdDismiss();

			if(this.error != null) {
				UIUtils.alert(getContext(), "\u00a1Advertencia!", error.getMessageError());
			}

			String result = (String) resultado;

			try {
				// getMethod finds a public method, inherited ones included, with that name and one
				// String parameter on the context's runtime class. It is called even after a
				// failure, with null, so the activity can free its task slot; lookup or call
				// errors are printed and otherwise ignored.
				Method met = getContext().getClass().getMethod(this.getMethod(), String.class);
				met.invoke(this.getContext(), result);
			} catch (Exception ex) {ex.printStackTrace();}

		}
	}

	/**
	 * Supplied by each subclass to decide whether the help and tutorial buttons show and to
	 * provide the ticket message and tutorial path; read on every inflateNewLayout call.
	 */
	public abstract ConfigBaseDrawer getHelpConfig();

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics records when each screen is
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the camera request code is handled; other codes end with no action. If the request
		// was cancelled and permissions is empty, the loop shows nothing.
		switch (requestCode) {
			case UIUtils.REQUEST_CODE_CAMERA:{
				// For the camera request, the first denied permission shows the camera/phone notice
				// once and stops.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						UIUtils.AlertPermissions(this, R.string.cdn_phone_camera);
						return;
					}
				}
			}
		}
	}
}
