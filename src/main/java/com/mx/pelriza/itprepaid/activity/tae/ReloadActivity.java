/*
 * Sells a prepaid reload: the user picks a company and an amount from two spinners and enters a
 * phone number. Companies come from the "carriers" JSON extra, and picking one rebuilds the amount
 * spinner from that carrier's amounts. rechargeCredit validates the phone number, asks for
 * confirmation with the formatted amount, and then runs CreditTask. CreditTask calls RestService
 * off the main thread and shows the result or the error. The task field blocks a second charge
 * while one is running.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Carrier;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Reload;
import com.mx.pelriza.itprepaid.model.SessionData;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ReloadActivity extends BaseDrawerActivity implements AdapterView.OnItemSelectedListener {

	private static final String LOGTAG = ReloadActivity.class.getSimpleName();

	/**
	 * Indexed by spinner position: listcompanias is built from this array in the same order, so
	 * position N of the company spinner is carriers[N].
	 */
	private Carrier[] carriers;
	private Spinner spinnerMontos;
	private EditText phoneNumber;
	private EditText clave;
	private CreditTask task = null;
	private List<String> listcompanias = null;
	private List<String> montos = null;
	private String amount;
	private Context context;
	/**
	 * Position of the last selected company. CreditTask and the confirmation text read it to pick
	 * the carrier.
	 */
	private int carrierSelected;
	String name = "RECARGAS";

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		super.inflateNewLayout( R.layout.activity_reload );
		context = this;
		clave = findViewById( R.id.claveR );
		clave.setTypeface( Typeface.DEFAULT );
		phoneNumber= findViewById( R.id.phoneNumber );
		Bundle extras = getIntent().getExtras();
		Gson gson = new Gson();
		carriers = gson.fromJson( extras.getString( "carriers" ), Carrier[].class );
		Spinner spinnerCompanias = findViewById( R.id.spinnerCompanies );
		initSpinnerValues( spinnerCompanias );
		TextView line = findViewById( R.id.marquee1 );
		UIUtils.animateMarquee( line );
		line = findViewById( R.id.marquee2 );
		UIUtils.animateMarquee( line );
		line = findViewById( R.id.marquee3 );
		UIUtils.animateMarquee( line );
	}

	private void initSpinnerValues( Spinner spinner ) {
		listcompanias = new ArrayList<String>();
		for( Carrier carrier : carriers ) {
			listcompanias.add( carrier.getCarrier() );
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>( this, R.layout.spinner_item, listcompanias );
		dataAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );
		spinner.setAdapter( dataAdapter );
		spinner.setPrompt( "companias" );
		spinner.setOnItemSelectedListener( this );
	}

	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
		// Rebuilds the amount spinner each time a company is selected, turning every amount of
		// carriers[position] into a string. Picking another company replaces the amount list and
		// its selection.
		montos = new ArrayList<String>();
		for( int x = 0; x < carriers[ position ].getMontos().size(); x++ ) {
			montos.add( String.valueOf( carriers[ position ].getMontos().get( x ) ) );
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>( this, R.layout.spinner_item, montos );
		dataAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );
		spinnerMontos = findViewById( R.id.spinnerMonto );
		spinnerMontos.setAdapter( dataAdapter );
		spinnerMontos.setPrompt( "Montos Disponibles" );
		carrierSelected = position;
	}

	@Override
	public void onNothingSelected( AdapterView<?> parent ) {
	}

	public void rechargeCredit( View view ) {
		// A non-null task means a charge is in progress; the tap is ignored before even the
		// keyboard is hidden.
		if( task != null ) return;
		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );

		if( validFields() ) {
			// Fixed symbols keep the confirmation text the same on every device locale. For
			// example, an amount of 1500 is shown as "1,500.00" and 50 as "50.00".
			DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
			simbolos.setDecimalSeparator( '.' );
			simbolos.setGroupingSeparator( ',' );
			DecimalFormat decimal = new DecimalFormat( "#,###,##0.00", simbolos );
			float montoFloat = Float.parseFloat( spinnerMontos.getSelectedItem().toString() );
			AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper( this,
					R.style.CustomThemeDialog ) );
			builder.setTitle( "¡Advertencia!" )
					.setMessage( "Se va a cobrar una recarga al número " + phoneNumber.getText().toString()
							+ " por un monto de $ " + decimal.format(montoFloat)
							+" de la compania " + carriers[ carrierSelected ].getCarrier()
							+ "\nLe sugerimos cobrar en este momento." )
					.setCancelable( true ).setIcon( R.drawable.ic_launcher )
					.setPositiveButton( "Si", new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int id ) {
							// Checked again because the dialog can be confirmed after another
							// charge has started; only the first confirmation creates a task.
							if( task == null ) {
								// The post method is null because CreditTask overrides
								// onPostExecute and handles the result itself.
								task = new CreditTask( context, null );
								task.execute( ( Void[] ) null );
							}
						}
					} ).setNegativeButton( "Cancelar", new DialogInterface.OnClickListener() {

						@Override
						public void onClick( DialogInterface dialog, int which ) {
							dialog.cancel();
						}
					} );
			builder.create().show();
		}
	}

	public void ultimasRecargas( View view ) {
		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
		startActivity( new Intent( this, ReloadListActivity.class ) );
	}

	/**
	 * Only the phone number is validated; a failure shows its error in phoneNumberError and blocks
	 * the confirmation dialog.
	 */
	public boolean validFields() {
		TextView messageErrorPhone = findViewById( R.id.phoneNumberError );
		boolean valid = true;
		valid = UIUtils.validatePhoneError( phoneNumber.getText().toString(), messageErrorPhone ) & valid;
		return valid;
	}

	@Override
	public void onBackPressed() {
		// Goes back to Grid_Menu with CLEAR_TOP and SINGLE_TOP, which removes the activities above
		// an existing menu instance and reuses it, then finishes this screen.
		Intent intent = new Intent( this, Grid_Menu.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		startActivity( intent );
		finish();
	}

	/**
	 * Sends the reload request in the background. It keeps either the Reload response or a
	 * RestException, and onPostExecute shows whichever one was set.
	 */
	public class CreditTask extends BackAsyncTask {
		RestException error;
		Reload reload;

		public CreditTask( Context context, String postmethod ) {
			super( context, postmethod );
		}

		@Override
		protected Object doInBackground( Void... params ) {
			try {
				InternalStorageService iss = InternalStorageService.getInstance();
				// The carrier id and the selected amount go through UIUtils.paddinLeft with widths
				// 3 and 4 before being sent; amount is also kept in the activity field.
				String compania = UIUtils.paddinLeft( carriers[ carrierSelected ].getIdCarrier().toString(), 3 );
				amount = UIUtils.paddinLeft( spinnerMontos.getSelectedItem().toString(), 4 );
				RestService restService = new RestService();
				reload = restService.reloads(
						context,
						iss.getSessionData().getPassword(),
						phoneNumber.getText().toString(),
						amount,
						compania,
						iss.getSessionData().getPassword(),
						iss.getSessionData().getNip() );
				Log.d( "----------->" + reload, compania );
			} catch( RestException ex ) {
				error = ex;
			} catch( Exception e ) {
				error = new RestException( "Por favor intenta mas tarde." );
			}
			return reload;
		}

		@Override
		protected void onPostExecute( Object result ) {
			// Cleared before any alert so the user can start a new charge after an error.
			task = null;
			pdDismiss();
			if( error != null ) {
				UIUtils.alert( context, "¡Aviso!", error.getMessageError() );
				return;
			}
			if( reload != null ) {
				SessionData sessiondata = InternalStorageService.getInstance().getSessionData();
				String mensaje = reload.getMessage();
				// A stored session message is shown above the reload message only if it is longer
				// than 4 characters and does not start with "http". For example, "Promo del dia"
				// is prepended with a blank line, while a link starting with "http" is left out.
				if( sessiondata.getMessage() != null && sessiondata.getMessage().length() > 4
						&& !sessiondata.getMessage().substring( 0, 4 ).equals( "http" ) ) {
					mensaje = sessiondata.getMessage() + "\n\n" + reload.getMessage();
				}
				// The cast holds because context was set to this activity in onCreate.
				UIUtils.alertBack( context, "Notificación", mensaje, (ReloadActivity)context );
			}
		}
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer cbd = new ConfigBaseDrawer();
		cbd.setShowHelp( true );
		cbd.setTicketMessage( name );
		cbd.setShowTutorial( true );
		cbd.setTutorialURL("android/recargas_electronicas.mp4");
		return cbd;
	}

}
