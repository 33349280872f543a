package prepaid.server;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Password, security key and NIP changes, invitations and bank accounts.
 */
public final class Accounts {

    private Accounts() {
    }

    /** The banks where the account can deposit, with the account numbers to deposit to. */
    public static String listBanksNative(Object nip) {
        Store.account((String) nip);
        return Store.list("bancos").toString();
    }

    /** The current password and the security key are checked; the new password is the next login's. */
    public static String changePassword(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"), "password", Store.text(request, "current_pass"));
        Store.account(Store.text(request, "nip"), "clave", Store.text(request, "clave"));
        cuenta.addProperty("password", Store.unpad(Store.text(request, "newpass")));
        JsonObject reply = new JsonObject();
        reply.addProperty("response", "Tu contraseña se cambió correctamente. Accede con tu nueva contraseña.");
        return reply.toString();
    }

    /** tipo 1 gives the account a new NIP, tipo 2 a new security key; the current key is checked. */
    public static String nipClaveRecycle(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"), "clave", Store.text(request, "clave"));
        if ("1".equals(Store.text(request, "tipo"))) {
            cuenta.addProperty("nip", Store.newNip());
        } else {
            cuenta.addProperty("clave", String.format("%04d", new Random().nextInt(10000)));
        }
        return Store.response("1", "Se envió a tu correo electrónico");
    }

    /** An invitation to a friend, kept with the inviting account's NIP. */
    public static String sendWin(Object request) {
        JsonObject invitacion = ((JsonObject) request).deepCopy();
        invitacion.addProperty("nip", Store.account(Store.text(request, "nip")).get("nip").getAsString());
        invitacion.addProperty("fecha", Store.now());
        Store.list("invitaciones").add(invitacion);
        return Store.response("1", "Se envió la invitación a " + Store.text(request, "nombre") + " "
                + Store.text(request, "ape_paterno") + " al correo " + Store.text(request, "email") + ".");
    }
}
