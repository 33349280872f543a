package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Billing data, cashiers and clients of an account.
 */
public final class Administration {

    private Administration() {
    }

    /** The cashiers of the account, with their balances; bloqueo "1" is an active cashier. */
    public static String listCashiers(Object request) {
        JsonArray cajeros = new JsonArray();
        for (JsonObject cuenta : owned(request, "cajeroDe")) {
            JsonObject cajero = person(cuenta, "nip");
            cajero.addProperty("saldo", Store.balance(cuenta).toPlainString());
            cajero.addProperty("saldoMostrado", "$ " + Store.balance(cuenta).toPlainString());
            cajeros.add(cajero);
        }
        return cajeros.toString();
    }

    /** The accounts whose key owner holds the NIP of the request. */
    private static List<JsonObject> owned(Object request, String owner) {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        List<JsonObject> cuentas = new ArrayList<>();
        for (JsonElement element : Store.list("cuentas")) {
            JsonObject cuenta = element.getAsJsonObject();
            if (cuenta.has(owner) && cuenta.get(owner).getAsString().equals(nip)) {
                cuentas.add(cuenta);
            }
        }
        return cuentas;
    }

    /** An account as the lists show it, its NIP under the key given. */
    private static JsonObject person(JsonObject cuenta, String nipKey) {
        JsonObject person = new JsonObject();
        person.add(nipKey, cuenta.get("nip"));
        person.add("nombreCompleto", cuenta.get("nombre"));
        person.add("alias", cuenta.get("alias"));
        person.add("email", cuenta.get("email"));
        person.add("bloqueo", cuenta.get("bloqueo"));
        return person;
    }

    /** The account's billing data as sendBillingData left it, or an empty one. */
    public static String getBillingData(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        JsonObject reply = new JsonObject();
        reply.add("response", cuenta.has("facturacion") ? cuenta.get("facturacion") : new JsonObject());
        return reply.toString();
    }

    /**
     * Keeps the billing data and its address (Store.fillAddress). The RFC photo is kept when one is
     * sent.
     */
    public static String sendBillingData(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        JsonObject direccion = new JsonObject();
        Store.fillAddress(direccion, request);
        JsonObject facturacion = new JsonObject();
        facturacion.addProperty("razonSocial", Store.text(request, "razonSocial"));
        facturacion.addProperty("rfc", Store.text(request, "rfc"));
        facturacion.addProperty("email", Store.text(request, "email"));
        facturacion.add("direccion", direccion);
        facturacion.addProperty("rfcImagen", Store.text(request, "rfcImagen"));
        facturacion.addProperty("nombreImagen", Store.text(request, "nombreImagen"));
        cuenta.add("facturacion", facturacion);
        return Store.response("1", "Datos de facturación guardados");
    }

    /** A new cashier account of the creator, who is checked by the password the app sends as "clave". */
    public static String createCashier(Object request) {
        JsonObject cuenta = newAccount(request, 2, "cajeroDe");
        return Store.response(cuenta.get("nip").getAsString(), "Cajero creado con el NIP " + cuenta.get("nip").getAsString());
    }

    /** A new client account of the distributor, checked as in createCashier. */
    public static String sendClientData(Object request) {
        JsonObject cuenta = newAccount(request, 1, "clienteDe");
        return Store.response(cuenta.get("nip").getAsString(), "Cliente creado con el NIP " + cuenta.get("nip").getAsString());
    }

    /** The clients of the distributor; bloqueo "1" is an active client. */
    public static String listClientData(Object request) {
        JsonArray clientes = new JsonArray();
        for (JsonObject cuenta : owned(request, "clienteDe")) {
            clientes.add(person(cuenta, "id"));
        }
        return clientes.toString();
    }

    /**
     * An account made from the form's fields, owned (under the key "owner") by the sender, who is
     * checked by its password; its NIP follows the highest one, and its password is the last four
     * digits of its mobile number.
     */
    private static JsonObject newAccount(Object request, int rol, String owner) {
        JsonObject creador = Store.account(Store.text(request, "nip"), "password", Store.text(request, "clave"));
        JsonObject cuenta = new JsonObject();
        for (Map.Entry<String, JsonElement> field : ((JsonObject) request).entrySet()) {
            cuenta.add(field.getKey(), field.getValue());
        }
        String movil = Store.text(request, "movil");
        cuenta.addProperty("nip", Store.newNip());
        cuenta.addProperty("password", movil.substring(movil.length() - 4));
        cuenta.addProperty("clave", movil.substring(movil.length() - 4));
        cuenta.addProperty("rol", rol);
        cuenta.addProperty(owner, creador.get("nip").getAsString());
        cuenta.addProperty("nombre", Store.text(request, "nombre") + " " + Store.text(request, "apePaterno") + " "
                + Store.text(request, "apeMaterno"));
        cuenta.addProperty("alias", Store.text(request, "nombre"));
        cuenta.addProperty("bloqueo", "1");
        cuenta.addProperty("saldo", 0);
        cuenta.addProperty("pagoAutorizado", "1");
        Store.list("cuentas").add(cuenta);
        return cuenta;
    }
}
