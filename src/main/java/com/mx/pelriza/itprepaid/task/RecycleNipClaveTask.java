/*
 * Calls nipClaveRecycle with the session NIP, a RequestNipClaveType and a clave string, and
 * reports only the outcome to a context callback taking a RestException. The service call returns
 * nothing here, so the callback's argument is the whole result: null when nipClaveRecycle returned
 * without throwing.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import java.lang.reflect.Method;

public class RecycleNipClaveTask extends BackAsyncTask {

	/**
	 * Reuses the enum declared in RequestNipClaveTask; that class must stay reachable for this one
	 * to compile.
	 */
	private RequestNipClaveTask.RequestNipClaveType type;
	private RestException error;
	private String clave;

	public RecycleNipClaveTask(Context context, String method,
			RequestNipClaveTask.RequestNipClaveType type, String clave) {
		super(context, method);
		this.clave = clave;
		this.type = type;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			rs.nipClaveRecycle(getContext(), is.getSessionData().getNip(),
					type, clave);
		} catch (RestException e) {
			error = e;
		} catch (Exception e) {
			// The check keeps a null message away from Log.e; the logged tag is the literal text
			// shown, not this class's name.
			if (e.getMessage() != null)
				Log.e("UnreadMessageCountTask", e.getMessage());
			error = new RestException("No se pudo ejecutar tu solicitud.");
		}
		// Always returns null, even on success, since onPostExecute only reads error.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					RestException.class);
			// A null error tells the callback that the request completed without an exception.
			method.invoke(getContext(), error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
