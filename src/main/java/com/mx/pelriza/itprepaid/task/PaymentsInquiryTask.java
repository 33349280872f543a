/*
 * Loads the PaymentForService list from paymentsInquiry for the session NIP and gives it to the
 * one-argument context callback named by getMethod(). A failure is kept in error, alerted in
 * onPostExecute, and then the callback is still invoked with a null list.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.PaymentForService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.List;

public class PaymentsInquiryTask extends BackAsyncTask {

	private RestException error;
	private List<PaymentForService> listPaymentsInquiry;

	public PaymentsInquiryTask(Context context, String method) {
		super(context, method);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			InternalStorageService is = InternalStorageService.getInstance();
			RestService rs = new RestService();
			listPaymentsInquiry = rs.paymentsInquiry(getContext(), is
					.getSessionData().getNip());
			return listPaymentsInquiry;
		} catch (RestException e) {
			error = e;
		} catch (Exception e) {
			// The original exception is discarded; only this fixed text reaches the alert.
			error = new RestException(
					"Servicio no disponible, por favor intente mas tarde");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pdDismiss();
		// The alert comes first, and the callback runs regardless of whether the fetch failed.
		if (error != null)
			UIUtils.alert(getContext(), "¡Advertencia!",
					error.getMessageError());
		try {
			// Result is handed to the context's callback named by getMethod()
			Method method = this.getContext().getClass()
					.getMethod(this.getMethod(), List.class);
			// The callback cannot see the error, only a null listPaymentsInquiry after a failure.
			method.invoke(this.getContext(), listPaymentsInquiry);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
