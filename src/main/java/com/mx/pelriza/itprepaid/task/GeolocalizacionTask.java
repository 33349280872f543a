/*
 * Requests a TerminalGeo for the IMEI given at construction and the session NIP, then hands the
 * result and any RestException to a two-argument callback on the context. No alert is shown here;
 * the callback decides how to report errors.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.TerminalGeo;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import java.lang.reflect.Method;

public class GeolocalizacionTask extends BackAsyncTask {

	private RestException error;
	private TerminalGeo terminalGeo;
	/**
	 * Sent with the session NIP to consultarGeolocalizacion; a null value is passed through
	 * unchanged.
	 */
	private String imeiGeo;

	public GeolocalizacionTask(Context context, String method, String imeiGeo) {
		super(context, method);
		this.imeiGeo = imeiGeo;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			terminalGeo = rs.consultarGeolocalizacion(getContext(), is
					.getSessionData().getNip(), imeiGeo);
			return terminalGeo;
		} catch (RestException e) {
			this.error = e;
		} catch (Exception e) {
			// Non-RestException failures lose their cause and carry one fixed message.
			this.error = new RestException(
					"Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					TerminalGeo.class, RestException.class);
			// Exactly one of terminalGeo and error is set on failure, but both can be null if the
			// service returned null without throwing.
			method.invoke(getContext(), terminalGeo, error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
