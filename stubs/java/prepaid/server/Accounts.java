package prepaid.server;

/**
 * Password, security key and NIP changes, invitations and bank accounts.
 */
public final class Accounts {

    private Accounts() {
    }
}
