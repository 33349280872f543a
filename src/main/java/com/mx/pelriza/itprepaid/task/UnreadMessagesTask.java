/*
 * Fetches the session user's unread messages and hands them to a Context method, named by the
 * callback string, that takes one List. A REST error is shown in a warning alert, and the callback
 * still runs afterwards, then with a null list.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Message;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class UnreadMessagesTask extends BackAsyncTask {

	private List<Message> listMessages = null;
	private RestException error;

	public UnreadMessagesTask(Context context, String method) {
		super(context, method);
	}

	@Override
	protected Object doInBackground(Void... unused) {
		try {
			InternalStorageService storageService = InternalStorageService
					.getInstance();
			RestService service = new RestService();
			listMessages = service.unreadMessageList(getContext(),
					storageService.getSessionData().getNip());
		} catch (RestException e) {
			error = e;
		} catch (Exception e) {
			error = new RestException("Servicio no disponible, por favor intente mas tarde");
		}

		// Null after either catch, because listMessages starts null and is assigned only on
		// success.
		return listMessages;
	}

	@Override
	protected void onPostExecute(Object result) {

		pdDismiss();
		if (error != null) {
			UIUtils.alert(getContext(), "¡Advertencia!",
					error.getMessageError());
		}

		try {
			Class contextClass = getContext().getClass();
			// getMethod finds public methods only, inherited ones included; failures here are
			// printed, not shown to the user.
			Method method = contextClass.getMethod(getMethod(), List.class);
			method.invoke(getContext(), listMessages);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
