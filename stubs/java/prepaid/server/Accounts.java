package prepaid.server;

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
}
