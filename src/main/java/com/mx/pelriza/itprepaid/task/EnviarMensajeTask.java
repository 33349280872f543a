/*
 * Sends a message text together with an IMEI value through enviarMensaje for the session NIP, then
 * passes the ResponseMessage to a context callback found by reflection. Both kinds of failure are
 * logged under the class name and stored as a RestException, which onPostExecute shows as an alert
 * before the callback runs with a null response.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;

public class EnviarMensajeTask extends BackAsyncTask {

	private ResponseMessage respuesta;
	private RestException error;
	/**
	 * Per-instance log tag that is the simple class name, giving "EnviarMensajeTask".
	 */
	private String TAG = EnviarMensajeTask.class.getSimpleName();
	private String imeiMensaje;
	private String mensaje;

	public EnviarMensajeTask(Context context, String method,
			String imeiMensaje, String mensaje) {
		super(context, method);
		this.imeiMensaje = imeiMensaje;
		this.mensaje = mensaje;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			respuesta = rs.enviarMensaje(getContext(), is.getSessionData()
					.getNip(), imeiMensaje, mensaje);
			return respuesta;
		} catch (RestException e) {
			// String concatenation turns a null message into the text "error: null", so this log
			// call never gets a null message.
			Log.e(TAG, "error: " + e.getMessage());
			this.error = e;
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage());
			this.error = new RestException(
					"Servicio no disponible, por favor intente mas tarde");
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// The callback has no error parameter, so this alert is the only report of a failed send.
		if (this.error != null)
			UIUtils.alert(this.getContext(), "¡Advertencia!",
					this.error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					ResponseMessage.class);
			// respuesta is null after any failure.
			method.invoke(getContext(), respuesta);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
