package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Statement of account, returned balances, deposits and their schedule.
 */
public final class Movements {

    private Movements() {
    }

    /**
     * The account's movements between two dates ("yyyy/dd/MM", both days included), all of them
     * (movimiento "0") or of one type of the app's array "movimientos".
     */
    public static String listStatementAccount(Object request) throws ParseException {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        JsonObject filtro = ((JsonObject) request).getAsJsonObject("filtro");
        SimpleDateFormat service = new SimpleDateFormat("yyyy/dd/MM");
        Date inicio = service.parse(Store.text(filtro, "fechainicio"));
        Date fin = service.parse(Store.text(filtro, "fechafin"));
        String movimiento = Store.text(filtro, "movimiento");
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        JsonArray movements = new JsonArray();
        for (JsonElement element : Store.list("movimientos")) {
            JsonObject movement = element.getAsJsonObject();
            Date fecha = day.parse(movement.get("fecha").getAsString());
            if (movement.get("nip").getAsString().equals(nip) && !fecha.before(inicio) && !fecha.after(fin)
                    && (movimiento == null || movimiento.equals("0") || movement.get("tipo").getAsString().equals(movimiento))) {
                movements.add(movement);
            }
        }
        return movements.toString();
    }

    /** Moves the whole balance of one of the account's cashiers to the account; the account's key is checked. */
    public static String returnBalanceNative(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"), "clave", Store.text(request, "clave"));
        JsonObject cajero = Store.account(Store.text(request, "nipCajero"));
        if (!cajero.has("cajeroDe") || !cajero.get("cajeroDe").getAsString().equals(cuenta.get("nip").getAsString())) {
            throw Store.refuse("El cajero no pertenece a tu cuenta", 300);
        }
        BigDecimal saldo = Store.balance(cajero);
        if (saldo.signum() == 0) {
            throw Store.refuse("El cajero " + cajero.get("nombre").getAsString() + " no tiene saldo", 402);
        }
        Store.move(cajero, saldo.negate(), 5, "Saldo regresado a " + cuenta.get("nombre").getAsString());
        Store.move(cuenta, saldo, 5, "Saldo regresado por " + cajero.get("nombre").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("response", "Se regresaron $ " + saldo.toPlainString() + " del cajero "
                + cajero.get("nombre").getAsString() + " a tu cuenta.");
        return reply.toString();
    }

    /** "1" while deposits are received: between the hours "inicio" and "fin" (HH:mm:ss) of the seed. */
    public static String verifySchedule(Object request) {
        Store.account(Store.text(request, "nip"));
        JsonObject horario = Store.data.getAsJsonObject("horarioDepositos");
        String hora = new SimpleDateFormat("HH:mm:ss").format(new Date());
        boolean open = hora.compareTo(horario.get("inicio").getAsString()) >= 0
                && hora.compareTo(horario.get("fin").getAsString()) <= 0;
        return Store.response(open ? "1" : "0", open ? "" : "Fuera del horario de depósitos");
    }

    /**
     * A deposit to one of the banks (idTipoPago is the bank's id) of the amount the app sends as
     * descripcion: it credits the account as a movement (tipo 4) and is kept, with the slip's
     * picture when there is one, for depositConsultation.
     */
    public static String registerDepositNative(Object nip, Object idTipoPago, Object imagen, Object descripcion) {
        JsonObject cuenta = Store.account((String) nip);
        JsonObject banco = null;
        for (JsonElement element : Store.list("bancos")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(idTipoPago)) {
                banco = element.getAsJsonObject();
            }
        }
        if (banco == null) {
            throw Store.refuse("Banco no válido", 400);
        }
        BigDecimal monto = new BigDecimal((String) descripcion);
        Store.move(cuenta, monto, 4, "Depósito en " + banco.get("name").getAsString());
        JsonObject deposito = new JsonObject();
        deposito.add("nip", cuenta.get("nip"));
        deposito.addProperty("amount", monto.toPlainString());
        deposito.add("bank", banco);
        deposito.addProperty("depositDate", Store.now());
        deposito.addProperty("imagen", (String) imagen);
        Store.list("depositos").add(deposito);
        return Store.response("1", "Depósito de $ " + monto.toPlainString() + " registrado. Saldo: $ "
                + Store.balance(cuenta).toPlainString());
    }

    /** The account's deposits. */
    public static String depositConsultation(Object request) {
        String nip = Store.account(Store.text(request, "nip")).get("nip").getAsString();
        JsonArray depositos = new JsonArray();
        for (JsonElement element : Store.list("depositos")) {
            if (element.getAsJsonObject().get("nip").getAsString().equals(nip)) {
                depositos.add(element);
            }
        }
        return depositos.toString();
    }
}
