/*
 * Lists the user's devices as fetched by a background location task. onCreate starts that task
 * through doExecuteTask, which keeps at most one task in backtask. The result comes back through
 * postLastLocationTask, which either fills the list or shows the empty message. A denied GPS
 * permission request leads to a permission alert.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterTerminalAdmin;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Device;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.LastLocationTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;

public class DevicesListActivity extends BaseDrawerActivity{
	
	private String TAG = DevicesListActivity.class.getSimpleName();
	
	private TextView tvListaVacia;
	private ListView lvTerminales;
	/**
	 * The task started by doExecuteTask; while it is non-null, any further call to doExecuteTask
	 * does nothing.
	 */
	private BackAsyncTask backtask;
	private  AdapterTerminalAdmin adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		super.inflateNewLayout( R.layout.activity_list_devices);
		
		tvListaVacia = findViewById( R.id.tvListaUbicacionesVacia );
		lvTerminales = findViewById( R.id.lvAdminDevices);
		
		// The string resource is passed to the task as its post-method name, next to the activity
		// that receives the result.
		LastLocationTask lastLocation = new LastLocationTask( this, getResources().getString( R.string.postLastLocationTask  ));
		doExecuteTask( lastLocation );
	}
	
	private void doExecuteTask( BackAsyncTask task ) {
		// Keeps one request in flight; a second task handed in while backtask is set is dropped
		// and never executed.
		if( this.backtask != null ) return;
		this.backtask = task;
		backtask.execute( ( Void[] ) null );
	}
	
	/**
	 * A null list and an empty list are handled the same way: an alert plus the visible empty
	 * text. The exception is logged only when one was given, so an empty result without an error
	 * shows the alert without a log entry.
	 */
	public void postLastLocationTask( List<Device> list, RestException ex ){
		if( ( list == null || list.size() == 0 )) {
			if( ex != null )Log.e( TAG, ex.getMessageError() );
			UIUtils.alert( this, "Dispositivos", "No hay ubicaciones disponibles por el momento." );
			tvListaVacia.setVisibility( View.VISIBLE );
		} else {
			// Hides the empty text before the adapter is built, so a list that shows items never
			// also shows it.
			tvListaVacia.setVisibility( View.GONE );
			adapter = new AdapterTerminalAdmin( this, list );
			lvTerminales.setAdapter( adapter );
		}
	}

	public void postEnviarMensaje( ResponseMessage res ) {
		this.backtask = null;
		if( res != null && res.getResponse().equals( "1" ))
			UIUtils.alert( this, "Aviso", "Mensaje Enviado" );
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer cbd = new ConfigBaseDrawer();
		cbd.setShowHelp(false);
		cbd.setShowTutorial( true );
		cbd.setTutorialURL("android/terminales.mp4");
		return cbd;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
		super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		// Only the GPS request code is checked, and only when its first result is a denial. An
		// empty grantResults, which Android returns when the request is interrupted, is skipped by
		// the length check before index 0 is read.
		if( requestCode == UIUtils.REQUEST_CODE_GPS && grantResults.length > 0 && grantResults[ 0 ] != PackageManager.PERMISSION_GRANTED )
		{
			UIUtils.AlertPermissions( this, R.string.cdn_phone_permission );
		}
	}
}
