/*
 * Java front for the native itprepaid library. Each public method turns its arguments into a
 * request, passes it to a private native method, and maps the returned String to model objects
 * with Gson. Requests take one of two forms. Some are a single positional string built by
 * concatenating fields, with some fields padded by UIUtils.paddinLeft. Most are a JsonObject whose
 * keys are read from Android string resources through the Context. Replies are either mapped whole
 * onto a model or array type, or read through a top-level "response" member. The class keeps no
 * mutable state and builds a new Gson for each call.
 */
package com.mx.pelriza.itprepaid.service.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Bank;
import com.mx.pelriza.itprepaid.model.BillingData;
import com.mx.pelriza.itprepaid.model.Carrier;
import com.mx.pelriza.itprepaid.model.Cashier;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.Client;
import com.mx.pelriza.itprepaid.model.ClientData;
import com.mx.pelriza.itprepaid.model.Deposit;
import com.mx.pelriza.itprepaid.model.Device;
import com.mx.pelriza.itprepaid.model.DeviceStatus;
import com.mx.pelriza.itprepaid.model.InitialConfig;
import com.mx.pelriza.itprepaid.model.MensajeTicket;
import com.mx.pelriza.itprepaid.model.Message;
import com.mx.pelriza.itprepaid.model.PaymentForService;
import com.mx.pelriza.itprepaid.model.Perfil;
import com.mx.pelriza.itprepaid.model.Reload;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.model.Rol;
import com.mx.pelriza.itprepaid.model.StatementAccount;
import com.mx.pelriza.itprepaid.model.TerminalGeo;
import com.mx.pelriza.itprepaid.model.Ticket;
import com.mx.pelriza.itprepaid.parser.CustomCatalogDeserializer;
import com.mx.pelriza.itprepaid.task.RequestNipClaveTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no instance fields, so the only data a request carries is what arrives through method
 * arguments and the Context used to read resource keys.
 */
public class RestService {

    private static final String TAG = RestService.class.getSimpleName();

    // Longitudes de relleno de los campos
    public static final int NIPL = 8;
    /**
     * PAL pads the imei in login, the nip in consultaSaldo and reloads, and the password in
     * paymentForService. NIPL pads the nip almost everywhere else. Changing either value changes
     * the layout of every request that uses it.
     */
    public static final int PAL = 8;

    static {
        // Runs once, when the class is initialized and before any instance exists. If the
        // itprepaid library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
        // the class cannot be used.
        System.loadLibrary("itprepaid");
    }

    /**
     * The native entry points take the Context plus either one prepared String or a JsonObject.
     * Each returns a String, which the public wrappers below mostly parse as JSON. Several share a
     * name with a public wrapper and are told apart by parameter types, so a call such as
     * changePassword(context, jsonObject) resolves to the native overload.
     */
    private native String login(Context context, String clave);
    private native String listBanksNative(Context context, String nip);
    private native String atention(Context context, String jsonClave);
    private native String reloads(Context context, String jsonClave);
    private native String listCarrierNative(Context context, String nip);
    private native String listDataPacketProviderNative(Context context, String nip);
    private native String messageCount(Context context, String nip);
    private native String unreadMessages(Context context, String nip);
    private native String paymentsInquiryNative(Context context, String nip);
    private native String paymentForService(Context context, String claveCodificada);
    private native String statusMessage(Context context, JsonObject solicitud);
    private native String lastLocation(Context context, JsonObject json);
    private native String consultaSaldo(Context context, String jsonClave);
    private native String nipClaveRequest(Context context, JsonObject solicitud);
    private native String nipClaveRecycle(Context context, JsonObject solicitud);
    private native String consultarRecargasNative(Context context, String nip);
    private native String depositConsultation(Context context, JsonObject solicitud);
    private native String consultarTicket(Context context, JsonObject solicitud);
    private native String requestCatalog(Context context, JsonObject object);
    private native String changePassword(Context context, JsonObject object);
    private native String listClient(Context context, JsonObject object);
    private native String listCashier(Context context, JsonObject object);
    private native String transferenceNative(Context context, JsonObject object);
    private native String consultarComprasPaquetesNative(Context context, String nip);
    private native String returnBalanceNative(Context context, JsonObject object);
    private native String createCashier(Context context, JsonObject object);
    private native String listCashiers(Context context, JsonObject object);
    private native String getBillingData(Context context, JsonObject object);
    private native String sendBillingData(Context context, JsonObject object);
    private native String sendClientData(Context context, JsonObject object);
    private native String listClientData(Context context, JsonObject object);
    private native String listStatementAccount(Context context, JsonObject object);
    private native String sendTicketNative(Context context, JsonObject object);
    private native String seguimientoTicket(Context context, JsonObject object);
    private native String respuestaTicket(Context context, JsonObject object);
    private native String closeTicket(Context context, JsonObject object);
    private native String terminal(Context context, JsonObject object);
    private native String consultarPerfil(Context context, JsonObject object);
    private native String blockTerminal(Context context, JsonObject object);
    private native String actualizaPerfil(Context context, JsonObject object);
    private native String actualizarDireccionPerfil(Context context, JsonObject object);
    private native String solicitarAyuda(Context context, JsonObject object);
    private native String verifySchedule(Context context, JsonObject object);
    private native String solicitarCredito(Context context, JsonObject object);
    private native String consultarGeolocalizacion(Context context, JsonObject object);
    private native String enviarMensaje(Context context, JsonObject object);
    private native String sendWin(Context context, JsonObject object);
    private native String locationNative(Context context, JsonObject object);
    /**
     * This is the only native method that takes several separate String arguments instead of one
     * concatenated string or a JsonObject.
     */
    private native String registerDepositNative(Context context, String nip, String idTipoPago, String imagen, String descripcion);

    /**
     * Builds one positional string from nip, imei and clave and maps the reply onto InitialConfig.
     * No separator is inserted, so field boundaries depend only on the padded widths.
     */
    public InitialConfig login(Context context, String nip, String imei, String clave) throws Exception {
        // The order is the padded nip (NIPL), then the padded imei (PAL), then the raw clave. If
        // each padded field comes out at its width, clave starts after 8 + 8 = 16 characters.
        clave = UIUtils.paddinLeft(nip, NIPL) + UIUtils.paddinLeft(imei, PAL) + clave;

        String jsonResponse = login(context, clave);
        Gson gson = new Gson();
        // Gson.fromJson returns null for a null or empty reply, so callers can receive a null
        // InitialConfig rather than an exception.
        return gson.fromJson(jsonResponse, InitialConfig.class);
    }

    /**
     * Pads the nip, calls the native reload query and maps the reply, which must be a JSON array,
     * onto Reload elements.
     */
    public List<Reload> consultarRecargas(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        String jsonResponse = consultarRecargasNative(context, nip);
        Gson gson = new Gson();
        Reload[] recargas = gson.fromJson(jsonResponse, Reload[].class);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add or remove on
        // the result throws UnsupportedOperationException. If Gson returned null for an empty
        // reply, this call throws NullPointerException instead of giving an empty list.
        return Arrays.asList(recargas);
    }

    /**
     * Same steps as consultarRecargas, but through a different native call. The reply is still
     * mapped onto Reload elements and returned as a fixed-size list.
     */
    public List<Reload> consultarComprasPaquetes(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        String jsonResponse = consultarComprasPaquetesNative(context, nip);
        Gson gson = new Gson();
        Reload[] recargas = gson.fromJson(jsonResponse, Reload[].class);
        return Arrays.asList(recargas);
    }

    /**
     * The parameters arrive as (password, nip), but the string is built with the nip first. The
     * nip is padded with PAL and the password with NIPL, so swapping the arguments would silently
     * swap the two fields.
     */
    public ResponseMessage consultaSaldo(Context context, String password, String nip) throws Exception {
        String clave = UIUtils.paddinLeft(nip, PAL) + UIUtils.paddinLeft(password, NIPL);

        String jsonResponse = consultaSaldo(context, clave);
        Gson gson = new Gson();
        return gson.fromJson(jsonResponse, ResponseMessage.class);
    }

    /**
     * Pads the nip, calls the native bank list and returns the Bank elements as a fixed-size list
     * backed by the array.
     */
    public List<Bank> listBanks(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);

        String jsonResponse = listBanksNative(context, nip);
        Gson gson = new Gson();
        Bank[] bancos = gson.fromJson(jsonResponse, Bank[].class);
        return Arrays.asList(bancos);
    }

    /**
     * Sends the padded nip as the only member of a JsonObject and maps the reply array onto
     * Deposit elements.
     */
    public List<Deposit> depositConsultation(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);

        JsonObject json = new JsonObject();
        // The member name is read from the string resource consulta_depositos_nip. Editing that
        // resource changes the key sent in the request.
        json.addProperty(context.getResources().getString(R.string.consulta_depositos_nip), nip);
        String jsonResponse = depositConsultation(context, json);
        Gson gson = new Gson();
        Deposit[] depositos = gson.fromJson(jsonResponse, Deposit[].class);
        return Arrays.asList(depositos);
    }

    /**
     * Concatenates idMensaje unpadded, then the nip padded to NIPL, then mensaje unpadded. Only
     * the nip has a fixed width in this string.
     */
    public ResponseMessage atention(Context context, String idMensaje, String nip, String mensaje) throws Exception {
        String jsonWithClave = idMensaje + UIUtils.paddinLeft(nip, NIPL) + mensaje;

        String jsonResponse = atention(context, jsonWithClave);
        Gson gson = new Gson();
        return gson.fromJson(jsonResponse, ResponseMessage.class);
    }

    /**
     * Sends the padded nip under the consulta_ticket_nip resource key and returns the Ticket array
     * as a fixed-size list.
     */
    public List<Ticket> consultarTicket(Context context, String nip) throws Exception
    {

        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.consulta_ticket_nip), nip);
        String jsonResponse = consultarTicket(context, json);
        Gson gson = new Gson();
        Ticket[] tickets = gson.fromJson(jsonResponse, Ticket[].class);
        return Arrays.asList(tickets);
    }

    /**
     * The concatenation below uses the parameters in their declared order: password, telefono,
     * monto, idCompania, clave, nip. The reply is mapped onto a single Reload, not an array.
     */
    public Reload reloads(Context context, String password, String telefono, String monto, String idCompania, String clave, String nip) throws Exception {
        password = UIUtils.paddinLeft(password, NIPL);

        // nip uses PAL, but clave below uses NIPL. Both widths are currently 8, so they only
        // diverge if one constant changes.
        nip = UIUtils.paddinLeft(nip, PAL);

        // Positional string: padded password, then telefono, monto and idCompania unpadded, then
        // padded clave and padded nip. The parameter telefono is reused to hold the whole
        // request.
        telefono = password + telefono + monto + idCompania + UIUtils.paddinLeft(clave, NIPL) + nip;
        // The reused telefono variable now holds the full positional request, not the phone
        // number.
        String jsonResponse = reloads(context, telefono);

        Gson gson = new Gson();
        return gson.fromJson(jsonResponse, Reload.class);
    }

    /**
     * Unlike listBanks, the result is copied into a new ArrayList, so callers may add to or remove
     * from it.
     */
    public List<Carrier> listCarrier(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        String jsonResponse = listCarrierNative(context, nip);

        Gson gson = new Gson();
        Carrier[] carriers = gson.fromJson(jsonResponse, Carrier[].class);
        return new ArrayList<Carrier>(Arrays.asList(carriers));
    }

    /**
     * Identical in shape to listCarrier and also parsed into Carrier elements, but through a
     * different native call. The result is a mutable ArrayList copy.
     */
    public List<Carrier> listDataPacketProvider(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        String jsonResponse = listDataPacketProviderNative(context, nip);

        Gson gson = new Gson();
        Carrier[] carriers = gson.fromJson(jsonResponse, Carrier[].class);
        return new ArrayList<Carrier>(Arrays.asList(carriers));
    }

    /**
     * Returns a boxed Integer taken from a single member of the reply object, not a list.
     */
    public Integer unreadMessageCount(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        String jsonResponse = messageCount(context, nip);

        Gson gson = new Gson();
        JsonObject responseObject = gson.fromJson(jsonResponse, JsonObject.class);
        // JsonObject.get returns null when "messageCount" is absent, which ends in a
        // NullPointerException here. getAsInt accepts both a JSON number and a numeric string such
        // as "3".
        return responseObject.get("messageCount").getAsInt();
    }

    /**
     * Maps the reply array onto Message elements and returns a mutable ArrayList copy.
     */
    public List<Message> unreadMessageList(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        String jsonResponse = unreadMessages(context, nip);

        Gson gson = new Gson();
        Message[] messages = gson.fromJson(jsonResponse, Message[].class);
        return new ArrayList<Message>(Arrays.asList(messages));
    }

    /**
     * Pads the nip, queries past service payments and returns the PaymentForService array as a
     * fixed-size list.
     */
    public List<PaymentForService> paymentsInquiry(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        String jsonResponse = paymentsInquiryNative(context, nip);

        Gson gson = new Gson();
        PaymentForService[] pagos = gson.fromJson(jsonResponse, PaymentForService[].class);
        return Arrays.asList(pagos);
    }

    /**
     * The payload order differs from the parameter order. The amount (cantidad) sits after
     * referencia, and the nip moves to the end.
     */
    public PaymentForService paymentForService(Context context, String nip, String password, String idServicio, String cantidad, String referencia, String telefono) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);

        String passwordPadding = UIUtils.paddinLeft(password, PAL);
        // The amount width is the literal 7, separate from NIPL and PAL.
        String cantidadPagoPadding = UIUtils.paddinLeft(cantidad, 7);

        // Field order for this request: padded password, idServicio, referencia, amount padded to
        // 7, telefono, and the nip last. This differs from the other concatenated requests, which
        // put the nip first.
        password = passwordPadding + idServicio + referencia + cantidadPagoPadding + telefono + nip;
        String jsonResponse = paymentForService(context, password);

        Gson gson = new Gson();
        return gson.fromJson(jsonResponse, PaymentForService.class);
    }

    /**
     * Returns the native reply string as is, with no JSON parsing, and declares no checked
     * exception.
     */
    public String statusMessage(Context context, String idMensaje, String nip) {
        nip = UIUtils.paddinLeft(nip, NIPL);

        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.statusMessage_nip), nip);
        json.addProperty(context.getResources().getString(R.string.statusMessage_idm), idMensaje);
        return statusMessage(context, json);
    }

    /**
     * Sends the padded nip and the value of status.getStatus() under two resource keys. A null
     * status throws NullPointerException before any native call.
     */
    public List<Device> lastLocation(Context context, String nip, DeviceStatus status) {
        nip = UIUtils.paddinLeft(nip, NIPL);

        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.ultima_locacion_nip), nip);
        json.addProperty(context.getResources().getString(R.string.ultima_locacion_estatus), status.getStatus());
        String responseJson = lastLocation(context, json);

        Gson gson = new Gson();
        Device[] devices = gson.fromJson(responseJson, Device[].class);
        // Returns a fixed-size list backed by the parsed Device array. terminal() returns a
        // mutable ArrayList for a similar query.
        return Arrays.asList(devices);
    }

    /**
     * Sends the padded nip and tipo.getValue(), then discards the native reply. The method returns
     * nothing to report the outcome.
     */
    public void nipClaveRequest(Context context, String nip, RequestNipClaveTask.RequestNipClaveType tipo) {
        nip = UIUtils.paddinLeft(nip, NIPL);

        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.nip_clave_request_nip), nip);
        json.addProperty(context.getResources().getString(R.string.nip_clave_request_tipo), tipo.getValue());
        nipClaveRequest(context, json);
    }

    /**
     * Like nipClaveRequest, but with a third member, clave, added unpadded. The native reply is
     * also discarded.
     */
    public void nipClaveRecycle(Context context, String nip, RequestNipClaveTask.RequestNipClaveType tipo, String clave) {
        nip = UIUtils.paddinLeft(nip, NIPL);

        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.nip_clave_recycle_nip), nip);
        json.addProperty(context.getResources().getString(R.string.nip_clave_recycle_tipo), tipo.getValue());
        json.addProperty(context.getResources().getString(R.string.nip_clave_recycle_clave), clave);
        nipClaveRecycle(context, json);
    }

    /**
     * Asks for the catalog named by catalogo.toString() and parses the reply as clazz.
     * CustomCatalogDeserializer is registered for Catalogo[].class, constructed with the same
     * catalogo.
     */
    public List requestCatalog(Context context, CatalogType catalogo, Class clazz) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.request_catalog), catalogo.toString());
        String jsonResponse = requestCatalog(context, jsonObject);

        GsonBuilder builder = new GsonBuilder();
        // registerTypeAdapter matches the exact type given. The custom deserializer is used only
        // when clazz is Catalogo[].class, and Gson's default mapping handles any other class.
        builder.registerTypeAdapter(Catalogo[].class, new CustomCatalogDeserializer(catalogo));

        Gson gson = builder.create();
        Object datos = gson.fromJson(jsonResponse, clazz);

        // The parsed value is cast to Object[], so clazz must be an array class of objects or a
        // ClassCastException follows. The returned raw List is fixed-size and backed by that
        // array.
        return  Arrays.asList((Object[]) datos);
    }

    /**
     * Pads the nip and both the current and new passwords to NIPL. clave is sent unpadded. Returns
     * the top-level "response" member as text.
     */
    public String changePassword(Context context, String nip, String actual, String nueva, String clave){
        nip = UIUtils.paddinLeft(nip, NIPL);
        actual = UIUtils.paddinLeft(actual, NIPL);
        nueva = UIUtils.paddinLeft(nueva, NIPL);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.change_password_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.change_password_current_pass), actual);
        jsonObject.addProperty(context.getResources().getString(R.string.change_password_newpass), nueva);
        jsonObject.addProperty(context.getResources().getString(R.string.change_password_clave), clave);

        String responseJson = changePassword(context, jsonObject);

        JsonObject responseObject = new Gson().fromJson(responseJson, JsonObject.class);

        // The reply must be a JSON object with a "response" member. If it is missing, get returns
        // null and getAsString throws NullPointerException.
        return responseObject.get("response").getAsString();
    }

    /**
     * Sends the padded nip and type.getValue() under the lista_clientes resource keys and returns
     * a mutable list of Client.
     */
    public List<Client> listClient(Context context, String nip, Rol type) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.lista_clientes_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.lista_clientes_tipo), type.getValue());
        String responseJson = listClient(context, jsonObject);

        Gson gson = new Gson();
        Client[] list = gson.fromJson(responseJson, Client[].class);
        return new ArrayList<Client>(Arrays.asList(list));
    }

    /**
     * Same request shape as listClient, but with list_cashier keys and a different native call. It
     * still maps the reply onto Client, unlike listCashiers, which maps onto Cashier.
     */
    public List<Client> listCashier(Context context, String nip, Rol rol) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.list_cashier_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.list_cashier_tipo), rol.getValue());

        String responseJson = listCashier(context, jsonObject);


        Gson gson = new Gson();
        Client[] list = gson.fromJson(responseJson, Client[].class);
        return new ArrayList<Client>(Arrays.asList(list));
    }

    /**
     * Passes the caller's JsonObject through unchanged. Nothing is padded or added here, so the
     * caller must build the full request. Returns the "response" member as text.
     */
    public String transference(Context context, JsonObject jsonObject) throws Exception {
        String responseJson = transferenceNative(context, jsonObject);
        JsonObject responseObject = new Gson().fromJson(responseJson, JsonObject.class);
        return responseObject.get("response").getAsString();
    }

    /**
     * Same pass-through pattern as transference, using the return-balance native call.
     */
    public String returnBalance(Context context, JsonObject jsonObject) throws Exception {
        String responseJson = returnBalanceNative(context, jsonObject);
        JsonObject responseObject = new Gson().fromJson(responseJson, JsonObject.class);
        return responseObject.get("response").getAsString();
    }

    /**
     * Pads only the nip. The seven contact and message fields are sent as given, and a null
     * argument becomes a JSON null because JsonObject.addProperty stores JsonNull for a null
     * String.
     */
    public ResponseMessage sendWin(Context context, String nip, String nombre, String paterno, String materno, String telefono, String email, String movil, String mensaje) throws Exception{
        nip = UIUtils.paddinLeft(nip, NIPL);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_nombre), nombre);
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_ape_paterno), paterno);
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_ape_materno), materno);
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_telefono), telefono);
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_email), email);
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_movil), movil);
        jsonObject.addProperty(context.getResources().getString(R.string.send_win_mensaje), mensaje);

        String jsonResponse = sendWin(context, jsonObject);
        return new Gson().fromJson(jsonResponse, ResponseMessage.class);
    }


    /**
     * Builds the request to create a cashier from the padded nip, the unpadded clave, the contact
     * fields, the puesto and three access flags. The reply is mapped onto ResponseMessage.
     */
    public ResponseMessage createCashier(Context context, String nip, String nombre, String paterno, String materno, String telefono, String correo, String telCelular, String puesto, String clave, boolean isAndroid, boolean isPortal, boolean isPlugin) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_nip), nip);

        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_clave), clave);
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_nombre), nombre);
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_apePaterno), paterno);
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_apeMaterno), materno);
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_telefono), telefono);
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_email), correo);
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_movil), telCelular);
        // The role is fixed to the string "2" for every cashier created here. sendClientData sends
        // "1" instead.
        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_rol), "2");

        jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_puesto_negocio), puesto);

        // The flags are sent as the strings "1" or "0", not JSON booleans. The order of the three
        // blocks only affects member order in the object.
        if (isPortal){
            jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_portal), "1");
        } else {
            jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_portal), "0");
        }

        if (isAndroid){
            jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_android), "1");
        } else {
            jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_android), "0");
        }

        if (isPlugin){
            jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_plugin), "1");
        } else {
            jsonObject.addProperty(context.getResources().getString(R.string.create_cashier_plugin), "0");
        }


        String responseJson = createCashier(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * Reuses the list_cashier_nip key from listCashier but calls a different native method. It
     * maps the reply onto Cashier and returns a fixed-size list.
     */
    public List<Cashier> listCashiers(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.list_cashier_nip), nip);

        String responseJson = listCashiers(context, jsonObject);

        Gson gson = new Gson();
        Cashier[] list = gson.fromJson(responseJson, Cashier[].class);

        return Arrays.asList(list);
    }

    /**
     * The billing data sits under the reply's "response" member. It is extracted first and then
     * mapped onto BillingData.
     */
    public BillingData getBillingData(Context context, String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.get_billing_data_nip), nip);

        String responseJson = getBillingData(context, jsonObject);

        JsonObject response = new JsonParser().parse(responseJson).getAsJsonObject();

        // toString re-serializes the JsonElement to JSON text, which Gson then parses again. A
        // missing "response" makes get return null and this line throw NullPointerException.
        String billingDataJson = response.get("response").toString();

        Gson gson = new Gson();
        return gson.fromJson(billingDataJson, BillingData.class);
    }

    /**
     * Assembles a billing record from the padded nip, tax identity, address and optional image
     * fields, and maps the reply onto ResponseMessage.
     */
    public ResponseMessage sendBillingData(Context context,
                                           String nip,
                                           String razonSocial,
                                           String rfc,
                                           String email,
                                           String rfcImagen,
                                           String calle,
                                           String codigoPostal,
                                           String noExterior,
                                           String noInterior,
                                           long idEstado,
                                           int idMunicipio,
                                           int idColonia,
                                           boolean coloniaConocida,
                                           String municipioDesconocido,
                                           String coloniaDesconocida,
                                           String nombreImagen) throws Exception {

        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_nip), nip);

        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_razonSocial), razonSocial);
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_rfc), rfc);
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_email), email);

        // The two image members are added only when non-null, so an absent image leaves the key
        // out rather than sending JSON null, as the other String fields would.
        if (rfcImagen != null) {
            jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_rfcImagen), rfcImagen);
        }

        if (nombreImagen != null) {
            jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_nombreImagen), nombreImagen);
        }

        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_calle), calle);
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_codigoPostal), codigoPostal);
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_noExterior), noExterior);
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_noInterior), noInterior);
        // idEstado (long), idMunicipio and idColonia (int) go out as JSON numbers. sendClientData
        // sends the same kind of ids as strings.
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_idEstado), idEstado);

        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_idMunicipio), idMunicipio);

        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_idColonia), idColonia);

        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_municipioDesconocido), municipioDesconocido);
        jsonObject.addProperty(context.getResources().getString(R.string.send_billing_data_coloniaDesconocida), coloniaDesconocida);

        String responseJson = sendBillingData(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * Builds a client record from contact, address, the conocida flag, three access flags and
     * clave. Only the nip is padded.
     */
    public ResponseMessage sendClientData(Context context, String nip,
                                          String nombre,
                                          String apePaterno,
                                          String apeMaterno,
                                          String email,
                                          String telefono,
                                          String movil,
                                          String calle,
                                          String codigoPostal,
                                          String noExterior,
                                          String noInterior,
                                          String idEstado,
                                          boolean conocida,
                                          String idMunicipio,
                                          String idColonia,
                                          String municipioDesconocido,
                                          String coloniaDesconocida,
                                          boolean android, boolean portal, boolean plugin, String clave) throws Exception{

        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_nombre), nombre);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_apePaterno), apePaterno);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_apeMaterno), apeMaterno);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_email), email);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_telefono), telefono);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_movil), movil);
        // The role is fixed to "1" for every client sent here.
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_rol), "1");

        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_calle), calle);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_codigoPostal), codigoPostal);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_noExterior), noExterior);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_noInetrior), noInterior);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_idEstado), idEstado);
        // conocida is added as a JSON boolean, while the three access flags below are encoded as
        // the strings "1" and "0".
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_conocida), conocida);

        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_idMunicipio), idMunicipio);

        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_idColonia), idColonia);

        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_municipioDesconocido), municipioDesconocido);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_coloniaDesconocida), coloniaDesconocida);
        jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_clave), clave);

        // Same "1"/"0" encoding and order (portal, android, plugin) as createCashier, but under
        // the send_client_data resource keys.
        if (portal){
            jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_portal), "1");
        } else {
            jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_portal), "0");
        }

        if (android){
            jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_android), "1");
        } else {
            jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_android), "0");
        }

        if (plugin){
            jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_plugin), "1");
        } else {
            jsonObject.addProperty(context.getResources().getString(R.string.send_client_data_plugin), "0");
        }

        String responseJson = sendClientData(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * Sends the padded nip and returns the ClientData array as a fixed-size list.
     */
    public List<ClientData> listClientData(Context context, String nip) throws Exception{
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.list_client_data_nip), nip);

        String responseJson = listClientData(context, jsonObject);

        Gson gson = new Gson();
        ClientData[] list = gson.fromJson(responseJson, ClientData[].class);

        return Arrays.asList(list);
    }

    /**
     * Pads the nip. The dates and movement filter are passed as given, with no formatting or range
     * check. Returns a fixed-size list of StatementAccount.
     */
    public List<StatementAccount> listStatementAccount(Context context, String nip, String fechaInicio, String fechaFin, String movimiento) throws Exception{
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.list_statement_account_nip), nip);

        JsonObject filtro = new JsonObject();
        filtro.addProperty(context.getResources().getString(R.string.list_statement_account_fechainicio), fechaInicio);
        filtro.addProperty(context.getResources().getString(R.string.list_statement_account_fechafin), fechaFin);
        filtro.addProperty(context.getResources().getString(R.string.list_statement_account_movimiento), movimiento);

        // The three filter values travel inside a nested object under the
        // list_statement_account_filtro key, not as top-level members.
        jsonObject.add(context.getResources().getString(R.string.list_statement_account_filtro), filtro);

        String responseJson = listStatementAccount(context, jsonObject);

        Gson gson = new Gson();
        StatementAccount[] list = gson.fromJson(responseJson, StatementAccount[].class);

        return Arrays.asList(list);
    }

    /**
     * Forwards the caller's JsonObject unchanged to the native ticket sender and maps the whole
     * reply onto ResponseMessage.
     */
    public  ResponseMessage sendTicket(Context context, JsonObject data) throws Exception {
        String responseJson =  sendTicketNative(context, data);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * Returns the ticket's message thread from the "response" member as an ArrayList of
     * MensajeTicket.
     */
    public List<MensajeTicket> seguimientoTicket(Context context, String nip, String idTicket) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.seguimiento_ticket_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.seguimiento_ticket_idTicket), idTicket);

        String responseJson = seguimientoTicket(context, jsonObject);

        // The cast requires the reply to be a JSON object. An array or primitive reply throws
        // ClassCastException.
        JsonObject response = (JsonObject) new JsonParser().parse(responseJson);

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MensajeTicket objects rather than generic maps. If "response" is absent, fromJson gets
        // null and returns null.
        Type listType = new TypeToken<ArrayList<MensajeTicket>>(){}.getType();
        return new Gson().fromJson(response.get("response"), listType);
    }

    /**
     * Posts a reply to a ticket and returns the created message from the "response" member. If
     * that member is absent, the result is null.
     */
    public MensajeTicket respuestaTicket(Context context, String nip, String idTicket, String mensaje) throws Exception
    {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.respuesta_ticket_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.respuesta_ticket_idTicket), idTicket);
        jsonObject.addProperty(context.getResources().getString(R.string.respuesta_ticket_mensaje), mensaje);

        String responseJson = respuestaTicket(context, jsonObject);

        JsonObject response = (JsonObject) new JsonParser().parse(responseJson);
        return new Gson().fromJson(response.get("response"), MensajeTicket.class);
    }

    /**
     * Sends the padded nip, ticket id and rating as strings and maps the whole reply onto
     * ResponseMessage, with no "response" unwrapping.
     */
    public ResponseMessage closeTicket(Context context, String nip, String idTicket, String calificacion) throws Exception
    {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.close_ticket_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.close_ticket_idTicket), idTicket);
        jsonObject.addProperty(context.getResources().getString(R.string.close_ticket_calificacion), calificacion);

        String responseJson = closeTicket(context, jsonObject);

        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * Sends idStatus as a JSON number. The TypeToken makes Gson return a mutable ArrayList of
     * Device, unlike the fixed-size list from lastLocation.
     */
    public List<Device> terminal(Context context, String nip, int idStatus) throws Exception
    {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.terminal_nip), nip);
        json.addProperty(context.getResources().getString(R.string.terminal_estatus), idStatus);
        String responseJson = terminal(context, json);

        return new Gson().fromJson(responseJson, new TypeToken<ArrayList<Device>>(){}.getType());
    }

    /**
     * Unwraps the "response" member and maps it onto Perfil. If that member is absent, the result
     * is null.
     */
    public Perfil consultarPerfil(Context context, String nip) throws Exception
    {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.consultar_perfil_nip), nip);

        String responseJson = consultarPerfil(context, json);
        JsonObject response = (JsonObject) new JsonParser().parse(responseJson);
        return new Gson().fromJson(response.get("response"), Perfil.class);
    }

    /**
     * Declares no checked exception. A missing "response" in the reply still ends in a
     * NullPointerException at getAsString.
     */
    public String blockTerminal(Context context, String nip, String IMEI, String clave)
    {
        nip = UIUtils.paddinLeft(nip, NIPL);
        // The IMEI is padded to 18 characters, unlike the 8-character PAL width used for the imei
        // in login.
        IMEI = UIUtils.paddinLeft(IMEI, 18);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.block_terminal_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.block_terminal_imei), IMEI);
        jsonObject.addProperty(context.getResources().getString(R.string.block_terminal_clave), clave);

        String responseJson = blockTerminal(context, jsonObject);

        JsonObject responseObject = new Gson().fromJson(responseJson, JsonObject.class);

        return responseObject.get("response").getAsString();
    }

    /**
     * Updates the profile's text fields. Keys do not follow the parameter names: email goes under
     * emailSec, telefonoSecundario under telefono, and telefonoPrincipal under movil.
     */
    public ResponseMessage actualizaPerfil(Context context,
                                           String apodo,
                                           String email,
                                           String fechaCumplenos,
                                           String telefonoSecundario,
                                           String telefonoPrincipal,
                                           String estadoEmocional,
                                           String nip) throws Exception {

        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_alias), apodo);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_emailSec), email);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_fechaNac), fechaCumplenos);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_telefono), telefonoSecundario);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_movil), telefonoPrincipal);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_idEstadoAnimo), estadoEmocional);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_nip), nip);

        String responseJson = actualizaPerfil(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * A second overload sends only a photo name, the photo and the nip through the same native
     * call as the text-field overload. The server tells the two apart by which keys are present.
     */
    public ResponseMessage actualizaPerfil(Context context,
                                           String nombre,
                                           String foto,
                                           String nip) throws Exception {

        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_fotoNombre), nombre);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_foto), foto);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_perfil_nip), nip);

        String responseJson = actualizaPerfil(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * The full-address overload. Its first ten fields and the nip are always sent, with nulls
     * becoming JSON null, while encargado, horario and telefono are optional.
     */
    public ResponseMessage actualizarDireccionPerfil(Context context,
                                           String idTipoDomicilio,
                                           String calle,
                                           String codigoPostal,
                                           String noExterior,
                                           String noInterior,
                                           String idEstado,
                                           String idMunicipio,
                                           String municipioDesconocido,
                                           String idColonia,
                                           String coloniaDesconocida,
                                           String encargado,
                                           String horario,
                                           String telefono,
                                           String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_idTipoDomicilio), idTipoDomicilio);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_calle), calle);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_codigoPostal), codigoPostal);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_noExterior), noExterior);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_noInterior), noInterior);

        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_idEstado), idEstado);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_idMunicipio), idMunicipio);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_municipioDesconocido), municipioDesconocido);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_idColonia), idColonia);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_coloniaDesconocida), coloniaDesconocida);

        // These three members are left out when null rather than sent as JSON null, so a null here
        // does not clear a stored value in the request body.
        if (encargado != null){
            jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_encargado), encargado);
        }
        if (horario != null){
            jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_horario), horario);
        }
        if (telefono != null){
            jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_telefono), telefono);
        }

        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_nip), nip);

        String responseJson = actualizarDireccionPerfil(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * This overload and the photo overload below both take only Strings. Java picks between them
     * by argument count: six here and five there.
     */
    public ResponseMessage actualizarDireccionPerfil(Context context,
                                                     String idTipoDomicilio,
                                                     String fachada,
                                                     String referencia,
                                                     String entreCalle,
                                                     String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_idTipoDomicilio), idTipoDomicilio);
        // The facade and between-streets texts go in the two "datosAdicionales" keys, with
        // referencia sent between them.
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_datosAdicionales1), fachada);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_referencia), referencia);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_datosAdicionales2), entreCalle);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_nip), nip);

        String responseJson = actualizarDireccionPerfil(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * tema is sent as a JSON number. The method returns the "response" member as text, which
     * throws NullPointerException if that member is absent.
     */
    public String solicitarAyuda(Context context, String mensaje, int tema, String nip) throws Exception {

        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.solicitar_ayuda_mensaje), mensaje);
        jsonObject.addProperty(context.getResources().getString(R.string.solicitar_ayuda_tema), tema);
        jsonObject.addProperty(context.getResources().getString(R.string.solicitar_ayuda_nip), nip);

        String responseJson = solicitarAyuda(context, jsonObject);

        JsonObject responseObject = new Gson().fromJson(responseJson, JsonObject.class);

        return responseObject.get("response").getAsString();
    }

    /**
     * Business-photo overload: sends idTipoDomicilio, the photo name, the photo and the nip
     * through the same native call as the other address overloads.
     */
    public ResponseMessage actualizarDireccionPerfil(Context context,
                                                     String idTipoDomicilio,
                                                     String fotoNombre,
                                                     String foto,
                                                     String nip) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_idTipoDomicilio), idTipoDomicilio);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_fotoNegocio), fotoNombre);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_negocio), foto);
        jsonObject.addProperty(context.getResources().getString(R.string.actualizar_direccion_perfil_nip), nip);

        String responseJson = actualizarDireccionPerfil(context, jsonObject);
        return new Gson().fromJson(responseJson, ResponseMessage.class);
    }

    /**
     * Declares no checked exception and returns the "response" member as text.
     */
    public String verifySchedule(Context context, String nip){
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.verify_schedule_nip), nip);
        String jsonResponse = verifySchedule(context, jsonObject);

        JsonObject responseObject = new Gson().fromJson(jsonResponse, JsonObject.class);

        return responseObject.get("response").getAsString();
    }

    /**
     * monto, clave and descripcion are sent unpadded as strings. Only the nip is padded.
     */
    public boolean solicitarCredito(Context context, String nip, String monto, String clave, String descripcion) throws Exception {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(context.getResources().getString(R.string.solicitar_credito_nip), nip);
        jsonObject.addProperty(context.getResources().getString(R.string.solicitar_credito_monto), monto);
        jsonObject.addProperty(context.getResources().getString(R.string.solicitar_credito_clave), clave);
        jsonObject.addProperty(context.getResources().getString(R.string.solicitar_credito_descripcion), descripcion);

        String jsonResponse = solicitarCredito(context, jsonObject);
        // Boolean.parseBoolean returns true only for the text "true", ignoring case. Any other
        // reply, including null, gives false, so false does not distinguish a refusal from an
        // unexpected response.
        return Boolean.parseBoolean(jsonResponse);
    }

    /**
     * The idTerminalGeo argument goes under the imeiGeo resource key, unpadded. The TerminalGeo is
     * unwrapped from "response" and is null if that member is absent.
     */
    public TerminalGeo consultarGeolocalizacion(Context context, String nip, String idTerminalGeo) throws Exception
    {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.consultar_geolocalizacion_nip), nip);
        json.addProperty(context.getResources().getString(R.string.consultar_geolocalizacion_imeiGeo), idTerminalGeo);
        String jsonResponse = consultarGeolocalizacion(context, json);

        JsonObject response = (JsonObject) new JsonParser().parse(jsonResponse);
        return new Gson().fromJson(response.get("response"), TerminalGeo.class);
    }

    /**
     * Here the IMEI is sent as given, without the 18-character padding applied in blockTerminal.
     * The whole reply is mapped onto ResponseMessage.
     */
    public ResponseMessage enviarMensaje(Context context, String nip, String IMEI, String mensaje) throws Exception
    {
        nip = UIUtils.paddinLeft(nip, NIPL);
        JsonObject json = new JsonObject();
        json.addProperty(context.getResources().getString(R.string.enviar_mensaje_nip), nip);
        json.addProperty(context.getResources().getString(R.string.enviar_mensaje_imeiMensaje), IMEI);
        json.addProperty(context.getResources().getString(R.string.enviar_mensaje_mensaje), mensaje);
        String jsonResponse = enviarMensaje(context, json);

        return new Gson().fromJson(jsonResponse, ResponseMessage.class);
    }

    /**
     * Forwards the caller's JsonObject and discards the native reply, so the method reports
     * nothing back.
     */
    public void location(Context context, JsonObject json)
    {
        locationNative(context, json);
    }

    /**
     * Unlike almost every other wrapper, the nip is passed unpadded, and the four values go to the
     * native method as separate arguments. The reply is mapped onto ResponseMessage.
     */
    public ResponseMessage registerDeposit(Context context, String nip, String idTipoPago, String imagen, String descripcion) throws Exception {
        String jsonResponse = registerDepositNative(context, nip, idTipoPago, imagen, descripcion);

        Gson gson = new Gson();
        return gson.fromJson(jsonResponse, ResponseMessage.class);
    }

}
