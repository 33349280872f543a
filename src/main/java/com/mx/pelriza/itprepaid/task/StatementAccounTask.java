/*
 * Fetches the session user's account statement for a date range and movement filter, then reports
 * back to the Context by reflection. The background step stores either the list or a RestException
 * in fields. The completion step hands both to a public method on the Context, named by the
 * callback string and declared with the parameters (List, RestException).
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.StatementAccount;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class StatementAccounTask extends BackAsyncTask {
	
	/**
	 * Assigned only when the REST call returns, so it stays null after either catch.
	 */
	private List<StatementAccount> statementAccounts = null;
	private RestException error;
    String fechainicio, fechafin, movimiento;
	
	public StatementAccounTask(Context context, String callBack, String fechainicio, String fechafin, String movimiento) {
		super(context, callBack);
		this.fechainicio = fechainicio;
		this.fechafin = fechafin;
		this.movimiento = movimiento;
	}

	@Override
	protected Object doInBackground(Void... unused) {
		try {
			InternalStorageService storageService = InternalStorageService.getInstance();
			RestService service = new RestService();
			statementAccounts = service.listStatementAccount(getContext(), storageService.getSessionData().getNip(),fechainicio,fechafin,movimiento);			
			return statementAccounts;
		}catch(RestException e) {
			error = e;
		}catch (Exception e) {
			// Any non-REST failure becomes a generic RestException, including the exception thrown
			// when getSessionData() is null and is then dereferenced.
			error = new RestException("Servicio no disponible, por favor intente mas tarde");
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		try{
			Class contextClass = getContext().getClass();
			// getMethod needs the exact declared parameter types, so a callback that takes an
			// ArrayList would not match. That NoSuchMethodException, or any exception thrown
			// inside the callback, ends in the alert below.
			Method method = contextClass.getMethod(getMethod(), List.class, RestException.class);
			method.invoke(getContext(), statementAccounts, error);
		}catch (Exception e) {			
			UIUtils.alert(getContext(), "¡Error!", "Por favor intenta mas tarde.");
			e.printStackTrace();
		}		
	}	
	
}
