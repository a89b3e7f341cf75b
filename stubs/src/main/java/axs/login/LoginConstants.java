package axs.login;

/**
 * Stand-in for the platform: the texts of the login result codes.
 */
public final class LoginConstants {

    public static final String[] LOGIN_CODES = {
        "Login successful",
        "Unknown user",
        "Wrong password",
        "User disabled",
        "Account expired",
        "Too many sessions",
        "Module not licensed"
    };

    private LoginConstants() {
    }
}
