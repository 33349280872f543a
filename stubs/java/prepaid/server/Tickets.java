package prepaid.server;

/**
 * Customer care tickets, their conversation, and credit requests.
 */
public final class Tickets {

    private Tickets() {
    }
}
