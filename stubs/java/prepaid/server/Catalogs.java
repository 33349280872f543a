package prepaid.server;

/**
 * The catalogs the app keeps on the device, as the seed file has them.
 */
public final class Catalogs {

    private Catalogs() {
    }

    public static String requestCatalog(Object request) {
        String type = Store.text(request, "catalog");
        if (!Store.data.getAsJsonObject("catalogos").has(type)) {
            throw Store.refuse("Catálogo desconocido: " + type, 404);
        }
        return Store.data.getAsJsonObject("catalogos").get(type).toString();
    }
}
