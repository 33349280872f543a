/*
 * Fetches the Device list for the session NIP, asking lastLocation for DeviceStatus.ACTIVE only,
 * and passes it with any RestException to a reflected context callback. The task itself shows no
 * alert.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Device;
import com.mx.pelriza.itprepaid.model.DeviceStatus;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import java.lang.reflect.Method;
import java.util.List;

public class LastLocationTask extends BackAsyncTask {

	private RestException error;
	private List<Device> locations;

	public LastLocationTask(Context context, String method) {
		super(context, method);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try{
			InternalStorageService is=InternalStorageService.getInstance();
			RestService rs=new RestService();
			// DeviceStatus.ACTIVE is fixed here; devices in other states cannot be requested
			// through this task.
			locations=rs.lastLocation(getContext(), is.getSessionData().getNip(),DeviceStatus.ACTIVE);
			return locations;
		}catch (RestException e) {
			this.error=e;
		} catch (Exception e) {
			// A null session or any other runtime failure ends up here with one fixed message.
			this.error=new RestException("Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(getMethod(),
					List.class,RestException.class);
			// The callback must be public and declare (List, RestException); otherwise the lookup
			// fails and is only printed, so the screen gets no result.
			method.invoke(getContext(), locations,error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
