/*
 * Loads the list of banks for the session user and delivers it to a public method on the Context,
 * named by the callback string, that takes a single List. On a failure the error text is first
 * shown in a warning alert, and the callback then still runs with a null list.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Bank;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class TerminalBlockTask extends BackAsyncTask {
	
	private List<Bank> listBanks;
	private RestException error;
	
	public TerminalBlockTask(Context context, String callBack) {
		super(context, callBack);
	}

	@Override
	protected Object doInBackground(Void... unused) {
		
		try {
			InternalStorageService storageService = InternalStorageService.getInstance();
			RestService service = new RestService();
			listBanks = service.listBanks(getContext(), storageService.getSessionData().getNip());			
			return listBanks;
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
		// The alert does not stop the callback below, so after the warning the Context receives
		// null.
		if(error != null) {			
			UIUtils.alert(getContext(), "¡Advertencia!", error.getMessageError());
		}
		
		Class contextClass = getContext().getClass();
		
		try{
			// Matches (List) exactly; reflection errors and exceptions from inside the callback
			// are only printed, with no alert.
			Method method = contextClass.getMethod(getMethod(), List.class);
			method.invoke(getContext(), listBanks);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
