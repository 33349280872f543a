package prepaid.server;

/**
 * Service payments and their history.
 */
public final class Payments {

    private Payments() {
    }
}
