/*
 * Returns balance through a chosen cashier. Cashiers come from the "cajeros" JSON extra and fill a
 * spinner whose position is kept in cashierIndex. The return button validates the key field, asks
 * for confirmation, and starts RegresarSaldoTask. That task posts the session NIP, the cashier NIP
 * and the key to RestService. It then uses reflection to invoke the method named by its post
 * method, postReturnBalance, on the context. taskTransfer blocks a second request until the task
 * finishes or is cancelled.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Cashier;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReturnBalanceActivity extends BaseDrawerActivity implements
		AdapterView.OnItemSelectedListener {

	private Cashier[] cashierArray;
	/**
	 * A fixed-size list view over cashierArray in the same order, so spinner position N is
	 * cajeros.get(N).
	 */
	private List<Cashier> cajeros=null;
	/**
	 * Defaults to 0, matching the spinner's first item until onItemSelected reports a different
	 * position.
	 */
	private int cashierIndex;
	private EditText clave;
	private Context context;
	private RegresarSaldoTask taskTransfer = null;
    String name="TRANSFERENCIAS-Regresar saldo";
	private Button regresarSButton;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		super.inflateNewLayout( R.layout.return_balance_layout );
		context = this;
		clave = findViewById( R.id.clave );
		clave.setTypeface( Typeface.DEFAULT );
		Spinner spinnerClient = findViewById( R.id.spinnerClient );
		initSpinnerValues( spinnerClient );
		regresarSButton = findViewById( R.id.returnButton );
		regresarSButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The click listener passes null because regresarSButton does not use its View
				// argument.
				regresarSButton( null );
			}
		} );
	}

	private void initSpinnerValues( Spinner spinner ) {
		Bundle extras = getIntent().getExtras();
		Gson gson = new Gson();
        cashierArray = gson.fromJson( extras.getString( "cajeros" ), Cashier[].class);
        cajeros = Arrays.asList( cashierArray );
        List<String> nombres = new ArrayList<String>();
        for( Cashier cashier : cashierArray){
            nombres.add( cashier.getNombreCompleto() );
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item, nombres );
        dataAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );
				spinner.setAdapter( dataAdapter );
		spinner.setPrompt( "cajeros" );
		spinner.setOnItemSelectedListener( this );
		// With no cashiers the spinner is disabled. A request would then fail at cajeros.get(0)
		// and end in the generic "Servicio no disponible" error.
		if( nombres.size() == 0 ){
			spinner.setEnabled( false );
		}
	}

	public void regresarSButton( View view ) {
		// A running transfer ignores further taps before validation or the dialog.
		if( taskTransfer != null ) return;
		if( validFields() ) {
			AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper( this,
					R.style.CustomThemeDialog ) );
			builder.setTitle( "¡Advertencia!" )
					.setMessage( "¿Está seguro que quiere realizar esta acción ?" )
					.setCancelable( true ).setIcon( R.drawable.ic_launcher )
					.setPositiveButton( "Si", new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int id ) {
							// Checked again because the dialog can be confirmed while a transfer
							// is already running; only the first confirmation starts a task.
							if( taskTransfer != null ) return;
							taskTransfer = new RegresarSaldoTask( context, getResources().getString( R.string.postReturnBalance ) );
							taskTransfer.execute((Void[]) null);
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

	public boolean validFields() {
		TextView messageErrorClave = findViewById( R.id.claveError );
		boolean valid = true;
		// The key must not be empty; a failure shows its message in claveError and no dialog is
		// opened.
		valid = UIUtils.validateNotEmptyError( clave.getText().toString(), messageErrorClave ) & valid;
		return valid;
	}

	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
		cashierIndex = position;
	}

	@Override
	public void onNothingSelected( AdapterView<?> parent ) {
	}

	/**
	 * A null response, which the task passes on failure, shows nothing more because the error
	 * alert has already been shown. The non-cancellable dialog only leaves through its button,
	 * which calls onBackPressed.
	 */
	public void postReturnBalance( String response ){
		if( response != null ) {
			UIUtils.alertWithListener( context, false, false, "Regresar Saldo",
			response, null,
            new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id ) {
						onBackPressed();
					}
                } );
        }
	}
	
	public class RegresarSaldoTask extends BackAsyncTask {
        RestException restEx;
        ResponseMessage responseMessage;
		String trans;

		public RegresarSaldoTask( Context context, String postmethod ) {
			super( context, postmethod );
		}

		@Override
		protected void onPreExecute() {
			// pd is the progress dialog field inherited from BackAsyncTask; it is made
			// non-cancellable so the user waits for pdDismiss in onPostExecute or onCancelled.
			pd = new ProgressDialog( context );
			pd.setMessage( "Cargando." );
			pd.setCancelable( false );
			pd.setIndeterminate( true );
			pd.show();
        }

		@Override
		protected Object doInBackground( Void... params ) {
			try {
				InternalStorageService iSS = InternalStorageService.getInstance();
				JsonObject json = new JsonObject();
				// The session NIP is padded to RestService.NIPL and the cashier NIP to width 3
				// with UIUtils.paddinLeft; the key is sent as typed.
				json.addProperty( "nip", UIUtils.paddinLeft( iSS.getSessionData().getNip(), RestService.NIPL ) );
				json.addProperty( "nipCajero", UIUtils.paddinLeft( cajeros.get( cashierIndex ).getNip(), 3 ) );
				json.addProperty( "clave", clave.getText().toString() );
				RestService restService = new RestService();
				trans = restService.returnBalance( context, json );
				return trans;
			} catch( RestException ex ) {
                restEx = ex;
            } catch( Exception ex) {
		ex.printStackTrace();
                restEx = new RestException("Servicio no disponible, por favor intenta mas tarde.");
            }
			// Reached only after an exception, so the result is null and restEx holds the message
			// to show.
			return null;
		}

		@Override
        protected void onPostExecute( Object result ) {
			taskTransfer = null;
			pdDismiss();
			// The error alert does not return, so the post method is still invoked below, with a
			// null response.
			if( restEx != null ) {
                    UIUtils.alert( getContext(), "¡Advertencia!", restEx.getMessageError() );
                }
			String response = ( String ) result;
			try{
				// Looks up a public method on the context whose name comes from getMethod and that
				// takes one String. For this activity that is postReturnBalance, from the resource
				// given at construction. A lookup or invocation failure is only printed.
				Method m = getContext().getClass().getMethod( getMethod(), String.class );
				m.invoke( getContext(), response );
			}catch( Exception e ) {
				e.printStackTrace();
			}
		}

		@Override
        protected void onCancelled(){
			// Clears the guard on cancellation as well, so the button works again after a
			// cancelled request.
			taskTransfer = null;
			pdDismiss();
		}
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer cbd = new ConfigBaseDrawer();
		cbd.setShowHelp( true );
		cbd.setTicketMessage( name );
		cbd.setShowTutorial(true);
		cbd.setTutorialURL("");
		return cbd;
	}
}
