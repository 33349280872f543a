/*
 * Loads the list of carriers for the session nip in the background and passes the list and any
 * RestException to a public context method taking (List, RestException). The screen decides how to
 * report errors; this class shows an alert only if the reflective call fails.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Carrier;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;

public class CarrierTask extends BackAsyncTask {

    private List<Carrier> listCarrier = null;
    private RestException error;

    public CarrierTask(Context context, String method){
        super(context, method);
    }

    @Override
    protected Object doInBackground(Void... voids){
        try {
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();

            listCarrier = restService.listCarrier(getContext(), internalStorageService.getSessionData().getNip());
            return listCarrier;
        }catch (RestException e) {
            // Kept and passed to the callback rather than shown here.
            error = e;
        } catch (Exception e) {
            // Non-REST exceptions are only printed, so the callback receives a null list and a
            // null error.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        pdDismiss();
        try {
            // The lookup uses the raw List type, so the callback's signature must be (List,
            // RestException) exactly.
            getContext().getClass().getMethod(getMethod(), List.class, RestException.class).invoke(getContext(), listCarrier, error);
        } catch (Exception e) {
            // Reached only when the callback lookup or the callback itself throws.
            UIUtils.alert(getContext(), "¡Error!", "Por favor intenta mas tarde.");
            e.printStackTrace();
        }
    }
}
