/*
 * Loads the session user's devices filtered by the ACTIVE status and passes the list to a
 * one-argument List method on the Context, found by the callback name. Failures fill the error
 * field, but completion neither shows it nor passes it on, so the callback simply gets null.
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

public class TerminalTask extends BackAsyncTask {
	
	List<Device> listTerminal;
	RestException error;
	
	public TerminalTask(Context context, String callBack) {
		super(context, callBack);		
	}

	@Override
	protected Object doInBackground(Void... unused) {
		
		try {
			InternalStorageService storageService = InternalStorageService.getInstance();
			RestService service = new RestService();
			// Only devices with the ACTIVE status value are requested.
			listTerminal = service.terminal(getContext(),storageService.getSessionData().getNip(),DeviceStatus.ACTIVE.getStatus());			
			return listTerminal;
		}catch(RestException e) {
			error = e;
		}catch (Exception e) {
			error = new RestException("Servicio no disponible, por favor intente mas tarde");
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		pdDismiss();
		
		Class contextClass = getContext().getClass();
		
		try{
			// A missing method or an exception inside the callback is printed only; the user sees
			// nothing.
			Method method = contextClass.getMethod(getMethod(), List.class);
			method.invoke(getContext(), listTerminal);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
