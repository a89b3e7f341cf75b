package axs.xatlas.types;

/**
 * Stand-in for the platform: a user attribute value holding a date without time of day
 * (java.util.Date); kind 't'. A subclass of the date kind, so callers that test for
 * {@link UserAttributeValueDate} format it as a date too.
 */
public class UserAttributeValueDateOnly extends UserAttributeValueDate {

    private static final long serialVersionUID = 1L;

    public UserAttributeValueDateOnly() {
    }

    @Override
    public char getType() {
        return 't';
    }
}
