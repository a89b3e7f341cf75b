package axs.xatlas.types;

/**
 * Stand-in for the platform: a user attribute value holding a string chosen from an enumeration (String); kind 'e'.
 */
public class UserAttributeValueStringEnum extends UserAttributeValue {

    private static final long serialVersionUID = 1L;

    public UserAttributeValueStringEnum() {
    }

    @Override
    public char getType() {
        return 'e';
    }
}
