/*
 * Sends one of three profile-address updates to the REST service on a background thread and hands
 * the result back to the calling screen by reflection. Each constructor fills a different group of
 * fields and sets at most one of the flags location and soloFoto. doInBackground reads those flags
 * to pick which actualizarDireccionPerfil overload to call, and every branch adds the session's
 * nip. Any failure is kept as a RestException in error. onPostExecute then dismisses the loading
 * dialog, alerts on any error and calls the context method named at construction with the
 * response, the address type id and both flags.
 */
package com.mx.pelriza.itprepaid.task;

import android.content.Context;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class ActualizarDireccionPerfilTask extends BackAsyncTask {

    /**
     * Last server response; stays null when the call fails and is passed to the callback as it is.
     */
    private ResponseMessage   response;
    /**
     * Set only when doInBackground catches an exception; a non-null value makes onPostExecute show
     * the alert.
     */
    private RestException     error;
    private String            idTipoDomicilio;
    private String            calle;
    private String            codigoPostal;
    private String            noExterior;
    private String            noInterior;
    private String            idEstado;
    private String            idMunicipio;
    private String            municipioDesconocido;
    private String            idColonia;
    private String            coloniaDesconocida;
    private String            encargado;
    private String            horario;
    private String            telefono;
    /**
     * True only for the location constructor; it is also forwarded to the callback so the screen
     * can tell which update ran.
     */
    private boolean           location;
    private String            referencia;
    private String            datosAdicionales1;
    private String            datosAdicionales2;
    private String            fotoNegocio;
    private String            negocio;
    /**
     * True only for the business-data constructor; doInBackground tests it before location, so it
     * decides the branch first.
     */
    private boolean           soloFoto;

    /**
     * Constuctor para actualizacion de direccion
     * @param context
     * @param idTipoDomicilio
     * @param method
     */
    public ActualizarDireccionPerfilTask(Context context, String idTipoDomicilio, String calle, String codigoPostal, String noExterior, String noInterior, String idEstado, String idMunicipio, String municipioDesconocido, String idColonia, String coloniaDesconocida, String encargado, String horario, String telefono, String method) {
        // Leaves location and soloFoto false, so doInBackground takes the full-address branch with
        // the street, postal code, state, municipality, colony and contact fields.
        super(context, method);
        this.idTipoDomicilio = idTipoDomicilio;
        this.calle = calle;
        this.codigoPostal = codigoPostal;
        this.noExterior = noExterior;
        this.noInterior = noInterior;
        this.idEstado = idEstado;
        this.idMunicipio = idMunicipio;
        this.municipioDesconocido = municipioDesconocido;
        this.idColonia = idColonia;
        this.coloniaDesconocida = coloniaDesconocida;
        this.encargado = encargado;
        this.horario = horario;
        this.telefono = telefono;
    }

    /**
     * Contructor para actualizar ubicacion
     * @param context
     * @param idTipoDomicilio
     * @param method
     */
    public ActualizarDireccionPerfilTask(Context context, String idTipoDomicilio, String datosAdicionales1, String reference, String datosAdicionales2, String method) {
        super(context, method);
        this.idTipoDomicilio = idTipoDomicilio;
        this.datosAdicionales1 = datosAdicionales1;
        this.referencia = reference;
        this.datosAdicionales2 = datosAdicionales2;
        // Routes doInBackground to the location branch; the street and contact fields stay null
        // and are not sent.
        location = true;
    }

    /**
     * Constructor para solo actualizar datos del negocio
     * @param context
     * @param idTipoDomicilio
     * @param fotoNegocio
     * @param negocio
     * @param method
     */
    public ActualizarDireccionPerfilTask(Context context, String idTipoDomicilio, String fotoNegocio, String negocio, String method){
        super(context, method);
        this.idTipoDomicilio = idTipoDomicilio;
        this.fotoNegocio = fotoNegocio;
        this.negocio = negocio;
        // Routes doInBackground to the business-data branch, which sends only the type id, the
        // photo and the business name.
        this.soloFoto = true;

    }


    @Override
    protected Object doInBackground(Void... voids){


        try{
            InternalStorageService internalStorageService = InternalStorageService.getInstance();
            RestService restService = new RestService();

            // soloFoto is tested first; the two remaining conditions, !location and location,
            // cover every case, so response is assigned on every path that does not throw.
            if (soloFoto)
                response = restService.actualizarDireccionPerfil(getContext(), idTipoDomicilio, fotoNegocio, negocio, internalStorageService.getSessionData().getNip());
            else if (!location)
                response = restService.actualizarDireccionPerfil(getContext(), idTipoDomicilio, calle, codigoPostal, noExterior, noInterior, idEstado, idMunicipio, municipioDesconocido, idColonia, coloniaDesconocida, encargado, horario, telefono, internalStorageService.getSessionData().getNip());
            else if (location)
                response = restService.actualizarDireccionPerfil(getContext(), idTipoDomicilio, datosAdicionales1, referencia, datosAdicionales2, internalStorageService.getSessionData().getNip());

            return response;


        }catch (RestException e){
            error = e;

        }catch (Exception e ){
            error = new RestException("Servicio no disponible, por favor intente mas tarde");
        }
        return null;
    }


    /**
     * Runs on the UI thread after doInBackground finishes.
     */
    protected void onPostExecute(Object object) {
        // The dialog is closed on every path, whether or not the call failed.
        pdDismiss();
        if (error != null)
            UIUtils.alert(getContext(),"¡Advertencia!", error.getMessageError());

        try{
            // Looks up a public method on the context's class, named by getMethod(), taking
            // (ResponseMessage, String, boolean, boolean); it is invoked even after an error, with
            // response null in that case.
            getContext().getClass().getMethod(getMethod(), ResponseMessage.class, String.class, boolean.class, boolean.class).invoke(getContext(), response, idTipoDomicilio, location, soloFoto);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
