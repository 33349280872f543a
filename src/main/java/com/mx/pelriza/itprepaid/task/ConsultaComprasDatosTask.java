/*
 * Loads the Reload list that consultarComprasPaquetes returns for the session NIP and passes it to
 * a public callback on the context named by getMethod(). A failure is first shown as a warning
 * alert, and the callback still runs afterwards.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Reload;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ConsultaComprasDatosTask extends BackAsyncTask {

	
	private RestException error;
	private List<Reload> listResponseCompras;
	
	public ConsultaComprasDatosTask(Context context,String method) {
		super(context,method);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try{
			InternalStorageService is=InternalStorageService.getInstance();
			RestService rs=new RestService();
			listResponseCompras= rs.consultarComprasPaquetes(getContext(), is.getSessionData().getNip());
			return listResponseCompras;
		}catch (RestException e) {
			this.error=e;
		} catch (Exception e) {
			// Any non-RestException failure becomes a RestException with a fixed message, so the
			// alert below always has text to show.
			this.error=new RestException("Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// The alert does not stop the callback; after a failure, the callback receives a null
		// list.
		if(this.error!=null)
			UIUtils.alert(this.getContext(), "¡Advertencia!",error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = getContext().getClass().getMethod(
					getMethod(), List.class);
			// getMethod matches parameter types exactly, so the callback must declare a
			// java.util.List parameter, not a subtype; a failed lookup is only printed.
			method.invoke(getContext(), listResponseCompras);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
