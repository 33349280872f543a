/*
 * Fetches billing data for the session nip in the background and passes it, together with any
 * RestException, to a public context method taking (BillingData, RestException). The screen
 * handles service errors itself; this class shows an alert only when the reflective call fails.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.BillingData;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class BillingDataTask extends BackAsyncTask {

    private RestException error;
    private BillingData billingData;

    public BillingDataTask(Context context, String method){
        super(context, method);
    }

    @Override
    protected Object doInBackground(Void... voids){
        try {
            InternalStorageService internalStorageService = InternalStorageService.getInstance();

            RestService restService = new RestService();

            billingData = restService.getBillingData(getContext(), internalStorageService.getSessionData().getNip());
            return billingData;

        }catch (RestException e){
            // Kept and passed to the callback instead of being shown here.
            error = e;
        }catch (Exception e){
            // Non-REST exceptions are only printed, leaving error null, so the callback receives
            // both arguments as null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        pdDismiss();

        try{
            getContext().getClass().getMethod(getMethod(), BillingData.class, RestException.class).invoke(getContext(), billingData, error);
        }catch (Exception e){
            // Reached only when the callback is missing, has the wrong signature or throws.
            UIUtils.alert(getContext(), "¡Error!", "Por favor intenta mas tarde.");
            e.printStackTrace();
        }

    }

}
