package prepaid.server;

/**
 * Top-ups and data packets: carriers, sales and their history.
 */
public final class Sales {

    private Sales() {
    }
}
