package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Billing data, cashiers and clients of an account.
 */
public final class Administration {

    private Administration() {
    }

    /** The cashiers of the account, with their balances; bloqueo "1" is an active cashier. */
    public static String listCashiers(Object request) {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        JsonArray cajeros = new JsonArray();
        for (JsonElement element : Store.list("cuentas")) {
            JsonObject cuenta = element.getAsJsonObject();
            if (cuenta.has("cajeroDe") && cuenta.get("cajeroDe").getAsString().equals(nip)) {
                JsonObject cajero = new JsonObject();
                cajero.add("nip", cuenta.get("nip"));
                cajero.add("nombreCompleto", cuenta.get("nombre"));
                cajero.add("alias", cuenta.get("alias"));
                cajero.add("email", cuenta.get("email"));
                cajero.add("bloqueo", cuenta.get("bloqueo"));
                cajero.addProperty("saldo", Store.balance(cuenta).toPlainString());
                cajero.addProperty("saldoMostrado", "$ " + Store.balance(cuenta).toPlainString());
                cajeros.add(cajero);
            }
        }
        return cajeros.toString();
    }
}
