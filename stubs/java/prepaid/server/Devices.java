package prepaid.server;

/**
 * The terminals of an account: their locations, messages to them and blocking.
 */
public final class Devices {

    private Devices() {
    }
}
