/*
 * Sends a NIP or CLAVE request through nipClaveRequest and reports only the resulting
 * RestException, or null, to a context callback found by reflection. One constructor takes the
 * type and uses the session NIP; the other fixes the type to CLAVE and sends a caller-supplied NIP
 * instead.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import java.lang.reflect.Method;

public class RequestNipClaveTask extends BackAsyncTask {

	/**
	 * Each constant carries a fixed int, NIP giving 1 and CLAVE giving 2 through getValue().
	 */
	public enum RequestNipClaveType {
		NIP(1), CLAVE(2);

		int value;

		RequestNipClaveType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private RequestNipClaveType type;
	private RestException error;
	/**
	 * Null means doInBackground falls back to the NIP in session data.
	 */
	private String nip = null;

	public RequestNipClaveTask(Context context, String method,
			RequestNipClaveType type) {
		super(context, method);
		this.type = type;
	}

	/**
	 * Example: new RequestNipClaveTask(ctx, "m", n) sends n with CLAVE, and the session NIP is not
	 * read at all.
	 */
	public RequestNipClaveTask(Context context, String method, String nip) {
		super(context, method);
		this.type = RequestNipClaveType.CLAVE;
		this.nip = nip;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			// The session is read only when nip is null, so the String constructor works even
			// without session data.
			rs.nipClaveRequest(getContext(), this.nip == null ? is
					.getSessionData().getNip() : this.nip, type);
		} catch (RestException e) {
			error = e;
		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("UnreadMessageCountTask", e.getMessage());
			// Non-RestException failures all map to this one message.
			error = new RestException("No se pudo ejecutar tu solicitud.");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					RestException.class);
			// The callback's single parameter must be declared as RestException exactly; it
			// receives null when the request did not throw.
			method.invoke(getContext(), error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
