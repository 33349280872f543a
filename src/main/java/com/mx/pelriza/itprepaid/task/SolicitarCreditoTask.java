/*
 * Submits a credit request with an amount and description, plus the session NIP and password,
 * through solicitarCredito, and passes its boolean answer to a context callback found by
 * reflection. Failures are logged, stored as a RestException and alerted, and the callback then
 * still receives credito, which stays false.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;

public class SolicitarCreditoTask extends BackAsyncTask {

	/**
	 * A primitive field starts as false, so a failed request reaches the callback as false, not
	 * null.
	 */
	private boolean credito;
	private RestException error;
	private String TAG = SolicitarCreditoTask.class.getSimpleName();
	private String clave;
	private String monto;
	private String descripcion;

	public SolicitarCreditoTask(Context context, String method, String monto,
			String descripcion) {
		super(context, method);
		this.monto = monto;
		this.descripcion = descripcion;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			// The password is read from session data when the task runs; the constructor takes
			// only monto and descripcion.
			credito = rs.solicitarCredito(getContext(), is.getSessionData()
					.getNip(), monto, is.getSessionData().getPassword(),
					descripcion);
			// Autoboxed to Boolean, since doInBackground returns Object.
			return credito;
		} catch (RestException e) {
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
		// The callback cannot tell a refused request from a failed one; both deliver false, and
		// only this alert marks the failure.
		if (error != null)
			UIUtils.alert(this.getContext(), "¡Advertencia!",
					this.error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					boolean.class);
			// The lookup asks for primitive boolean.class, so a callback declared with a Boolean
			// parameter is not found; invoke unboxes the boxed credito.
			method.invoke(getContext(), credito);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
