package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The terminals of an account: their locations, messages to them and blocking. A device of
 * "dispositivos" belongs to the account "cuenta" and runs the session of the NIP "nip"; estatus 1 is
 * active, 0 blocked.
 */
public final class Devices {

    private Devices() {
    }

    /** The account's devices with the given status, each with the date of its last position. */
    public static String lastLocation(Object request) {
        return terminal(request);
    }

    public static String terminal(Object request) {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        JsonArray devices = new JsonArray();
        for (JsonElement device : Store.list("dispositivos")) {
            JsonObject d = device.getAsJsonObject();
            if (d.get("cuenta").getAsString().equals(nip) && d.get("estatus").getAsString().equals(Store.text(request, "estatus"))) {
                devices.add(d);
            }
        }
        return devices.toString();
    }

    /** The device's carrier, signal, battery and positions. */
    public static String consultarGeolocalizacion(Object request) {
        JsonObject d = device(Store.text(request, "nip"), Store.text(request, "imeiGeo"));
        charge(request, d, "Localización de ");
        JsonObject geo = new JsonObject();
        geo.add("compania", d.get("compania"));
        geo.add("senal", d.get("senal"));
        geo.add("pila", d.get("pila"));
        geo.add("localizacion", d.get("localizacion"));
        JsonObject reply = new JsonObject();
        reply.add("response", geo);
        return reply.toString();
    }

    public static String enviarMensaje(Object request) {
        JsonObject d = device(Store.text(request, "nip"), Store.text(request, "imeiMensaje"));
        charge(request, d, "Mensaje a ");
        JsonObject mensaje = new JsonObject();
        mensaje.addProperty("imei", d.get("imei").getAsString());
        mensaje.addProperty("mensaje", Store.text(request, "mensaje"));
        mensaje.addProperty("fecha", Store.now());
        Store.list("mensajesDispositivos").add(mensaje);
        return Store.response("1", "Mensaje enviado");
    }

    /** The key is checked; the blocked terminal leaves the active lists. */
    public static String blockTerminal(Object request) {
        Store.account(Store.text(request, "nip"), "clave", Store.text(request, "clave"));
        JsonObject d = device(Store.text(request, "nip"), Store.unpad(Store.text(request, "imei")));
        d.addProperty("estatus", 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("response", "La terminal " + d.get("imei").getAsString() + " quedó bloqueada.");
        return reply.toString();
    }

    /** A position sent by the device that runs the NIP's session becomes its last one. */
    public static String locationNative(Object request) {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        for (JsonElement device : Store.list("dispositivos")) {
            JsonObject d = device.getAsJsonObject();
            if (d.get("nip").getAsString().equals(nip)) {
                JsonObject posicion = new JsonObject();
                posicion.addProperty("fecha", Store.now());
                posicion.add("ultimaLatitud", ((JsonObject) request).get("latitud"));
                posicion.add("ultimaLongitud", ((JsonObject) request).get("longitud"));
                d.getAsJsonArray("localizacion").add(posicion);
                d.addProperty("fecha", Store.now());
            }
        }
        return Store.response("1", "Ubicación registrada");
    }

    /** The fee the app announces, the device's comisiones[0], charged to the account as a movement. */
    private static void charge(Object request, JsonObject d, String servicio) {
        BigDecimal comision = d.getAsJsonArray("comisiones").get(0).getAsJsonObject().get("comision").getAsBigDecimal();
        Store.move(Store.account(Store.text(request, "nip")), comision.negate(), 0, servicio + d.get("alias").getAsString());
    }

    private static JsonObject device(String nip, String imei) {
        String cuenta = Store.account(nip).get("nip").getAsString();
        for (JsonElement device : Store.list("dispositivos")) {
            JsonObject d = device.getAsJsonObject();
            if (d.get("cuenta").getAsString().equals(cuenta) && d.get("imei").getAsString().equals(imei)) {
                return d;
            }
        }
        throw Store.refuse("El dispositivo " + imei + " no existe", 404);
    }
}
