package prepaid.server;

/**
 * Billing data, cashiers and clients of an account.
 */
public final class Administration {

    private Administration() {
    }
}
