/*
 * Gets the Reload list from consultarRecargas for the session NIP and delivers it to a context
 * callback found by reflection. Errors are kept in a field during the fetch, then shown as an
 * alert in onPostExecute before the callback runs.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Reload;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ConsultaRecargasTask extends BackAsyncTask {

	private RestException error;
	private List<Reload> listResponseRecargas;

	public ConsultaRecargasTask(Context context, String method) {
		super(context, method);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			listResponseRecargas = rs.consultarRecargas(getContext(), is
					.getSessionData().getNip());
			return listResponseRecargas;
		} catch (RestException e) {
			this.error = e;
		} catch (Exception e) {
			// Runtime failures, such as a null session, get one fixed user-facing message wrapped
			// as a RestException.
			this.error = new RestException(
					"Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// When error is set, listResponseRecargas is still null, so the callback gets null right
		// after the alert.
		if (this.error != null)
			UIUtils.alert(this.getContext(), "¡Advertencia!",
					error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					List.class);
			// The callback receives only the list; it has no way to tell a failed call from a null
			// list returned by the service.
			method.invoke(getContext(), listResponseRecargas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
