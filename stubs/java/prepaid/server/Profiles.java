package prepaid.server;

/**
 * The account holder's profile, addresses and pictures.
 */
public final class Profiles {

    private Profiles() {
    }
}
