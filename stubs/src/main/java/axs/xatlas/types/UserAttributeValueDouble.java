package axs.xatlas.types;

/**
 * Stand-in for the platform: a user attribute value holding a number (Double); kind 'n'.
 */
public class UserAttributeValueDouble extends UserAttributeValue {

    private static final long serialVersionUID = 1L;

    public UserAttributeValueDouble() {
    }

    @Override
    public char getType() {
        return 'n';
    }
}
