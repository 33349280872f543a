/*
 * Posts a reply, mensaje, to the ticket with the given id for the session NIP through
 * respuestaTicket, and returns the resulting MensajeTicket to a one-argument context callback
 * found by reflection. Failures are logged, stored as a RestException, shown as an alert in
 * onPostExecute, and followed by the callback with a null MensajeTicket.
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

public class RespuestaTicketTask extends BackAsyncTask {

	private MensajeTicket mensajeTicket;
	private RestException error;
	/**
	 * Instance field that holds the simple class name, used only as the log tag.
	 */
	private String TAG = RespuestaTicketTask.class.getSimpleName();
	/**
	 * id and mensaje are package-private, so other classes in this package can change them before
	 * execute.
	 */
	String id;
	String mensaje;

	public RespuestaTicketTask(Context context, String method, String id,
			String mensaje) {
		super(context, method);
		this.id = id;
		this.mensaje = mensaje;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			// Both values from the constructor are passed as given; nothing here checks them for
			// null or empty text.
			mensajeTicket = rs.respuestaTicket(getContext(), is
					.getSessionData().getNip(), id, mensaje);
			return mensajeTicket;
		} catch (RestException e) {
			// e.getMessage() may be null; the concatenation then logs "error: null".
			Log.e(TAG, "error: " + e.getMessage());
			error = e;
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage());
			error = new RestException(
					"Servicio no disponible, por favor intente mas tarde");
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// The callback cannot see the error, so this alert is how the user learns that the reply
		// failed.
		if (error != null)
			UIUtils.alert(this.getContext(), "¡Advertencia!",
					this.error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					MensajeTicket.class);
			// mensajeTicket keeps its default null whenever an exception ended the fetch.
			method.invoke(getContext(), mensajeTicket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
