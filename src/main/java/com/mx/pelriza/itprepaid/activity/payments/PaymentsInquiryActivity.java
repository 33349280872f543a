/*
 * Lists the user's service payments. onCreate starts a PaymentsInquiryTask with the
 * postPaymentsInquiry string as its method, and postPaymentsInquiry takes the resulting list,
 * either binding it to the ListView or showing the empty message.
 */
package com.mx.pelriza.itprepaid.activity.payments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterPaymentsInquiry;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.PaymentForService;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.PaymentsInquiryTask;

import java.util.List;

public class PaymentsInquiryActivity extends BaseDrawerActivity {

	private ListView lvLista;
	private TextView tvVacia;

	/**
	 * Non-null while a query is running, and doExecuteTask refuses to start another one.
	 */
	private BackAsyncTask backtask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.inflateNewLayout(R.layout.activity_list_payments_inquiry);

		lvLista = findViewById(R.id.lvPIList);
		tvVacia = findViewById(R.id.tvListaPagosVacia);

		doExecuteTask(new PaymentsInquiryTask(this, getResources().getString(R.string.postPaymentsInquiry)));

	}

	// Esto es para asegurar de que no se repita la ejecución
	private void doExecuteTask(BackAsyncTask task) {
		if (backtask != null) {
			return;
		}
		backtask = task;
		backtask.execute((Void[]) null);
	}

	public void postPaymentsInquiry(List<PaymentForService> pays) {
		// Clearing backtask allows a new query to run.
		backtask = null;
		// Only a null list shows the empty label. An empty list hides the label and binds an
		// adapter with no rows.
		if (pays == null) {
			tvVacia.setVisibility(View.VISIBLE);
		} else {
			tvVacia.setVisibility(View.GONE);
			lvLista.setAdapter(new AdapterPaymentsInquiry(this, pays));
		}
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer config = new ConfigBaseDrawer();

		config.setShowHelp(false);
		config.setShowTutorial(false);

		return config;
	}

}
