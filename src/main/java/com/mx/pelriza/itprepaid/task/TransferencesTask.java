/*
 * Loads either clients or cashiers for the session user, chosen by the Rol given to the
 * constructor, and reports to a Context method with the parameters (List, Rol, RestException). The
 * role is passed through unchanged, so one callback can tell which list it received.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Client;
import com.mx.pelriza.itprepaid.model.Rol;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class TransferencesTask extends BackAsyncTask {

	private List<Client> listClient = null;
	private Rol type;
	private RestException error;

	public TransferencesTask(Context context, String callBack, Rol type) {
		super(context, callBack);
		this.type = type;
	}

	@Override
	protected Object doInBackground(Void... unused) {
		try {
			InternalStorageService storageService = InternalStorageService
					.getInstance();
			RestService service = new RestService();

			// type must not be null; a null role throws here and is reported through the generic
			// catch.
			if (type.equals(Rol.CLIENTE)) {
				// Only Rol.CLIENTE uses listClient; every other role goes to listCashier, and both
				// calls also receive the role.
				listClient = service.listClient(getContext(),
						storageService.getSessionData().getNip(), type);
			} else {
				listClient = service.listCashier(getContext(),
						storageService.getSessionData().getNip(), type);
			}
			Log.e("", "TRANSFERENCES TASK>>>>><");

		} catch (RestException e) {
			error = e;
		} catch (Exception e) {
			error = new RestException("Servicio no disponible, por favor intente mas tarde");
		}

		// Null whenever either catch ran, since listClient keeps its initial null and is set only
		// when a service call returns.
		return listClient;
	}

	@Override
	protected void onPostExecute(Object result) {

		pdDismiss();
		try {
			Class contextClass = getContext().getClass();
			// The parameter types must match the callback declaration exactly; a missing method or
			// an exception inside the callback shows the generic alert.
			Method method = contextClass.getMethod(getMethod(), List.class,
					Rol.class, RestException.class);
			method.invoke(getContext(), listClient, type, error);
		} catch (Exception e) {
			UIUtils.alert(getContext(), "¡Error!",
					"Por favor intenta mas tarde.");
			e.printStackTrace();
		}

	}

}
