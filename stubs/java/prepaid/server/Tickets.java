package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Stand-in of the prepaid server: customer care tickets, their conversation, and credit requests.
 * A ticket is kept in list "tickets" (idTicket, nip, fechaTicket, descripcion, idTema, estatusTicket:
 * "0" closed, "1" open, as the app reads it), its messages in list "seguimientos" (idCliente "0" for
 * the executive).
 */
public final class Tickets {

    private static final String[] CALIFICACIONES = {"Pésimo", "Malo", "Regular", "Bueno"};

    private Tickets() {
    }

    /** send_ticket_{nip,descripcion,email,telefono,celular,idTema,evidencia?,evidenciaNombre?}: the folio. */
    public static String sendTicketNative(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        String folio = String.valueOf(Store.next("ticket"));
        JsonObject ticket = new JsonObject();
        ticket.addProperty("idTicket", folio);
        ticket.addProperty("nip", cuenta.get("nip").getAsString());
        ticket.addProperty("fechaTicket", Store.now());
        ticket.addProperty("descripcion", Store.text(request, "descripcion"));
        ticket.addProperty("idTema", Store.text(request, "idTema"));
        ticket.addProperty("estatusTicket", "1");
        ticket.addProperty("email", Store.text(request, "email"));
        ticket.addProperty("telefono", Store.text(request, "telefono"));
        ticket.addProperty("celular", Store.text(request, "celular"));
        ticket.addProperty("evidenciaNombre", Store.text(request, "evidenciaNombre"));
        Store.list("tickets").add(ticket);
        return Store.response(folio, "Ticket registrado");
    }

    /** consulta_ticket_nip: the account's tickets. */
    public static String consultarTicket(Object request) {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        JsonArray tickets = new JsonArray();
        for (JsonElement ticket : Store.list("tickets")) {
            if (ticket.getAsJsonObject().get("nip").getAsString().equals(nip)) {
                tickets.add(ticket);
            }
        }
        return tickets.toString();
    }

    /** seguimiento_ticket_{nip,idTicket}: {"response": the ticket's messages}. */
    public static String seguimientoTicket(Object request) {
        String idTicket = ticket(request).get("idTicket").getAsString();
        JsonArray mensajes = new JsonArray();
        for (JsonElement mensaje : Store.list("seguimientos")) {
            if (mensaje.getAsJsonObject().get("idTicket").getAsString().equals(idTicket)) {
                mensajes.add(mensaje);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("response", mensajes);
        return reply.toString();
    }

    /** respuesta_ticket_{nip,idTicket,mensaje}: {"response": the message added}; a closed ticket refuses it. */
    public static String respuestaTicket(Object request) {
        JsonObject ticket = open(request);
        JsonObject mensaje = new JsonObject();
        mensaje.addProperty("idSegTicket", String.valueOf(Store.next("seguimiento")));
        mensaje.addProperty("idTicket", ticket.get("idTicket").getAsString());
        mensaje.addProperty("idCliente", ticket.get("nip").getAsString());
        mensaje.addProperty("idUsuario", ticket.get("nip").getAsString());
        mensaje.addProperty("mensaje", Store.text(request, "mensaje"));
        mensaje.addProperty("fecha", Store.now());
        Store.list("seguimientos").add(mensaje);
        JsonObject reply = new JsonObject();
        reply.add("response", mensaje);
        return reply.toString();
    }

    /** close_ticket_{nip,idTicket,calificacion}: closes an open ticket with its rating (0 to 3). */
    public static String closeTicket(Object request) {
        JsonObject ticket = open(request);
        String calificacion = CALIFICACIONES[Integer.parseInt(Store.text(request, "calificacion"))];
        ticket.addProperty("estatusTicket", "0");
        ticket.addProperty("calificacion", calificacion);
        return Store.response("El ticket " + ticket.get("idTicket").getAsString()
                + " se cerró con la calificación: " + calificacion, "Ticket cerrado");
    }

    /**
     * solicitar_credito_{nip,monto,clave,descripcion}: "true" when the session password (sent as
     * clave) is right and the amount is within the account's credit limit ("limiteCredito").
     */
    public static String solicitarCredito(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"), "password", Store.text(request, "clave"));
        BigDecimal limite = cuenta.has("limiteCredito") ? cuenta.get("limiteCredito").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal monto = new BigDecimal(Store.text(request, "monto"));
        if (monto.compareTo(limite) > 0) {
            throw Store.refuse("El monto solicitado excede tu límite de crédito de $" + limite.toPlainString(), 403);
        }
        JsonObject solicitud = new JsonObject();
        solicitud.addProperty("nip", cuenta.get("nip").getAsString());
        solicitud.addProperty("monto", monto.toPlainString());
        solicitud.addProperty("descripcion", Store.text(request, "descripcion"));
        solicitud.addProperty("fecha", Store.now());
        Store.list("solicitudesCredito").add(solicitud);
        return "true";
    }

    /** The account's ticket named by the request; refused when there is none. */
    private static JsonObject ticket(Object request) {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        String idTicket = Store.text(request, "idTicket");
        for (JsonElement ticket : Store.list("tickets")) {
            JsonObject t = ticket.getAsJsonObject();
            if (t.get("nip").getAsString().equals(nip) && t.get("idTicket").getAsString().equals(idTicket)) {
                return t;
            }
        }
        throw Store.refuse("El ticket " + idTicket + " no existe", 404);
    }

    /** The request's ticket while it is open; a closed ticket is refused. */
    private static JsonObject open(Object request) {
        JsonObject ticket = ticket(request);
        if ("0".equals(ticket.get("estatusTicket").getAsString())) {
            throw Store.refuse("El ticket " + ticket.get("idTicket").getAsString() + " está cerrado", 409);
        }
        return ticket;
    }
}
