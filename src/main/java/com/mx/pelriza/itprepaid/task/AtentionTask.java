/*
 * Builds a support-ticket JSON request from the user's message and contact details and sends it to
 * the REST service in the background. The property names come from string resources. The nip comes
 * from the session, passed through UIUtils.paddinLeft with RestService.NIPL. The evidence image is
 * attached only when a file name is given. onPostExecute alerts on any error and then always calls
 * the named context method with the response, which is null after a failure.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class AtentionTask extends BackAsyncTask {

    private ResponseMessage responseMessage;
    private RestException error;
    /**
     * Tag for the error logs in doInBackground.
     */
    private String TAG = AtentionTask.class.getSimpleName();
    private String message;
    private String email;
    private String tel;
    private String celular;
    private String tema;
    private String image64;
    private String fileName;

    /**
     * Only stores the values; nothing is checked until doInBackground builds the request.
     */
    public AtentionTask(Context context, String method, String message, String email, String tel, String celular, String tema, String image64, String fileName) {
        super(context, method);
        this.tel = tel;
        this.message = message;
        this.email = email;
        this.celular = celular;
        this.tema = tema;
        this.image64 = image64;
        this.fileName = fileName;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try{
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();

            JsonObject map = new JsonObject();
            // Unlike the other tasks, this request carries the nip after UIUtils.paddinLeft has
            // processed it, not the raw session value.
            String nip = UIUtils.paddinLeft(internalStorageService.getSessionData().getNip(), RestService.NIPL);
            // Every key is read from a string resource, so renaming a JSON field means editing the
            // resources, not this class.
            map.addProperty(getContext().getResources().getString(R.string.send_ticket_nip), nip);
            map.addProperty(getContext().getResources().getString(R.string.send_ticket_descripcion), message);
            map.addProperty(getContext().getResources().getString(R.string.send_ticket_email), email);
            map.addProperty(getContext().getResources().getString(R.string.send_ticket_telefono), tel);
            map.addProperty(getContext().getResources().getString(R.string.send_ticket_celular), celular);
            map.addProperty(getContext().getResources().getString(R.string.send_ticket_idTema), tema);
            // A null or empty fileName skips both evidence keys, so image64 is not sent without a
            // name even if it is set.
            if (fileName != null && fileName.length() > 0) {
                map.addProperty(getContext().getResources().getString(R.string.send_ticket_evidencia), image64);
                map.addProperty(getContext().getResources().getString(R.string.send_ticket_evidenciaNombre), fileName);
            }

            // sendTicket receives the whole JsonObject rather than separate arguments.
            responseMessage = restService.sendTicket(getContext(), map);
            return responseMessage;
        }catch (RestException e){
            // Logged under TAG, then kept for the alert in onPostExecute.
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
            // The callback must be a public method taking a single ResponseMessage.
            getContext().getClass().getMethod(getMethod(), ResponseMessage.class).invoke(getContext(), responseMessage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
