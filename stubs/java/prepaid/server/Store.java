package prepaid.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.connection.RestException;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server stand-in's state: accounts, balances, sales, tickets and catalogs, kept in memory and
 * seeded from stubs/data/prepaid-seed.json. Helpers read requests as RestService writes them.
 */
final class Store {

    static final Gson GSON = new Gson();
    static JsonObject data = seed();

    private Store() {
    }

    static JsonObject seed() {
        return GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("/prepaid-seed.json"),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    static RestException refuse(String message, int code) {
        RestException e = new RestException(message);
        e.setErrorCode(code);
        return e;
    }

    /** A padded number as the value it pads: "00001001" is "1001". */
    static String unpad(String padded) {
        String value = padded.trim().replaceFirst("^0+", "");
        return value.isEmpty() ? "0" : value;
    }

    static JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static String text(Object request, String key) {
        JsonElement value = ((JsonObject) request).get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The account of a padded or plain NIP; refused when there is none. */
    static JsonObject account(String nip) {
        for (JsonElement cuenta : list("cuentas")) {
            if (cuenta.getAsJsonObject().get("nip").getAsString().equals(unpad(nip))) {
                return cuenta.getAsJsonObject();
            }
        }
        throw refuse("La cuenta " + unpad(nip) + " no existe", 404);
    }

    /** The account of a NIP whose password or key is the one given, else refused. */
    static JsonObject account(String nip, String field, String secret) {
        JsonObject cuenta = account(nip);
        if (secret == null || !unpad(cuenta.get(field).getAsString()).equals(unpad(secret))) {
            throw refuse("password".equals(field) ? "Contraseña incorrecta" : "Clave de seguridad incorrecta", 401);
        }
        return cuenta;
    }

    static BigDecimal balance(JsonObject cuenta) {
        return cuenta.get("saldo").getAsBigDecimal();
    }

    /**
     * Moves an amount into (positive) or out of (negative) an account and records it as a movement
     * of its statement: tipo is the movement's position in the app's array "movimientos" (1 top-up,
     * 2 data packet, 3 service payment, 4 deposit, 5 returned balance; 0, a device's fee, is listed
     * under "Todos" only). A charge larger than the balance is refused.
     */
    static void move(JsonObject cuenta, BigDecimal amount, int tipo, String movimiento) {
        BigDecimal saldo = balance(cuenta).add(amount);
        if (saldo.signum() < 0) {
            throw refuse("Saldo insuficiente", 402);
        }
        cuenta.addProperty("saldo", saldo);
        JsonObject movement = new JsonObject();
        movement.addProperty("nip", cuenta.get("nip").getAsString());
        movement.addProperty("monto", amount.toPlainString());
        movement.addProperty("saldo", saldo.toPlainString());
        movement.addProperty("fecha", now());
        movement.addProperty("tipo", tipo);
        movement.addProperty("movimiento", movimiento);
        list("movimientos").add(movement);
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /** A NIP that no account has: the highest one + 1. New accounts and regenerated NIPs take it. */
    static String newNip() {
        int nip = 0;
        for (JsonElement cuenta : list("cuentas")) {
            nip = Math.max(nip, cuenta.getAsJsonObject().get("nip").getAsInt());
        }
        return String.valueOf(nip + 1);
    }

    /** The next number of a sequence kept in the state (folios, tickets...). */
    static int next(String sequence) {
        JsonObject sequences = data.has("secuencias") ? data.getAsJsonObject("secuencias") : new JsonObject();
        data.add("secuencias", sequences);
        int value = sequences.has(sequence) ? sequences.get(sequence).getAsInt() + 1 : 1;
        sequences.addProperty(sequence, value);
        return value;
    }

    static String response(String response, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response", response);
        reply.addProperty("message", message);
        return reply.toString();
    }

    /**
     * Fills an address, under model.Direccion's names, from a request's address fields; a colonia id
     * of "0" is an address the catalogs do not know, named as it was typed.
     */
    static void fillAddress(JsonObject direccion, Object request) {
        for (String field : new String[] {"calle", "codigoPostal", "noExterior", "noInterior"}) {
            direccion.addProperty(field, text(request, field));
        }
        String idEstado = text(request, "idEstado");
        String idMunicipio = text(request, "idMunicipio");
        String idColonia = text(request, "idColonia");
        boolean conocida = !"0".equals(idColonia);
        direccion.addProperty("conocida", String.valueOf(conocida));
        direccion.addProperty("idestado", idEstado);
        direccion.addProperty("estado", catalogName("ESTADO", "id", idEstado, "descripcion"));
        direccion.addProperty("idmunicipio", idMunicipio);
        direccion.addProperty("municipio", conocida
                ? catalogName("MUNICIPIO", "idMunicipio", idMunicipio, "nombreMunicipio")
                : text(request, "municipioDesconocido"));
        direccion.addProperty("idcolonia", idColonia);
        direccion.addProperty("colonia", conocida ? catalogName("COLONIA", "idColonia", idColonia, "nombreColonia")
                : text(request, "coloniaDesconocida"));
    }

    /** The name of a catalog entry by its id, or null when the catalog has no such entry. */
    private static String catalogName(String catalog, String idField, String id, String nameField) {
        for (JsonElement entry : data.getAsJsonObject("catalogos").getAsJsonArray(catalog)) {
            if (entry.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return entry.getAsJsonObject().get(nameField).getAsString();
            }
        }
        return null;
    }
}
