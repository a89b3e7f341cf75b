package axs.client;

import axs.wsm.beans.ReservationBean;

/**
 * Stand-in for the platform: the commands on the reservations (type 189).
 */
public final class XpassReservationCommand {

    private static final short RESERVATION = 189;

    private XpassReservationCommand() {
    }

    /** A command that deletes the reservation; it answers Boolean whether one was removed. */
    public static BeanCommand delete(int reservationId) {
        return new Delete(reservationId);
    }

    /** A command that stores the reservation (new or changed); it answers its BaseDescriptor. */
    public static BeanCommand saveOrUpdate(ReservationBean reservation) {
        return new SaveOrUpdate(reservation);
    }

    private static final class Delete extends BeanCommand {

        private static final long serialVersionUID = 1L;

        private final int reservationId;

        Delete(int reservationId) {
            this.reservationId = reservationId;
        }

        @Override
        protected Object execute(ClientManagerImpl cm) throws Exception {
            return Boolean.valueOf(cm.deleteBean(reservationId, RESERVATION));
        }

        @Override
        public String toString() {
            return "XpassReservationCommand.delete[" + reservationId + "]";
        }
    }

    private static final class SaveOrUpdate extends BeanCommand {

        private static final long serialVersionUID = 1L;

        private final ReservationBean reservation;

        SaveOrUpdate(ReservationBean reservation) {
            this.reservation = reservation;
        }

        @Override
        protected Object execute(ClientManagerImpl cm) throws Exception {
            if (reservation == null) {
                throw new Exception("No reservation given");
            }
            return cm.writeBean(reservation);
        }

        @Override
        public String toString() {
            return "XpassReservationCommand.saveOrUpdate[" + reservation + "]";
        }
    }
}
