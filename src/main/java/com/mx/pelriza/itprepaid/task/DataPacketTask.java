/*
 * Fetches the Carrier list from listDataPacketProvider for the session NIP and passes it, with any
 * RestException, to a reflected callback on the context. Errors from the service reach the
 * callback, and an alert is raised only if the callback itself cannot be called or fails.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Carrier;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class DataPacketTask extends BackAsyncTask {

	private RestException error;
	/**
	 * Stays null unless listDataPacketProvider returns without throwing.
	 */
	private List<Carrier> listCarrier = null;

	public DataPacketTask(Context context, String method) {
		super(context, method);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			this.listCarrier = rs.listDataPacketProvider(this.getContext(), is
					.getSessionData().getNip());
			// The return value is also kept in listCarrier, because onPostExecute reads the field
			// and not its result argument.
			return this.listCarrier;
		} catch (RestException e) {
			this.error = e;
		} catch (Exception e) {
			// Other exceptions are reported with one fixed message.
			this.error = new RestException("Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					List.class, RestException.class);
			method.invoke(this.getContext(), listCarrier, error);
		} catch (Exception e) {
			// Reached when no public method matches (String name, List, RestException) or when the
			// callback throws, since invoke wraps that in InvocationTargetException.
			UIUtils.alert(this.getContext(), "¡Error!",
					"Por favor intenta mas tarde.");
			e.printStackTrace();
		}
	}
}
