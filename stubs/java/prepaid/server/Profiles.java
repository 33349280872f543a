package prepaid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * The account holder's profile, addresses and pictures. The profile's fields live on the account
 * (so the login's picture and mood are the profile's); its addresses under "direcciones", one per
 * idTipoDomicilio ("3" personal, "2" business), with Direccion's field names.
 */
public final class Profiles {

    private static final String[] PERFIL = {"nombre", "apePaterno", "apeMaterno", "telefono", "movil", "email",
            "fechaNacimiento", "ocupacion", "foto", "alias", "emailSecundario", "estadoAnimo", "direcciones"};

    private Profiles() {
    }

    /** {"response": Perfil} of the account. */
    public static String consultarPerfil(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        JsonObject perfil = new JsonObject();
        for (String field : PERFIL) {
            if (cuenta.has(field)) {
                perfil.add(field, cuenta.get(field));
            } else if (field.equals("nombre") || field.startsWith("ape")) {
                // The app joins the name's three parts: a part the account has not is an empty text.
                perfil.addProperty(field, "");
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("response", perfil);
        return reply.toString();
    }

    /** The profile picture (fotoNombre, foto), or alias, e-mail, birth date, phones and mood. */
    public static String actualizaPerfil(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        if (Store.text(request, "foto") != null) {
            cuenta.addProperty("foto", picture(Store.text(request, "foto")));
            return Store.response("1", "Foto actualizada");
        }
        cuenta.addProperty("alias", Store.text(request, "alias"));
        cuenta.addProperty("emailSecundario", Store.text(request, "emailSec"));
        cuenta.addProperty("fechaNacimiento", Store.text(request, "fechaNac"));
        cuenta.addProperty("telefono", Store.text(request, "telefono"));
        cuenta.addProperty("movil", Store.text(request, "movil"));
        cuenta.addProperty("estadoAnimo", Store.text(request, "idEstadoAnimo"));
        return Store.response("1", "Perfil actualizado");
    }

    /**
     * An address of the type sent: the whole address (with the business's encargado, horario and
     * telefono when sent), its location details (datosAdicionales1, referencia, datosAdicionales2) or
     * the business picture (fotoNegocio, negocio). Details and picture need the address saved first.
     */
    public static String actualizarDireccionPerfil(Object request) {
        JsonObject cuenta = Store.account(Store.text(request, "nip"));
        String tipo = Store.text(request, "idTipoDomicilio");
        JsonObject direccion = address(cuenta, tipo);
        if (Store.text(request, "calle") == null) {
            if (direccion == null) {
                throw Store.refuse("Primero guarde el domicilio del negocio", 404);
            }
            for (String field : new String[] {"datosAdicionales1", "referencia", "datosAdicionales2", "fotoNegocio"}) {
                if (Store.text(request, field) != null) {
                    direccion.addProperty(field, Store.text(request, field));
                }
            }
            if (Store.text(request, "negocio") != null) {
                direccion.addProperty("negocio", picture(Store.text(request, "negocio")));
            }
            return Store.response("1", "Domicilio actualizado");
        }
        if (direccion == null) {
            direccion = new JsonObject();
            direccion.addProperty("idDireccion", String.valueOf(Store.next("direccion")));
            direccion.addProperty("idTipoDomicilio", tipo);
            if (!cuenta.has("direcciones")) {
                cuenta.add("direcciones", new JsonArray());
            }
            cuenta.getAsJsonArray("direcciones").add(direccion);
        }
        Store.fillAddress(direccion, request);
        if (Store.text(request, "encargado") != null) {
            JsonObject negocio = new JsonObject();
            negocio.addProperty("telefono", Store.text(request, "telefono"));
            negocio.addProperty("encargado", Store.text(request, "encargado"));
            negocio.addProperty("horario", Store.text(request, "horario"));
            direccion.add("negocioTO", negocio);
        }
        return Store.response("1", "Domicilio actualizado");
    }

    private static JsonObject address(JsonObject cuenta, String tipo) {
        if (cuenta.has("direcciones")) {
            for (JsonElement direccion : cuenta.getAsJsonArray("direcciones")) {
                if (tipo.equals(direccion.getAsJsonObject().get("idTipoDomicilio").getAsString())) {
                    return direccion.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A picture sent in URL-safe Base64 (with line breaks), kept as the standard Base64 the app decodes. */
    private static String picture(String urlSafe) {
        return Base64.getEncoder().encodeToString(Base64.getUrlDecoder().decode(urlSafe.replaceAll("\\s", "")));
    }
}
