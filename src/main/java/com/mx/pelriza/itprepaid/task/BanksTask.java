/*
 * Loads banks only while the service reports its schedule as open. It first calls verifySchedule
 * with the session nip and requests listBanks only when the answer is "1". The list and any error
 * are both passed to a public context method taking (List, RestException), so the screen decides
 * what to show. If the reflective call itself fails, a generic alert is shown instead.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Bank;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;

public class BanksTask extends BackAsyncTask {

    private RestException error;
    private List<Bank> listBanks = null;

    public BanksTask(Context context, String method){
        super(context, method);
    }

    @Override
    protected Object doInBackground(Void... voids){
        try{
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();
            String active = restService.verifySchedule(getContext(), internalStorageService.getSessionData().getNip());
            // Any other answer falls through to return null with error still null, so the callback
            // receives (null, null). A null answer throws here and is reported through the generic
            // error below.
            if (active.equals("1")){
                listBanks = restService.listBanks(getContext(), internalStorageService.getSessionData().getNip());
                return listBanks;
            }
        }catch (RestException e){
            error = e;
            // Keeps the server's exception so the callback can show its message.
            return null;
        }catch (Exception e) {
            // A generic error lets the callback tell a failure apart from a closed schedule, where
            // error stays null.
            error = new RestException("Servicio no disponible, por favor intenta mas tarde.");
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Object object){
        pdDismiss();
        try{

            getContext().getClass().getMethod(getMethod(), List.class, RestException.class).invoke(getContext(), listBanks, error);

        }catch (Exception e){
            // Shown only when the callback lookup or the callback itself throws.
            UIUtils.alert(getContext(), "¡Error!", "Por favor intenta mas tarde.");
            e.printStackTrace();
        }
    }
}
