/*
 * Asks the server how many unread messages the session user has and passes the count to a Context
 * method that takes one Integer. Unlike the sibling tasks, it reads the value from the result
 * parameter rather than from a field.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import java.lang.reflect.Method;

public class UnreadMessageCountTask extends BackAsyncTask {

	private String TAG = UnreadMessageCountTask.class.getSimpleName();

	public UnreadMessageCountTask(Context context, String method,
			boolean showProgressDialog) {
		super(context, method, showProgressDialog);
	}

	@Override
	protected Object doInBackground(Void... unused) {
		Integer unreadMessageCount = null;
		try {
			RestService service = new RestService();
			InternalStorageService storageService = InternalStorageService
					.getInstance();

			unreadMessageCount = service.unreadMessageCount(getContext(),
					storageService.getSessionData().getNip());
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
		}
		return unreadMessageCount;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// Null when the background call failed, so the callback must accept null.
		Integer unreadMessageCount = (Integer) result;

		try {
			Class contextClass = getContext().getClass();
			Method method = contextClass.getMethod(getMethod(), Integer.class);
			method.invoke(getContext(), unreadMessageCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
