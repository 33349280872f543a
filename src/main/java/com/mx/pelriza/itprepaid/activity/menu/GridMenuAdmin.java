/*
 * Runs the administration menu as a two-column grid of tiles and turns a tile tap into a role
 * check, a chooser dialog, a new screen or a background request. A tap arrives as a position at
 * openTile, which switches on the index that getList gave that tile. Chooser dialogs report their
 * choice to inner listeners, which open screens or start tasks. Each task is started through
 * doExecuteTask and answers through one of the public post methods. The backtask field is shared
 * by all of them so that only one request runs at a time.
 */
package com.mx.pelriza.itprepaid.activity.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterGridMenu;
import com.mx.pelriza.itprepaid.activity.tae.BillingDataActivity;
import com.mx.pelriza.itprepaid.activity.tae.CashierListActivity;
import com.mx.pelriza.itprepaid.activity.tae.ChangePassword;
import com.mx.pelriza.itprepaid.activity.tae.ClientDataActivity;
import com.mx.pelriza.itprepaid.activity.tae.ClientDataListActivity;
import com.mx.pelriza.itprepaid.activity.tae.CreateCashierActivity;
import com.mx.pelriza.itprepaid.activity.tae.DevicesListActivity;
import com.mx.pelriza.itprepaid.activity.tae.TerminalBlockActivity;
import com.mx.pelriza.itprepaid.activity.tae.WinActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Bank;
import com.mx.pelriza.itprepaid.model.BillingData;
import com.mx.pelriza.itprepaid.model.Cashier;
import com.mx.pelriza.itprepaid.model.ClientData;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.MenuItem;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.model.Rol;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.BankAccountInformationTask;
import com.mx.pelriza.itprepaid.task.BillingDataTask;
import com.mx.pelriza.itprepaid.task.CashiersTask;
import com.mx.pelriza.itprepaid.task.ClientListTask;
import com.mx.pelriza.itprepaid.task.RecycleNipClaveTask;
import com.mx.pelriza.itprepaid.task.RequestNipClaveTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tile positions, chooser indices and the extra keys used to pass JSON to the next screens all
 * depend on the order of items in the list builders below, so change them together.
 */
public class GridMenuAdmin extends BaseDrawerActivity {

	/**
	 * Holds the request now in flight, or null when none is running; doExecuteTask sets it and
	 * every post callback clears it.
	 */
	private BackAsyncTask backtask;
	private RecyclerView rv;
	private AdapterGridMenu adapterMenu;
	private GestorInteractionsListener gestorInteractionsListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.inflateNewLayout (R.layout.grid_menu_admin);

		// Two columns for eleven tiles gives six rows, with the last row holding only the final
		// tile.
		GridLayoutManager llm = new GridLayoutManager(this, 2);
		rv = findViewById(R.id.menu_admin);
		rv.setLayoutManager(llm);
		rv.setHasFixedSize(true);

		// The adapter reports a tile tap by its position, and the position is passed straight to
		// openTile.
		gestorInteractionsListener = new GestorInteractionsListener(){
			@Override
			public void clickOnItem(int posicion) {
				openTile(posicion);
			}
		};
		// The tile list is built once here; the adapter reports positions into this list, so
		// openTile must follow its order.
		adapterMenu = new AdapterGridMenu(this, getList(), gestorInteractionsListener);
		rv.setAdapter(adapterMenu);
	}

	@Override
	public ConfigBaseDrawer getHelpConfig(){
		ConfigBaseDrawer config = new ConfigBaseDrawer();
		config.setShowHelp(false);
		config.setShowTutorial(false);
		return config;
	}

	/**
	 * Items are added in the order of the openTile cases: Facturación is position 0 and Bloquear
	 * Terminal Ligada is position 10.
	 */
	private List<MenuItem> getList() {
		List<MenuItem> lista = new ArrayList<>();
		lista.add(get("Facturación", R.drawable.facturacion, R.color.facturacion));
		lista.add(get("Cajeros", R.drawable.cajeros, R.color.cajeros));
		lista.add(get("Clientes", R.drawable.clientes, R.color.clientes));
		lista.add(get("Contraseña", R.drawable.contrasenia, R.color.contrasenia));
		lista.add(get("Solicita tu Clave", R.drawable.clavedeseguridad, R.color.clave));
		lista.add(get("Solicita tu Nip", R.drawable.solicitanip, R.color.nip));
		// This tile has no label; position 6 shows the privacy text in openTile.
		lista.add(get("", R.drawable.ifai, R.color.ifai));
		lista.add(get("Invitar amigo", R.drawable.invitaamigo, R.color.invitaramigo));
		lista.add(get("Localizador GPS", R.drawable.localizar, R.color.localizador_gps));
		lista.add(get("Información de Cuentas", R.drawable.info_cta, R.color.informacion_cuentas));
		lista.add(get("Bloquear Terminal Ligada", R.drawable.bloquear_terminal, R.color.bloquear_terminal));
		return lista;
	}

	/**
	 * Wraps the MenuItem constructor so each tile is one short line in getList.
	 */
	private MenuItem get(String nombre, int icon, int color) {
		return new MenuItem(nombre, icon, color);
	}

	/**
	 * Reads the session role on each tap rather than caching it, so the checks below use the role
	 * of the current session.
	 */
	public void openTile(int position){

		InternalStorageService iss = InternalStorageService.getInstance();
		iss.getSessionData().getRol();

		// A position outside 0 to 10 matches no case and the tap does nothing.
		switch(position){
		//Llenar formulario facturacion
		//También en esta opcion se puede listar las facturas emitidas por el sistema al cliente
		case 0:
			//Solamente sera disponible estas opciones para el rol CLIENTE y DISTRIBUIDOR.
			if(!iss.getSessionData().getRol().equals(Rol.CLIENTE)&&!iss.getSessionData().getRol().equals(Rol.DISTRIBUIDOR)){
				UIUtils.alert(GridMenuAdmin.this, "¡Advertencia!", "No tiene permisos para ejecutar esta acción.");
				break;
			}
			UIUtils.showSelectableItemList(GridMenuAdmin.this, "Facturación", getFacturacionList(), new FacturacionDialogListener());
			break;
		case 1: //Muestra las opciones de cajeros
			//Solamente sera disponible estas opciones para el rol CLIENTE y DISTRIBUIDOR.
			if(!iss.getSessionData().getRol().equals(Rol.CLIENTE)&&!iss.getSessionData().getRol().equals(Rol.DISTRIBUIDOR)){
				UIUtils.alert(GridMenuAdmin.this, "¡Advertencia!", "No tiene permisos para ejecutar esta acción.");
				break;
			}
			UIUtils.showSelectableItemList(GridMenuAdmin.this, "Cajeros", getCajerosList(), new CajerosDialogListener());
			break;
		case 2:
			// Unlike the two cases above, only DISTRIBUIDOR is allowed here; CLIENTE gets the
			// warning.
			if(iss.getSessionData().getRol().equals(Rol.DISTRIBUIDOR)){
				UIUtils.showSelectableItemList(GridMenuAdmin.this, "¿Que deseas hacer?", getClientList(), new ClientDialogListener());
				break;
			}
			UIUtils.alert(GridMenuAdmin.this, "¡Advertencia!", "No tiene permisos para ejecutar esta acción.");
			break;
		case 3://Ir a la pantalla de cambiar contraseña
			Intent changePassword = new Intent(GridMenuAdmin.this, ChangePassword.class);
			startActivity(changePassword);
			break;
		case 4:	
			// The clave and NIP tiles have no role check, so every role can open these choosers.
			UIUtils.showSelectableItemList(GridMenuAdmin.this, "¿Que deseas hacer?", getClaveList(), new ClaveDialogListener());	
			break;
		case 5: //Solicita NIP
			UIUtils.showSelectableItemList(GridMenuAdmin.this, "¿Que deseas hacer?", getNipList(), new NipDialogListener());
			break;
		case 6:	//IFAI
			UIUtils.alert(this, "Terminos y condiciones", getResources().getString(R.string.privacy));
			break;
		case 7:	//Invitar amigo
			Intent invita = new Intent(GridMenuAdmin.this, WinActivity.class);
			startActivity(invita);
			break;
		case 8:	// GPS
			// Only CAJERO is refused here; every other role goes on to the permission check.
			if(iss.getSessionData().getRol().equals(Rol.CAJERO)){
				UIUtils.alert(this,"AVISO","No tienes permisos para realizar esta accion");
				break;
			}
			// The request code must match its case in onRequestPermissionsResult. When the check
			// returns 0, the method returns and no screen is opened; the user has to tap the tile
			// again after granting.
			if(UIUtils.checkPermission(GridMenuAdmin.this, UIUtils.REQUEST_CODE_GPS,
					PermissionEnum.GPS_COARSE.getDescription(),PermissionEnum.GPS_FINE.getDescription())==0)
				return;
			Intent localiza = new Intent(GridMenuAdmin.this, DevicesListActivity.class);
			startActivity(localiza);
			break;
		case 9:	//Informacion de cuentas
			// No role check; the task answers through postInfcuentasBancarias, whose name matches
			// the string resource passed in.
			doExecuteTask(new BankAccountInformationTask(this, getResources().getString(R.string.postInfcuentasBancarias)));
			break;
		case 10:
			//validacion para que un cajero no pueda visualizar el bloqueo de la teminal
			if(iss.getSessionData().getRol().equals(Rol.CAJERO)){
				UIUtils.alert(this,"AVISO","No tienes permisos para realizar esta accion");
				break;
			}
			Intent block_terminal = new Intent(GridMenuAdmin.this, TerminalBlockActivity.class);
			startActivity(block_terminal);
			break;
		}
	}

	/**FACTURACION**/

	/** Obtiene lista de opciones de facturacion**/
	private List<MenuItem> getFacturacionList() {
		// Index 0 and index 1 of this list are the which values handled by
		// FacturacionDialogListener.
		List<MenuItem> lista = new ArrayList<>();
		// The chooser items pass null for the color, unlike the grid tiles.
		lista.add(new MenuItem("Llenar o editar datos fiscales", R.drawable.editar_datos_fiscales, null));
		lista.add(new MenuItem("Consultar mis facturas expedidas", R.drawable.consultar_datos_fiscales, null));
		return lista;
	}

	/**
	 * Handles the choice from the Facturación chooser by its index in getFacturacionList.
	 */
	class FacturacionDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				// The task result comes back through postBillingData, named by the string resource
				// given to the task.
				doExecuteTask(new BillingDataTask(GridMenuAdmin.this, getResources().getString(R.string.postBillingData)));
				break;
				
			case 1:	
				//La opcion de consultar facturas aun no esta siendo implementada
				UIUtils.alert(GridMenuAdmin.this, "Aviso", "Este módulo esta en construcción.");
				break;
			}
		}
	}

	/** Procesa la informacion de Billing Data**/
	public void postBillingData(BillingData result, RestException ex) {
		// Cleared before any check so that a failed or empty answer does not block the next
		// request.
		backtask = null; 
		// A reported error takes precedence over the result; only when there is no error is a null
		// result shown as a generic unavailable-service alert.
		if(ex!=null){
			UIUtils.unavailableServiceAlert(this, ex.getMessageError());
			return;
		}
		if(result==null){
			UIUtils.unavailableServiceAlert(this);
			return;
		}
		Intent billingData = new Intent(this, BillingDataActivity.class);
		// The whole result travels as one JSON string under the key billingData, which
		// BillingDataActivity has to read back with the same key.
		String JSONlist = new Gson().toJson(result);
		billingData.putExtra("billingData", JSONlist);
		startActivity(billingData); 
	}
	/**CAJEROS*/

	/** Obtiene la lista de opciones que se puede realizar para un cajero **/
	private List<MenuItem> getCajerosList() {
		// The order here matches the which indices in CajerosDialogListener: 0 creates a cashier,
		// 1 lists them.
		List<MenuItem> lista = new ArrayList<>();
		lista.add(new MenuItem("Crear cajero nuevo", R.drawable.addcajero, null));
		lista.add(new MenuItem("Mostrar lista de mis cajeros", R.drawable.listcajeros, null));
		return lista;
	}

	/** Listener usado en el dialogo de los cajeros para que muestre seleccionar las acciones a usar de estos**/
	class CajerosDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0://Registrar cajero 
				Intent createCashier = new Intent(GridMenuAdmin.this, CreateCashierActivity.class);
				startActivity(createCashier);
				break;

			case 1://mostrar lista de cajeros
				// Only listing needs the server; creating a cashier opens its screen directly.
				doExecuteTask(new CashiersTask(GridMenuAdmin.this, getResources().getString(R.string.postCashiers)));
				break;
			}
		}
	}

	/** procesa la informacion recibida **/
	public void postCashiers(List<Cashier> listCashier, RestException ex) {
		// Frees the single-task slot first, as in every post callback.
		backtask = null; 
		if(ex!=null){
			UIUtils.unavailableServiceAlert(this, ex.getMessageError());
			return;
		}
		if(listCashier==null){
			UIUtils.unavailableServiceAlert(this);
			return;
		}
		// An empty list, for example zero cashiers, shows a notice instead of opening an empty
		// list screen.
		if(listCashier.size()>0){
			Intent listCashiersActivity = new Intent(this, CashierListActivity.class);
			String JSONlist = new Gson().toJson(listCashier);
			// Passed as JSON under the key cashiers for CashierListActivity.
			listCashiersActivity.putExtra("cashiers", JSONlist);
			startActivity(listCashiersActivity);
		}else{
			UIUtils.alert(this, "Aviso", "Aún no tiene cajeros dados de alta.");
		}
	}
	
	/**CLIENTES**/
	
	/** Obtiene la lista de clientes**/
	private List<MenuItem> getClientList() {
		List<MenuItem> lista = new ArrayList<>();
		// Reuses the addcajero icon for creating a client.
		lista.add(new MenuItem("Crear cliente", R.drawable.addcajero, null));
		lista.add(new MenuItem("Mostrar lista de clientes", R.drawable.lista_cliente, null));
		return lista;
	}
	
	/** Listener usado en el dialogo de las acciones posibles de los clientes**/
	class ClientDialogListener implements DialogInterface.OnClickListener {	

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0://Registrar cliente 
				// Opens the client form empty; only the list option goes through a background
				// task.
				Intent createCliente = new Intent(GridMenuAdmin.this, ClientDataActivity.class);
				startActivity(createCliente);
				break;
			case 1://mostrar lista de clientes
				doExecuteTask(new ClientListTask(GridMenuAdmin.this, getResources().getString(R.string.postClientList)));
				break;
			}
		}
	}
	
	/**
	 * Called when ClientListTask finishes; follows the same error, null and empty checks as
	 * postCashiers.
	 */
	public void postClientList(List<ClientData> clientList, RestException ex){
		backtask = null; 
		if(ex!=null){
			UIUtils.unavailableServiceAlert(this, ex.getMessageError());
			return;
		}
		if(clientList==null){
			UIUtils.unavailableServiceAlert(this);
			return;
		}
		
		if(clientList.size()>0){
			Intent clientListIntent = new Intent(this, ClientDataListActivity.class);
			String JSONlist = new Gson().toJson(clientList);
			// The client list is sent as JSON under the key clientdata.
			clientListIntent.putExtra("clientdata", JSONlist);
			startActivity(clientListIntent);
		}else{
			UIUtils.alert(this, "Aviso", "Aun no tiene Clientes dados de alta");
		}
	}

	/** Obtiene la lista de opciones de la clave de seguridad**/
	private List<MenuItem> getClaveList() {
		// Index 0 requests the current clave and index 1 regenerates it, as handled by
		// ClaveDialogListener.
		List<MenuItem> lista = new ArrayList<>();
		lista.add(new MenuItem("Solicitar tu clave de seguridad", R.drawable.clave, null));
		lista.add(new MenuItem("Regenerar tu clave de seguridad", R.drawable.clave_recycle, null));
		return lista;
	}
	
	/**
	 * For regeneration it first asks for the current access key in a text dialog before starting
	 * any request.
	 */
	class ClaveDialogListener implements DialogInterface.OnClickListener {	

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0://Solicitar clave
				// The CLAVE type tells the shared request task which item to send; the NIP chooser
				// uses the same task with NIP.
				doExecuteTask(new RequestNipClaveTask(GridMenuAdmin.this, getResources().getString(R.string.postRequestNipClave), RequestNipClaveTask.RequestNipClaveType.CLAVE));
				break;
			case 1://Regenerar clave
				LinearLayout textEntryView = (LinearLayout)getLayoutInflater().inflate(R.layout.alert_edittext_view, null);
				// The field is final so the dialog's click listener below can read it when the
				// user accepts.
				final EditText et = textEntryView.findViewById(R.id.etAlert);
				// Resets the font to the default typeface for the field.
				et.setTypeface(Typeface.DEFAULT);
				UIUtils.alertWithListener(GridMenuAdmin.this, true, true, "Regenerar Clave", "Introduce tu clave de acceso actual y da click en aceptar para generar una nueva clave ", textEntryView, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,  int which) {
						// An empty entry starts no task and shows no message; the typed text is
						// sent as is, without trimming.
						if(!et.getText().toString().equals("")){
							doExecuteTask(new RecycleNipClaveTask(GridMenuAdmin.this, getResources().getString(R.string.postRecycleNipClave), RequestNipClaveTask.RequestNipClaveType.CLAVE, et.getText().toString()));
						}					
					}
				});
				break;
			}
		}
	}
	
	/**
	 * Shared by the clave and NIP requests, since both tasks are given the same callback resource.
	 */
	public void postRequestNipClave(RestException ex){
		backtask = null;
		if(ex!=null){
			UIUtils.unavailableServiceAlert(this, ex.getMessageError());
			return;
		}
		
		UIUtils.alert(this, "Aviso", "La información solicitada se ha enviado a tu correo electrónico.");
	}

	/**
	 * Shared by clave and NIP regeneration; on success the user is told to sign in again with the
	 * new credentials.
	 */
	public void postRecycleNipClave(RestException ex){
		//acceso para cambiar al inicio de nuevo en la aplicación para poder utilizar las credenciales (usuario, contraseña) actualizadas
		backtask = null;
		if(ex!=null){
			UIUtils.unavailableServiceAlert(this, ex.getMessageError());
			return;
		}
		
		UIUtils.alert(this, "Aviso", "La información solicitada se ha enviado a tu correo electrónico.");

		// Not cancelable, so back or an outside touch cannot close it; only Ok leads on to
		// exitApp.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomThemeDialog));
		builder.setTitle("¡Advertencia!").setMessage("La información solicitada se ha enviado a tu correo electrónico.\n\nPor seguridad debes volver a acceder a la aplicación con las nuevas credenciales.").setCancelable(false).setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before exitApp runs.
				dialog.cancel();
				exitApp(null);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/** es el listener donde esta las opciones del Nip*/
	class NipDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			
			case 0://Solicitar NIP
				// Same task as the clave request, with the NIP type.
				doExecuteTask(new RequestNipClaveTask(GridMenuAdmin.this, getResources().getString(R.string.postRequestNipClave), RequestNipClaveTask.RequestNipClaveType.NIP));
				break;
				
			case 1://Regenerar NIP 
				// Same entry dialog as clave regeneration, built fresh on every choice so each
				// prompt starts empty.
				LinearLayout textEntryView = (LinearLayout)getLayoutInflater().inflate(R.layout.alert_edittext_view, null);
				final EditText et = textEntryView.findViewById(R.id.etAlert);
				et.setTypeface(Typeface.DEFAULT);
				UIUtils.alertWithListener(GridMenuAdmin.this, true, true, "Regenerar Nip", "Introduce tu clave de acceso actual y da click en aceptar para generar un nuevo Nip ", textEntryView, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,  int which) {
						if(!et.getText().toString().equals("")){
							// The regeneration task is given the NIP type from
							// RequestNipClaveTask; an empty entry sends nothing.
							doExecuteTask(new RecycleNipClaveTask(GridMenuAdmin.this, getResources().getString(R.string.postRecycleNipClave), RequestNipClaveTask.RequestNipClaveType.NIP, et.getText().toString()));
						}					
					}
				});
				break;
			}
		}
	}

	/**
	 * Index 0 requests the NIP and index 1 regenerates it, matching NipDialogListener.
	 */
	private List<MenuItem> getNipList() {
		List<MenuItem> lista = new ArrayList<>();
		lista.add(new MenuItem("Solicitar tu nip", R.drawable.nip, null));
		lista.add(new MenuItem("Regenerar tu nip", R.drawable.nip_recycle, null));
		return lista;
	}
	



	/** muestra la informacion de las cuentas bancarias si se recibio **/
	public void postInfcuentasBancarias(List<Bank> bankResult) {
		// This callback takes no exception, so a null result is the only failure signal and it
		// returns with no alert.
		backtask = null; 
		if(bankResult==null) return;
		
		UIUtils.showListBank(this, "Informacion de cuentas Bancarias", bankResult);
	}
	
	/** procesa la accion**/
	private void doExecuteTask(BackAsyncTask task){
		// While a request is pending, any new request is dropped rather than queued; the tap
		// simply has no effect.
		if(backtask!=null){
			return;
		}
		backtask = task;
		// The null argument is cast to Void[] so it is passed as the varargs array itself.
		backtask.execute((Void[]) null);
	}

	/**
	 * Maps an item position to the same openTile dispatch as the grid tiles.
	 */
	private final class MenuSelected implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			openTile(position);
		}
		
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Lets the base drawer handle the result before this screen checks its own request code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case UIUtils.REQUEST_CODE_GPS:
				// grantResults is empty when the permission request was interrupted
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// Only the first result is checked, so the alert shows when the first of the
					// two GPS permissions listed in openTile is refused.
					UIUtils.AlertPermissions(this, R.string.cdn_phone_gps);
				}
				break;
			default:
				break;
		}
	}
}
