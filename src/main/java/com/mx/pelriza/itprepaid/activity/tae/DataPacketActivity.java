/*
 * Sells a data packet to a phone number. On creation it reads a JSON array of carriers from the
 * launching intent and fills a carrier spinner. Each carrier selection rebuilds the amount spinner
 * from that carrier's amounts and records the chosen index. Tapping recharge validates the phone
 * field, shows a confirmation dialog and, on confirm, starts a CreditTask that sends the request
 * in the background. The task reads the shared carriers array, carrierSelected index and
 * spinnerMontos, while the task field keeps a second request from starting until onPostExecute
 * clears it and reports the error or server message.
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
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity with the all the elements corresponding to data packets. Here the user will
 * recharge a data packet.
 * 
 */
public class DataPacketActivity extends BaseDrawerActivity implements AdapterView.OnItemSelectedListener{
	
	private static final String LOGTAG = DataPacketActivity.class.getSimpleName();
	/**
	 * Parsed from the "carriers" intent extra; spinner positions map directly onto indexes of this
	 * array.
	 */
	private Carrier[] carriers;
	private EditText phoneNumber;
	private Spinner spinnerMontos;
	private EditText clave;
	private String amount;	
	private Context context;
	/**
	 * Non-null while a recharge request is in flight; rechargeCredit and the dialog's confirm
	 * button both check it.
	 */
	private CreditTask task = null;
	private List<String> listcompanias = null, montos = null;
	String name = "PAQUETE DE DATOS";
	/**
	 * Index into carriers of the last spinner selection, written by onItemSelected and read by the
	 * dialog text and CreditTask.
	 */
	private int carrierSelected;
	
	/*
	 * (non-Javadoc)
	 * @see com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.inflateNewLayout(R.layout.activity_datapacket);	
		context = this;
		clave = findViewById(R.id.claveR);
		clave.setTypeface(Typeface.DEFAULT);
		phoneNumber = findViewById(R.id.phoneNumber);
		Bundle bundle = getIntent().getExtras();
		String carriersJson = bundle.getString("carriers");
		// Gson turns the JSON array into Carrier objects in the same order as the JSON.
		carriers = new Gson().fromJson(carriersJson, Carrier[].class);
		Spinner spinnerCompanias = findViewById(R.id.spinnerCompanies);
		initSpinnerValues(spinnerCompanias);
		TextView t= findViewById(R.id.marquee1);
		UIUtils.animateMarquee(t);
		t= findViewById(R.id.marquee2);
		UIUtils.animateMarquee(t);
		t= findViewById(R.id.marquee3);
    	UIUtils.animateMarquee(t);
	}	
	
	/**
	 * Method that adds the values into the spinners.
	 * @param spinnerCompanias spinner where the carriers values are going to be added.
	 */
	private void initSpinnerValues(Spinner spinnerCompanias) {		
		listcompanias = new ArrayList<String>();		
		// Names are added in array order, so spinner position pos always refers to carriers[pos].
		for(Carrier c: carriers){
			listcompanias.add(c.getCarrier());
		}
		ArrayAdapter<String> dataAdapter =
				new ArrayAdapter<String>(this, R.layout.spinner_item, listcompanias);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinnerCompanias.setAdapter(dataAdapter);
		spinnerCompanias.setPrompt("companias");	
		// Selection changes call onItemSelected, which fills the amount spinner for the chosen
		// carrier.
		spinnerCompanias.setOnItemSelectedListener(this);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int pos,
			long id) {
		// A fresh list and adapter on every selection replace the previous carrier's amounts, so
		// the amount spinner never mixes two carriers' values.
		montos = new ArrayList<String>();
		for(int m=0; m < carriers[pos].getMontos().size(); ++m){
			// Each amount becomes text through String.valueOf; rechargeCredit later parses this
			// text as a float and CreditTask pads it to width 4.
			montos.add(String.valueOf(carriers[pos].getMontos().get(m)));
		}
		ArrayAdapter<String> dataAdapter =
		        new ArrayAdapter<String>(this, R.layout.spinner_item,montos);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinnerMontos = findViewById(R.id.spinnerMonto);
		spinnerMontos.setAdapter(dataAdapter);
		spinnerMontos.setPrompt("Montos Disponibles");
		carrierSelected = pos;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Method to recharge credit in the selected amount. First it will validate 
	 * the data entered and it shows the confirmation dialog and finally will 
	 * try to recharge the credit.
	 */
	public void rechargeCredit(View v){
		// Returns while a request runs, so neither the keyboard is hidden nor a new dialog shown.
		if(task !=null){
			return;
		}
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		
		if(validFields()){
			// Fixed symbols make the amount render the same on any device locale, e.g. 50 gives
			// "50.00" and 1500 gives "1,500.00".
			final DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
			otherSymbols.setDecimalSeparator('.');
			otherSymbols.setGroupingSeparator(',');
			DecimalFormat df = new DecimalFormat("#,###,##0.00",otherSymbols);
			// spinnerMontos is only assigned in onItemSelected, so this reads the amount chosen
			// for the current carrier.
			float monto = Float.parseFloat(spinnerMontos.getSelectedItem().toString());
			final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomThemeDialog));
			builder.setTitle("¡Advertencia!")
			.setMessage(
					"Se va a cobrar una paquete de datos al número " 
					+ phoneNumber.getText().toString() + " por un monto de $ " 
					+ df.format(monto) + ", " + carriers[carrierSelected].getCarrier()
					+"\nLe sugerimos cobrar en este momento."
					)
			.setCancelable(true)
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton("Si",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Checked again because two dialogs can be open at once when recharge was
					// tapped twice; only the first confirmation starts a task.
					if(task == null){
						task = new CreditTask(context, null);	
						// doInBackground then runs off the UI thread and onPostExecute back on it.
						task.execute((Void[])null);	
					}
				}
			})
			.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					return;
				}
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		}		
	}
	
	/**
	 * Method to open the list of the last purchases.
	 */
	public void ultimasCompras(View v){
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		Intent intent = new Intent(this, DataPListActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Method to validate the fields.
	 * @return true if the fields are all ok.
	 */
	public boolean validFields(){
		boolean result = true;
		TextView txtPhoneError = findViewById(R.id.phoneNumberError);	
		// &= keeps result false once any check fails; with the single phone check it equals that
		// check's outcome, and the message goes to the error view.
		result&=UIUtils.validatePhoneError(phoneNumber.getText().toString(), txtPhoneError);	
		return result;
	}
	
	/**
	 * Background task that performs the data packet recharge.
	 */
	public class CreditTask extends BackAsyncTask{
		/**
		 * Set when the request fails and read in onPostExecute, where it takes priority over
		 * reload.
		 */
		RestException error;
		Reload reload;

		public CreditTask(Context context, String method) {
			super(context, method);
		}

		@Override
		protected Object doInBackground(Void... voids) {
			try{						
				RestService rest = new RestService();				
				InternalStorageService iss = InternalStorageService.getInstance();
				// The carrier id is padded on the left to width 3 and the amount below to width 4
				// before sending.
				String carrier = UIUtils.paddinLeft(carriers[carrierSelected].getIdCarrier().toString(),3);
				amount = UIUtils.paddinLeft(
						spinnerMontos.getSelectedItem().toString(), 4);
				// Sends phone number, padded amount and carrier together with credentials and NIP
				// from the stored session data.
				reload = rest.reloads(context, 
						iss.getSessionData().getPassword(),phoneNumber.getText().toString(), 
						amount, carrier, 
						iss.getSessionData().getPassword(),iss.getSessionData().getNip());
				Log.d("----------->" + reload, carrier);
				
			} catch (RestException rEx) {
				error = rEx;
			} catch (Exception e) {
				// Any other failure becomes a generic retry-later message, so onPostExecute has a
				// single error path.
				error = new RestException("Por favor intenta mas tarde.");
			}
			// Stays null when the request threw.
			return reload;
		}

		@Override
		protected void onPostExecute(Object obj) {
			// Cleared first so the user can start another recharge whatever the outcome.
			task = null;
			pdDismiss();
			if(error!= null){
				// Shows the error and returns, so no success notice follows it.
				UIUtils.alert(context, "¡Aviso!", error.getMessageError());				
				return ;
			}
			if(reload!=null){
				InternalStorageService.getInstance().getSessionData();
				String status = reload.getMessage();
				// The cast holds because context was set to this activity in onCreate; the notice
				// shows the server's message.
				UIUtils.alertBack(context, "Notificación", status, (DataPacketActivity)context);
		}				
		
	}
}
	
	@Override
	public void onBackPressed() {
		// CLEAR_TOP with SINGLE_TOP brings back an existing menu instance and drops activities
		// above it instead of stacking a new copy, and finish removes this screen.
		Intent intent = new Intent(this, Grid_Menu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		// Help is shown with the "PAQUETE DE DATOS" name as ticket message, and the tutorial is
		// hidden.
		ConfigBaseDrawer config = new ConfigBaseDrawer();
		config.setShowHelp(true);
		config.setTicketMessage(name);
		config.setShowTutorial(false);
		return config;
	} 
}
