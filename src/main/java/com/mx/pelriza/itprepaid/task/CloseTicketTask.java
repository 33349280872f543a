/*
 * Closes a support ticket with a rating. In the background it sends the session nip, the ticket id
 * and calificacion to closeTicket. On the UI thread it then dismisses the loading dialog, alerts
 * on any error, and calls the public context method named at construction with the
 * ResponseMessage, which is null after a failure.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class CloseTicketTask extends BackAsyncTask {

    private ResponseMessage responseMessage;
    private RestException error;
    /**
     * Tag for the error logs in doInBackground.
     */
    private String TAG = CloseTicketTask.class.getSimpleName();
    private String id;
    private String calificacion;

    /**
     * id and calificacion are stored as given and only checked by the service.
     */
    public CloseTicketTask(Context context, String method, String id, String calificacion){
        super(context, method);
        this.id = id;
        this.calificacion = calificacion;
    }


    @Override
    protected Object doInBackground(Void... voids) {
        try{

            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();
            // The arguments follow closeTicket's order: nip, then ticket id, then rating.
            responseMessage = restService.closeTicket(getContext(), internalStorageService.getSessionData().getNip(), id, calificacion);
            return responseMessage;

        }catch (RestException e){
            // Logged under TAG, then kept so the alert shows the server's message.
            Log.e(TAG, "error: "+e.getMessage());
            error = e;
        }catch (Exception e){
            Log.e(TAG, "error: "+e.getMessage());
            // Other exceptions are logged and replaced by a generic "service unavailable" message.
            error = new RestException("Servicio no disponible, por favor intente mas tarde");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        pdDismiss();
        if (error != null){
            UIUtils.alert(getContext(), "¡Advertencia!", error.getMessageError());
        }try{
            // The callback must be a public method on the context's class taking a single
            // ResponseMessage.
            getContext().getClass().getMethod(getMethod(), ResponseMessage.class).invoke(getContext(), responseMessage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
