/*
 * Requests the Ticket list for the session NIP through consultarTicket and sends it to the context
 * method named by getMethod(). The fetch records either the list or a RestException, and
 * onPostExecute alerts on the error before invoking the one-argument callback.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Ticket;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ConsultaTicketTask extends BackAsyncTask {

	private RestException error;
	private List<Ticket> listConsultaTicket;

	public ConsultaTicketTask(Context context, String method) {
		super(context, method);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			listConsultaTicket = rs.consultarTicket(getContext(), is
					.getSessionData().getNip());
			return listConsultaTicket;
		} catch (RestException e) {
			this.error = e;
		} catch (Exception e) {
			// Exceptions that are not RestException are replaced with a fixed message, so the
			// cause is not logged or printed.
			this.error = new RestException(
					"Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// This alert is the only place the error is shown; the callback below is not given it.
		if (this.error != null)
			UIUtils.alert(this.getContext(), "¡Advertencia!",
					this.error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					List.class);
			// A null listConsultaTicket reaches the callback whenever the fetch threw.
			method.invoke(getContext(), listConsultaTicket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
