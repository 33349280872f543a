/*
 * Loads the client data list for the session nip in the background and passes the list and any
 * RestException to a public context method taking (List, RestException). Service errors are for
 * the screen to report; this class alerts only if the reflective call fails.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ClientData;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;

public class ClientListTask extends BackAsyncTask {

    private List<ClientData> listClientData = null;
    private RestException error;

    public ClientListTask(Context context, String method){
        super(context, method);
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();

            listClientData = restService.listClientData(getContext(), internalStorageService.getSessionData().getNip());
            return listClientData;
        }catch (RestException e) {
            // Kept and passed to the callback rather than shown as an alert.
            error = e;
        } catch (Exception e) {
            // Non-REST exceptions are only printed, so the callback receives null for both the
            // list and the error.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        pdDismiss();
        try {
            // The lookup uses the raw List type, so the callback's parameters must be exactly
            // (List, RestException).
            getContext().getClass().getMethod(getMethod(), List.class, RestException.class).invoke(getContext(), listClientData, error);
        } catch (Exception e) {
            // Reached only when the callback lookup or the callback itself throws.
            UIUtils.alert(getContext(), "¡Error!", "Por favor intenta mas tarde.");
            e.printStackTrace();
        }
    }
}
