/*
 * Loads the Perfil for the session NIP and passes it with any RestException to a two-argument
 * context callback found by reflection. No alert is raised here, so showing an error is left to
 * that callback.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Perfil;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import java.lang.reflect.Method;

public class ConsultarPerfilTask extends BackAsyncTask {

	private RestException error;
	private Perfil perfil;

	/**
	 * showProgress comes before method here, but is passed last to the superclass constructor.
	 */
	public ConsultarPerfilTask(Context context, boolean showProgress,
			String method) {
		super(context, method, showProgress);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			perfil = rs
					.consultarPerfil(getContext(), is.getSessionData().getNip());
			return perfil;
		} catch (RestException e) {
			error = e;
		} catch (Exception e) {
			// The original exception is dropped; the callback only sees this fixed message.
			error = new RestException(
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
					Perfil.class, RestException.class);
			// When error is non-null, perfil is still null, because the assignment never
			// completed.
			method.invoke(getContext(), perfil, error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
