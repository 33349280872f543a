/*
 * Fetches the Deposit list for the NIP in the session data and hands it, with any RestException,
 * to a callback on the context that is looked up by reflection from the method name given to the
 * constructor. doInBackground stores both values in fields, and onPostExecute reads those fields
 * instead of its result argument.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Deposit;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ConsDepositTask extends BackAsyncTask {

	private RestException error;
	private List<Deposit> listResponseDeposit;

	public ConsDepositTask(Context context, String method) {
		super(context, method);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			listResponseDeposit = rs.depositConsultation(getContext(), is
					.getSessionData().getNip());
			return listResponseDeposit;
		} catch (RestException e) {
			this.error = e;
		} catch (Exception e) {
			// Exceptions other than RestException leave error null, so the callback then receives
			// null for both the list and the error.
			e.printStackTrace();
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
			method.invoke(getContext(), listResponseDeposit, error);
		} catch (Exception e) {
			// Shown only when the callback cannot be found or throws; invoke wraps a callback's
			// own exception in InvocationTargetException, which this catch also takes.
			UIUtils.alert(getContext(), "¡Error!", "Por favor intenta mas tarde.");
			e.printStackTrace();
		}
	}
}
