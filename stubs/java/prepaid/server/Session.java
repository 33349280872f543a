package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in of the server's session operations: login, balance, help requests, the security key or
 * NIP requested by its owner, and the account's messages.
 */
public final class Session {

    private Session() {
    }

    /** pad8(nip) + pad8(imei) + password. */
    public static String login(Object clave) {
        String request = (String) clave;
        JsonObject cuenta = Store.account(request.substring(0, 8), "password", request.substring(16));
        JsonObject config = new JsonObject();
        config.add("rol", cuenta.get("rol"));
        config.add("pagoAutorizado", cuenta.get("pagoAutorizado"));
        config.add("imagenPerfil", cuenta.get("foto"));
        config.add("estadoAnimo", cuenta.get("estadoAnimo"));
        config.add("mensaje", cuenta.get("mensaje"));
        config.add("versionesCatalogo", Store.data.get("versionesCatalogo"));
        return config.toString();
    }

    /** pad8(nip) + pad8(password). */
    public static String consultaSaldo(Object clave) {
        String request = (String) clave;
        JsonObject cuenta = Store.account(request.substring(0, 8), "password", request.substring(8));
        return Store.response("1", "Saldo:" + Store.balance(cuenta).toPlainString());
    }

    public static String solicitarAyuda(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        JsonObject ticket = new JsonObject();
        int folio = Store.next("ticket");
        ticket.addProperty("idTicket", String.valueOf(folio));
        ticket.addProperty("nip", cuenta.get("nip").getAsString());
        ticket.addProperty("fechaTicket", Store.now());
        ticket.addProperty("descripcion", Store.text(request, "mensaje"));
        ticket.addProperty("idTema", Store.text(request, "tema"));
        ticket.addProperty("estatusTicket", "1");
        Store.list("tickets").add(ticket);
        JsonObject reply = new JsonObject();
        reply.addProperty("response", "Se levantó el ticket de ayuda " + folio + ". Un asesor te llamará en breve.");
        return reply.toString();
    }

    /** nip and tipo (1 NIP, 2 security key): sends the account's NIP or key to its owner. */
    public static String nipClaveRequest(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        String enviado = "2".equals(Store.text(request, "tipo")) ? "clave de seguridad" : "NIP";
        return Store.response("1", "Se envió tu " + enviado + " a la cuenta " + cuenta.get("nip").getAsString());
    }

    /** pad8(nip): how many of the account's messages are unread. */
    public static String messageCount(Object nip) {
        JsonObject reply = new JsonObject();
        reply.addProperty("messageCount", unread((String) nip).size());
        return reply.toString();
    }

    /** pad8(nip): the account's unread messages. */
    public static String unreadMessages(Object nip) {
        return unread((String) nip).toString();
    }

    /** nip and idm: the account's message idm has been read. */
    public static String statusMessage(Object request) {
        for (JsonElement mensaje : unread(Store.text(request, "nip"))) {
            if (mensaje.getAsJsonObject().get("messageId").getAsString().equals(Store.text(request, "idm"))) {
                mensaje.getAsJsonObject().addProperty("leido", true);
                return Store.response("1", "Mensaje leído");
            }
        }
        throw Store.refuse("El mensaje no existe", 404);
    }

    private static JsonArray unread(String nip) {
        String owner = Store.account(nip).get("nip").getAsString();
        JsonArray unread = new JsonArray();
        for (JsonElement mensaje : Store.list("mensajes")) {
            JsonObject fields = mensaje.getAsJsonObject();
            if (fields.get("nip").getAsString().equals(owner) && !fields.has("leido")) {
                unread.add(fields);
            }
        }
        return unread;
    }
}
