package axs.wsm.beans;

/**
 * Stand-in for the platform: a user that can be visited (internal 28 and external 29 users; the
 * store reads both under type 34). Its address book tells on which sites it can be visited.
 */
public class VisitableUserBean extends SystemUserBean {

    private static final long serialVersionUID = 1L;

    private AddressBook addressBook = new AddressBook();

    public VisitableUserBean(short type) {
        super(type);
    }

    /** The contacts per site; an empty address book unless set. */
    public AddressBook getAddressBook() {
        return addressBook;
    }

    public void setAddressBook(AddressBook addressBook) {
        this.addressBook = addressBook;
    }
}
