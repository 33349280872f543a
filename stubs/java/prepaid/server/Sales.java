package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/**
 * Top-ups and data packets: carriers, sales and their history. Top-up carriers ("carriers" in the
 * seed) and data packet providers ("proveedoresPaquetes") have distinct ids, so a sale's carrier id
 * tells which of the two it is.
 */
public final class Sales {

    /** Movement types of Store.move. */
    private static final int RECARGA = 1, PAQUETE = 2;

    private Sales() {
    }

    public static String listCarrierNative(Object nip) {
        return permitted((String) nip) ? Store.list("carriers").toString() : "[]";
    }

    public static String listDataPacketProviderNative(Object nip) {
        return permitted((String) nip) ? Store.list("proveedoresPaquetes").toString() : "[]";
    }

    /** False for an account without top-ups or data packets, which gets no carriers. */
    private static boolean permitted(String nip) {
        JsonObject cuenta = Store.account(nip);
        return !cuenta.has("sinRecargas") || !cuenta.get("sinRecargas").getAsBoolean();
    }

    /**
     * pad8(password) + phone + pad4(amount) + pad3(idCarrier) + pad8(password) + pad8(nip), as
     * ReloadActivity and DataPacketActivity call RestService.reloads. The phone has no fixed width:
     * the fields after it are read from the end.
     */
    public static String reloads(Object clave) {
        String request = (String) clave;
        int end = request.length();
        JsonObject cuenta = Store.account(request.substring(end - 8), "password", request.substring(end - 16, end - 8));
        if (!permitted(request.substring(end - 8))) {
            throw Store.refuse("No tienes permisos para realizar esta operación", 300);
        }
        int idCarrier = Integer.parseInt(Store.unpad(request.substring(end - 19, end - 16)));
        String amount = Store.unpad(request.substring(end - 23, end - 19));
        String phone = request.substring(8, end - 23);
        int tipo = RECARGA;
        JsonObject carrier = carrier("carriers", idCarrier);
        if (carrier == null) {
            tipo = PAQUETE;
            carrier = carrier("proveedoresPaquetes", idCarrier);
        }
        if (carrier == null || !carrier.getAsJsonArray("montos").contains(new JsonPrimitive(Integer.parseInt(amount)))) {
            throw Store.refuse("Compañía o monto no disponible", 404);
        }
        String name = carrier.get("carrier").getAsString();
        String venta = (tipo == RECARGA ? "Recarga " : "Paquete de datos ") + name + " al " + phone;
        Store.move(cuenta, new BigDecimal(amount).negate(), tipo, venta);
        JsonObject sale = new JsonObject();
        sale.add("nip", cuenta.get("nip"));
        sale.addProperty("tipo", tipo);
        sale.addProperty("folio", String.valueOf(Store.next("folio")));
        sale.addProperty("transaction", String.format("%08d", Store.next("transaccion")));
        sale.addProperty("date", Store.now());
        sale.addProperty("cel", phone);
        sale.addProperty("amount", amount);
        sale.addProperty("carrier", name);
        Store.list("ventas").add(sale);
        JsonObject reply = sale.deepCopy();
        reply.addProperty("message", "Operación exitosa.\n" + venta + "\nMonto: $ " + new BigDecimal(amount).setScale(2)
                + "\nFolio: " + sale.get("folio").getAsString() + "\nTransacción: " + sale.get("transaction").getAsString());
        return reply.toString();
    }

    private static JsonObject carrier(String list, int idCarrier) {
        for (JsonElement carrier : Store.list(list)) {
            if (carrier.getAsJsonObject().get("idCarrier").getAsInt() == idCarrier) {
                return carrier.getAsJsonObject();
            }
        }
        return null;
    }

    public static String consultarRecargasNative(Object nip) {
        return sales((String) nip, RECARGA);
    }

    public static String consultarComprasPaquetesNative(Object nip) {
        return sales((String) nip, PAQUETE);
    }

    /** The account's last ten sales of a type, newest first. */
    private static String sales(String nip, int tipo) {
        String cuenta = Store.account(nip).get("nip").getAsString();
        JsonArray ventas = Store.list("ventas");
        JsonArray last = new JsonArray();
        for (int i = ventas.size() - 1; i >= 0 && last.size() < 10; i--) {
            JsonObject venta = ventas.get(i).getAsJsonObject();
            if (venta.get("nip").getAsString().equals(cuenta) && venta.get("tipo").getAsInt() == tipo) {
                last.add(venta);
            }
        }
        return last.toString();
    }
}
