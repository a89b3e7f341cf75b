package axs.client;

import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitableUserBean;

/**
 * Stand-in for the platform: gives an open visit another visited user (contact) and stores it.
 * Answers the visit's VisitDescriptor.
 */
public class ModifyContactCommand extends BeanCommand {

    private static final long serialVersionUID = 1L;

    private static final short VISIT = 51;

    private final VisitBean visit;
    private final VisitableUserBean contact;

    public ModifyContactCommand(VisitBean visit, VisitableUserBean contact) {
        this.visit = visit;
        this.contact = contact;
    }

    @Override
    protected Object execute(ClientManagerImpl cm) throws Exception {
        if (visit == null || contact == null) {
            throw new Exception("No visit or no contact given");
        }
        VisitBean stored = (VisitBean) MemoryStore.read(visit.getId(), VISIT);
        if (stored.getVisitEnd() != null) {
            throw new Exception("Visit " + visit.getId() + " is already closed");
        }
        visit.setVisitedUserId(contact.getId());
        return cm.writeBean(visit);
    }

    @Override
    public String toString() {
        return "ModifyContactCommand[visit=" + (visit == null ? "none" : String.valueOf(visit.getId())) + ", contact="
                + (contact == null ? "none" : String.valueOf(contact.getId())) + "]";
    }
}
