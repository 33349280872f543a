package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.model.ServiceCatalog;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Service payments and their history.
 */
public final class Payments {

    private Payments() {
    }

    /**
     * pad8(password) + serviceId(3) + reference + pad7(cents) + cell(10) + pad8(nip), as
     * RestService.paymentForService puts together PaidActivity's arguments. The payment is charged to
     * the account, kept in its history and answered with its receipt.
     */
    public static String paymentForService(Object claveCodificada) {
        String request = (String) claveCodificada;
        int end = request.length();
        JsonObject cuenta = Store.account(request.substring(end - 8), "password", request.substring(0, 8));
        ServiceCatalog service = ServiceCatalog.getInstance(Integer.valueOf(Store.unpad(request.substring(8, 11))));
        if (service == null) {
            throw Store.refuse("Servicio no disponible", 404);
        }
        String reference = request.substring(11, end - 25);
        BigDecimal amount = new BigDecimal(Store.unpad(request.substring(end - 25, end - 18))).movePointLeft(2);
        Store.move(cuenta, amount.negate(), 3, "Pago de " + service.name() + " referencia " + reference);
        JsonObject payment = new JsonObject();
        payment.addProperty("nip", cuenta.get("nip").getAsString());
        payment.addProperty("uid", UUID.randomUUID().toString());
        payment.addProperty("transaction", String.valueOf(Store.next("transaccion")));
        payment.addProperty("folio", String.valueOf(Store.next("folioPago")));
        payment.addProperty("paymentDate", Store.now());
        payment.addProperty("serviceName", service.name());
        payment.addProperty("amount", amount.toPlainString());
        payment.addProperty("reference", reference);
        Store.list("pagos").add(payment);
        return payment.toString();
    }

    /** pad8(nip): the account's payments, newest first. */
    public static String paymentsInquiryNative(Object nip) {
        String owner = Store.account((String) nip).get("nip").getAsString();
        JsonArray payments = new JsonArray();
        JsonArray all = Store.list("pagos");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("nip").getAsString().equals(owner)) {
                payments.add(all.get(i));
            }
        }
        return payments.toString();
    }
}
