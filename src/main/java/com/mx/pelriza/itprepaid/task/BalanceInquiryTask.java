/*
 * Fetches the account balance from the REST service in the background, using the session's
 * password and nip. It returns the ResponseMessage to the screen through the reflective callback
 * named at construction. A failure becomes a RestException that is shown as an alert before the
 * callback, which still runs and receives null in that case.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class BalanceInquiryTask extends BackAsyncTask{

    private ResponseMessage responseMessage;
    private RestException error;

    public BalanceInquiryTask(Context context, String method){
        super(context, method);
    }

    @Override
    protected Object doInBackground(Void... voids){

        try{
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();
            // The password is passed before the nip, in the order consultaSaldo takes them.
            responseMessage = restService.consultaSaldo(getContext(), internalStorageService.getSessionData().getPassword(), internalStorageService.getSessionData().getNip());
            return responseMessage;

        }catch (RestException e) {
            // A RestException is kept as it is so that its message reaches the alert.
            error = e;
        }catch (Exception e) {
            // Other exceptions are replaced by a generic "service unavailable" message, so their
            // detail is not shown.
            error = new RestException("Servicio no disponible, por favor intente mas tarde");
        }

        return null;
    }

    protected void onPostExecute(Object object){
        pdDismiss();
        if (error != null){
            UIUtils.alert(getContext(), "¡Advertencia!", error.getMessageError());
        }
        try{
            // The callback must be a public method on the context's class taking a single
            // ResponseMessage; it runs even after the alert.
            getContext().getClass().getMethod(getMethod(), ResponseMessage.class).invoke(getContext(), responseMessage);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
