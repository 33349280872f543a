/*
 * Loads the list of banks for the session nip in the background and passes it to a public context
 * method that takes a List. On failure, the stored RestException is shown as an alert, and the
 * callback is still invoked with a null list.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Bank;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;

public class BankAccountInformationTask extends BackAsyncTask{

    private List<Bank> listBanks;
    private RestException error;

    public BankAccountInformationTask(Context context, String method){
        super(context, method);
    }

    @Override
    protected Object doInBackground(Void... voids){

        try{
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();
            // Unlike BanksTask, the list is requested without first checking the service schedule.
            listBanks = restService.listBanks(getContext(), internalStorageService.getSessionData().getNip());
            return listBanks;

        }catch (RestException e){
            error = e;
        }catch (Exception e){
            // Non-REST exceptions become a generic "service unavailable" message.
            error = new RestException("Servicio no disponible, por favor intente mas tarde");
        }
        return null;
    }

    protected void onPostExecute(Object object) {
        pdDismiss();
        if (error != null)
            UIUtils.alert(getContext(), "¡Advertencia!", error.getMessageError());

        try{
            // The lookup uses the raw List type, so any public method of that name with a single
            // List parameter matches.
            getContext().getClass().getMethod(getMethod(), List.class).invoke(getContext(), listBanks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
