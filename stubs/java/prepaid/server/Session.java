package prepaid.server;

import com.google.gson.JsonObject;

/**
 * Login, balance, help requests and the security key or NIP requested by its owner.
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
        ticket.addProperty("descripcion", "Ayuda en " + Store.text(request, "mensaje"));
        ticket.addProperty("idTema", Store.text(request, "tema"));
        ticket.addProperty("estatusTicket", "1");
        Store.list("tickets").add(ticket);
        JsonObject reply = new JsonObject();
        reply.addProperty("response", "Se levantó el ticket de ayuda " + folio + ". Un asesor te llamará en breve.");
        return reply.toString();
    }
}
