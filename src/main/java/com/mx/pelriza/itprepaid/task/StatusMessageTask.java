/*
 * Sends a status update for one message to the server for the session user, with no callback and
 * no work on completion; failures are only logged.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Message;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

public class StatusMessageTask extends BackAsyncTask {
	
	private static final String TAG = StatusMessageTask.class.getSimpleName();	
	private Message message;
	
	public StatusMessageTask(Context context, Message message) {
		// The callback name is null, and since onPostExecute is empty no method is ever looked up.
		super(context, null, false);
		this.message = message;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			RestService service = new RestService();
			InternalStorageService storageService = InternalStorageService.getInstance();			
			// The result of statusMessage is ignored, and the task returns null whether or not the
			// call succeeds.
			service.statusMessage(getContext(), message.getMessageId(), storageService.getSessionData().getNip());
		}catch(RestException e) {
			Log.e(TAG, e.getMessageError());
		}catch (Exception e) {
			Log.e(TAG, "Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		
	}

}
