package axs.ws.utils;

import axs.client.ClientManager;
import axs.client.XpassReservationCommand;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.ReservationFilter;
import axs.wsm.descriptor.BaseDescriptor;

import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Utility methods for managing Reservations on the WSM.
 */
public class ReservationUtils
{
	private static Logger logger = Logger.getLogger("axs.ws.utils.ReservationUtils");
	/**
	 * Picks which concrete class the factory helpers below create: RES_1 gives Reservation, RES_2
	 * gives Reservation2.
	 */
	public enum ReservationType {RES_1, RES_2};
	
	/**
	 * Creates a new Reservation object
	 * @param rt the reservation type
	 * @return the new Reservation
	 */
	private static Reservation getNewIstance(ReservationType rt)
	{
		switch (rt)
		{
		case RES_1 :
			return new Reservation();

		case RES_2 :
			return new Reservation2();

		default :
			logger.error("ReservationType not supported !!!");
			return null;
		}
	}
	
	/**
	 * Create a Reservation error.
	 * @param rt the reservation type
	 * @param errorCode the error code
	 * @param errorSpecific specific message to add to the error message
	 * @return the Reservation carrying the error
	 */
	private static Reservation getErrorIstance(ReservationType rt, int errorCode, String errorSpecific)
	{
		switch (rt)
		{
		case RES_1 :
			return new Reservation(errorCode, errorSpecific);

		case RES_2 :
			return new Reservation2(errorCode, errorSpecific);

		default :
			logger.error("ReservationType not supported !!!");
			return null;
		}
	}
	
	/**
	 * Get an empty Reservation array
	 * @param rt the reservation type
	 * @param size the array size
	 * @return the array
	 */
	private static Reservation[] getArrayIstance(ReservationType rt, int size)
	{
		// The array's runtime type follows rt, so a Reservation2 array stores only Reservation2
		// elements; storing anything else throws ArrayStoreException.
		switch (rt)
		{
		case RES_1 :
			return new Reservation[size];

		case RES_2 :
			return new Reservation2[size];

		default :
			logger.error("ReservationType not supported !!!");
			return null;
		}
	}
	
	/**
	 * Reads a ReservationBean from the database and creates the corresponding Reservation object 
	 * from it.
	 * @param reservationId the reservation id
	 * @param rt the reservation type
	 * @return the Reservation
	 */
	public static Reservation readReservation(int reservationId, ReservationType rt)
	{
		logger.info("UserDataManager: readReservation() , id = " + reservationId);

		// A non-positive id skips the lookup and returns an empty instance with no error set.
		Reservation resultReservation = getNewIstance(rt);
		
		if (reservationId > 0)
		{
			try
			{
				ReservationFilter filter = new ReservationFilter();
				filter.setId(reservationId);
				// The widest timestamp bounds stop the filter from excluding the reservation by
				// date, so only the id restricts the search.
				filter.setTimestampFrom(Long.MIN_VALUE);
				filter.setTimestampTo(Long.MAX_VALUE);

				
				Collection<ReservationBean> reservations = 
						WsSession.getCM().readBean((short) 189, filter);
				// If several beans match, only the first one returned is used.
				if (!reservations.isEmpty())
				{
					ReservationBean bean = reservations.iterator().next();

					resultReservation.fillReservation(bean);
				}
				else 
				{
					resultReservation.setError(2017);
					logger.info(resultReservation.getError());
				}
			}
			catch (DataException e)
			{
				resultReservation.setError(2018, e.getMessage());
				logger.error(resultReservation.getError());
			}
			catch (Exception e)
			{
				// Only unexpected failures mark the result with id -1. A missing record or a
				// DataException keeps the default id.
				resultReservation.setError(2000, e.getMessage());
				logger.error(resultReservation.getError(), e);
				resultReservation.setId(-1);
			}
		}
		return resultReservation;
	}
	
	private static Reservation fromBeanToReservation(ReservationBean bean, ReservationType rt)
			throws RemoteException
	{
		Reservation wsReservation = getNewIstance(rt);
		wsReservation.fillReservation(bean);
		
		return wsReservation;
	}
	
	
	/**
	 * Delete a Reservation by Id
	 * @param reservationId the reservation id
	 * @return true if the reservation was deleted
	 */
	public static boolean delReservationById(int reservationId)
	{
		boolean retValue = false;
		try
		{
		// Any exception, including a null or non-Boolean result, is logged and reported as false.
		retValue = (Boolean)WsSession.getCM().beanCommand(
				XpassReservationCommand.delete(reservationId)).getResult();
		}
		catch (Exception e)
		{
			logger.error("Unable to delete bean (" + e + ").");
		}
		
		return retValue;
	}

	/**
	 * Converts a Collection of ReservationBeans into an array of Reservations
	 * @param beans the Collection of ReservationBeans
	 * @return the array
	 * @throws RemoteException
	 */
	private static Reservation[] fromCollectionToReservations(Collection<ReservationBean> beans,
			ReservationType rt)
	throws RemoteException
	{
		Reservation[] reservations = getArrayIstance(rt, beans.size());
		
		int index = 0;		
		for (ReservationBean bean : beans)
		{
			reservations[index++] = fromBeanToReservation(bean, rt);
		}
		
		return reservations;
	}
	
	/**
	 * Add a reservation
	 * @param reservation the reservation to add
	 * @return the added reservation, or a reservation carrying the error
	 */
	private static Reservation addReservation(Reservation reservation, ReservationType rt)
	{
		Reservation addedReservation;
		
		try
		{
			ReservationBean rb = new ReservationBean();
						
			// popolamento bean
			reservation.fillNewBean(rb, WsSession.getCM(), logger);
		
			if (rb.getContactId() > 0)
			{
				//Reading the visitable user
				VisitableUserBean vub = (VisitableUserBean) WsSession.getCM().readBean(rb.getContactId(),(short) 34);
				
				if (vub==null)
					vub = (VisitableUserBean) WsSession.getCM().readBean(rb.getContactId(),(short) 29);
				
				if(vub==null)
				{
					throw new Exception (new SystemError(1049).getError());
				}
				
				try 
				{
					if (!vub.isEnabled()||!vub.getAddressBook().isVisitableSomewhere()||
						!vub.getAddressBook().getContact(rb.getSite()).isVisitable()) 
					{
						throw new Exception (new SystemError(1058).getError());
					}	
				}
				catch (Exception e) 
				{
					logger.error("Exception "  + new SystemError(1058).getError());
					
					throw new Exception (new SystemError(1058).getError());
				}
				
			}
			
			//Saving bean
			BaseDescriptor bd = (BaseDescriptor)
					WsSession.getCM().beanCommand(
					XpassReservationCommand.saveOrUpdate(rb)).getResult();
	
			// reload the updated bean ...
			rb = WsSession.getCM().readBean(bd.getId(), bd.getType());
	
			addedReservation = fromBeanToReservation(rb, rt);
		}
		catch (Exception e)
		{
			addedReservation = getErrorIstance(rt, 2001, e.getMessage());
			logger.error(addedReservation.getError());
		}
		return addedReservation;
	}
	
	/**
	 * Update a reservation
	 * @param update the reservation data to apply
	 * @return the updated reservation, or a reservation carrying the error
	 */
	private static Reservation updateReservation(Reservation update, ReservationType rt)
	{
		Reservation newReservation = null;

		try
		{
			ReservationBean bean = WsSession.getCM().readBean(update.getId(), (short) 189);
			Reservation oldReservation = fromBeanToReservation(bean, rt);

			update.fillExistingBean(bean, WsSession.getCM(), logger);

			//Reservation must be fully re-created from updated bean to take into account any changes 
			//to external references (ids) resolved from old data  (e.g. Site id from contact external code)
			newReservation = fromBeanToReservation(bean, rt);

			// aggiunta datePattern presa da update (non restituito da fillExistingBean())
			if (update.getDatePattern() !=null) 
				newReservation.setDatePattern(update.getDatePattern());
			if (!oldReservation.equals(newReservation))
			{
				logger.info("updating bean...");
				logger.debug("OLD Reservation: " + oldReservation.toString());
				logger.debug("NEW Reservation: " + newReservation.toString());
				
				BaseDescriptor bd = (BaseDescriptor)WsSession.getCM().beanCommand(
						XpassReservationCommand.saveOrUpdate(bean)).getResult();

				// reload the updated bean ...
				bean = WsSession.getCM().readBean(bd.getId(), (short) 189);

				//Reservation must be fully re-created from updated bean to take into account any changes 
				//to external references (ids) resolved from old data  (e.g. after site change)
				newReservation = fromBeanToReservation(bean, rt);
			}
			else
			{
				logger.info("bean not changed");
			}
		}
		catch (DataException e)
		{
			// Error code 5 from the data layer becomes error 1048; any other data error becomes
			// 2001.
			if (e.getErrorCode()==5) //Unable to update id-constrained field
				newReservation = getErrorIstance(rt, 1048, e.getMessage());
			else
				newReservation = getErrorIstance(rt, 2001, e.getMessage());

			logger.error(newReservation.getError());
		}
		catch (Exception e)
		{
			newReservation = getErrorIstance(rt, 2001, e.getMessage());
			logger.error(newReservation.getError());
		}

		return newReservation;
	}
	
	/**
	 * Find and return a set of Reservations using the specified filter. The result is paginated, so the amount of user
	 * and the position depend on the parameters offset and limit.
	 * @param offset the start position of the elements set
	 * @param limit the maximum number of element to return
	 * @param wsmFilter the search filter
	 * @return a set of Reservations; if an error occurs the response array contains one element, and errorcode and 
	 * errormessage are populated
	 */
	public static Reservation[] doFilteredSearch(int offset, int limit, Filter wsmFilter, ReservationType rt)
			throws RemoteException
	{
		ResultOrError<Collection<ReservationBean>> outcome
				= wsmUtils.doFilteredSearch((short) 189, offset, limit, wsmFilter);
		
		if (outcome.isError())
		{
			Reservation error = getNewIstance(rt);
			error.setError(outcome.getError());
			
			Reservation[] objs = getArrayIstance(rt, 1);
			objs[0] = error;
			
			return objs;
		}

		return fromCollectionToReservations(outcome.getResult(), rt);
	}
	
	/**
	 * Inserisce o aggiorna una prenotazione
	 * @param reservation la prenotazione da scrivere
	 * @return reservation avente come id un intero positivo se l'operazione va a buon fine, 
	 * 		   un reservation, id=-1, e campi error_code, error se l'operazione non va a buon fine. 
	 */
	public static Reservation writeReservation(Reservation reservation, ReservationType rt)
	{
		Reservation r = null;
		Reservation result = null;
		if (reservation != null)
			logger.info("UserDataManager: writeReservation() , reservation = " + reservation.toString());
		else
			logger.info("UserDataManager: writeReservation() , reservation = null");
			
		try
		{
			if (reservation != null)
			{
				ClientManager cm = WsSession.getCM();
				
				if (!reservation.checkMandatoryFields(cm))
				{
					reservation.setId(-1);
					logger.debug("UserDataManager: writeReservation() , reservation NOT written = " + reservation.toString());
					return reservation;
					
				}
				else if (!reservation.checkReferencedFields(cm))
				{
					reservation.setId(-1);
					logger.debug("UserDataManager: writeReservation() , reservation NOT written = " + reservation.toString());
					return reservation;					
				}
					
				if (reservation.getId() == 0)
				{
					r = addReservation(reservation, rt);
					logger.debug("UserDataManager: writeReservation() , reservation added = " + r.toString());
					return r;
				}
				else if (reservation.getId() > 0)
				{
					r = updateReservation(reservation, rt);
					logger.debug("UserDataManager: writeReservation() , reservation updated = " + r.toString());
					return r;
				}
				else
				{
					// This branch always builds a Reservation2 whatever rt is.
					result = new Reservation2(1040);
					result.setId(-1);
					logger.debug("UserDataManager: writeReservation() , reservation NOT written = " + result.toString());
					return result;
				}
			}
			else
			{
				result = (rt == ReservationType.RES_2) ? new Reservation2(1041) : new Reservation(1041);
				result.setId(-1);
				logger.debug("UserDataManager: writeReservation() , reservation NOT written = " + result.toString());
				return result;
			}
		}
		catch(Exception e)
		{
			result = getErrorIstance(rt, 1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeReservation() , reservation NOT written = " + result.toString());
			logger.debug("UserDataManager: writeReservation() " + e.toString(), e);
			return result;
		}
	}

}
