/*
 * Shows the list of past reloads. onCreate starts a ConsultaRecargasTask through doExecuteTask,
 * handing it the name of the result method. postConsultaRecargas then clears the task and either
 * binds the list to an adapter or shows the empty text.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterListRecargas;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Reload;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.ConsultaRecargasTask;

import java.util.List;

public class ReloadListActivity extends BaseDrawerActivity {

	private ListView lvRecargas;
	private TextView tvVacio;
	private BackAsyncTask backtask;
	private static final String TAG = ReloadListActivity.class.getSimpleName();
	private AdapterListRecargas adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		super.inflateNewLayout( R.layout.activity_list_reloads );
		lvRecargas = findViewById( R.id.lvReloads );
		tvVacio = findViewById( R.id.tvListaRecargasVacia );
		// The string resource is given to the task as its post-method name, next to this activity.
		ConsultaRecargasTask task = new  ConsultaRecargasTask( this, getResources().getString( R.string.postConsultaRecargas ));
		doExecuteTask( task );
	}
	
	private void doExecuteTask( BackAsyncTask task ) {
		// Allows one query at a time; the guard is released only when postConsultaRecargas clears
		// backtask.
		if( this.backtask != null ) return;
		this.backtask = task;
		backtask.execute( ( Void[] ) null );
	}

	/**
	 * Only a null result shows the empty message. An empty list hides it and binds an adapter that
	 * has no rows.
	 */
	public void postConsultaRecargas( List<Reload> consulta ){
		this.backtask = null;
		if( consulta == null ){
			tvVacio.setVisibility( View.VISIBLE );
			return;
		}
		tvVacio.setVisibility( View.GONE );
		adapter = new AdapterListRecargas( getApplicationContext(), consulta );
		lvRecargas.setAdapter( adapter );
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer cbd = new ConfigBaseDrawer();
		cbd.setShowHelp(false);
		cbd.setShowTutorial(false);

		return cbd;
	}
}
