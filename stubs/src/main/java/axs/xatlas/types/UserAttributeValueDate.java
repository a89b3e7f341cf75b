package axs.xatlas.types;

/**
 * Stand-in for the platform: a user attribute value holding a date and time (java.util.Date);
 * kind 'd'.
 */
public class UserAttributeValueDate extends UserAttributeValue {

    private static final long serialVersionUID = 1L;

    public UserAttributeValueDate() {
    }

    @Override
    public char getType() {
        return 'd';
    }
}
