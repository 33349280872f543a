package prepaid.server;

/**
 * Statement of account, returned balances, deposits and messages.
 */
public final class Movements {

    private Movements() {
    }
}
