package axs.wsm.beans;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the platform: the contact data of a visitable user per site (site id to
 * {@link AddressBookEntry}).
 */
public class AddressBook implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TreeMap<Integer, AddressBookEntry> contacts = new TreeMap<Integer, AddressBookEntry>();

    public AddressBook() {
    }

    /** Sets the contact data of the user on the site (replacing any previous entry). */
    public void addContact(int siteId, AddressBookEntry entry) {
        contacts.put(siteId, entry);
    }

    /** The contact data on the site, or null when the user has none there. */
    public AddressBookEntry getContact(int siteId) {
        return contacts.get(siteId);
    }

    /** The ids of the sites with contact data (live view, ascending). */
    public Set<Integer> getSites() {
        return contacts.keySet();
    }

    /** True when the user is visitable on at least one site. */
    public boolean isVisitableSomewhere() {
        for (AddressBookEntry entry : contacts.values()) {
            if (entry != null && entry.isVisitable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "AddressBook" + contacts;
    }
}
