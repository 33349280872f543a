/*
 * Updates the user's profile on the REST service in the background: either the full set of
 * personal fields or only the profile photo, depending on which constructor built the task.
 * doInBackground picks the actualizaPerfil overload from soloFoto and adds the session nip.
 * onPostExecute dismisses the dialog and then either shows an alert and stops, or calls the named
 * context method with the response and tipo.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class ActualizarPerfilTask extends BackAsyncTask{

    /**
     * Set only by the photo constructor; when false, the personal-data overload is used.
     */
    private boolean soloFoto;
    private ResponseMessage response;
    private RestException error;
    private String alias;
    private String emailSec;
    private String fechaNac;
    private String telefono;
    private String movil;
    private String mood;
    /**
     * Never sent to the service; it is only passed back to the callback.
     */
    private String tipo;
    private String fotoNombre;
    private String foto;


    /**
     * Constructor para solo actualizar la foto del perfil
     * @param context
     * @param fotoNombre
     * @param foto
     * @param tipo
     * @param method
     */
    public ActualizarPerfilTask(Context context, String fotoNombre, String foto, String tipo ,String method){
        super(context, method);
        this.fotoNombre = fotoNombre;
        this.foto = foto;
        this.soloFoto = true;
        this.tipo = tipo;

    }

    public ActualizarPerfilTask(Context context, String alias, String emailSec, String fechaNac, String telefono, String movil, String mood, String tipo, String method) {
        super(context, method);

        this.alias = alias;
        this.emailSec = emailSec;
        this.fechaNac = fechaNac;
        this.telefono = telefono;
        this.movil = movil;
        this.mood = mood ;

        // tipo is the only field that both constructors set.
        this.tipo = tipo;
    }

    @Override
    protected Object doInBackground(Void... voids){


        try{
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();
            if(!soloFoto)
                response = restService.actualizaPerfil(getContext(), alias, emailSec, fechaNac, telefono, movil, mood, internalStorageService.getSessionData().getNip());
            else
                response = restService.actualizaPerfil(getContext(), fotoNombre, foto, internalStorageService.getSessionData().getNip());

            return response;


        }catch (RestException e){
            error = e;

        }catch (Exception e ){
            error = new RestException("Servicio no disponible, por favor intente mas tarde");
        }
        return null;
    }


    protected void onPostExecute(Object object) {
        pdDismiss();

        // An error ends the method here, so the callback runs only after a call that did not
        // throw.
        if (error != null){
            UIUtils.alert(getContext(),"¡Advertencia!", error.getMessageError());
            return;
        }
        try{
            // The callback must be a public method on the context's class taking (ResponseMessage,
            // String).
            getContext().getClass().getMethod(getMethod(), ResponseMessage.class, String.class).invoke(getContext(), response, tipo);
        }catch (Exception e){
            // A missing callback, or an exception thrown inside it, is only printed.
            e.printStackTrace();
        }
    }
}
