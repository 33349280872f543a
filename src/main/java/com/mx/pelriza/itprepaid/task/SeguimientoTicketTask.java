/*
 * Loads the MensajeTicket history for one ticket id and the session NIP through seguimientoTicket,
 * then passes the list to a context callback found by reflection. Errors are logged under the
 * class name and kept in a field, and onPostExecute alerts them before calling back with whatever
 * list is stored, null after a failure.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.MensajeTicket;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class SeguimientoTicketTask extends BackAsyncTask {

	private List<MensajeTicket> listMensajeTicket;
	private RestException error;
	private String TAG = SeguimientoTicketTask.class.getSimpleName();
	/**
	 * Package-private and set only by the constructor; doInBackground sends it as given.
	 */
	String id;

	public SeguimientoTicketTask(Context context, String method, String id) {
		super(context, method);
		this.id = id;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			// The session data is read here rather than in the constructor, so the current NIP at
			// execution time is used.
			listMensajeTicket = rs.seguimientoTicket(getContext(), is
					.getSessionData().getNip(), id);
			return listMensajeTicket;
		} catch (RestException e) {
			Log.e(TAG, "error: " + e.getMessage());
			error = e;
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage());
			// The cause is logged just above, but only this fixed message reaches the user.
			error = new RestException(
					"Servicio no disponible, por favor intente mas tarde");
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// Showing the alert does not skip the callback below.
		if (error != null)
			UIUtils.alert(this.getContext(), "¡Advertencia!",
					this.error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					List.class);
			// The callback must be public and take exactly java.util.List.
			method.invoke(getContext(), listMensajeTicket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
