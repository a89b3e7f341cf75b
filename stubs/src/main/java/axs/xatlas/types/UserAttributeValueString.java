package axs.xatlas.types;

/**
 * Stand-in for the platform: a user attribute value holding a string (String); kind 's'.
 */
public class UserAttributeValueString extends UserAttributeValue {

    private static final long serialVersionUID = 1L;

    public UserAttributeValueString() {
    }

    @Override
    public char getType() {
        return 's';
    }
}
