/*
 * Turns descriptors and beans from the client manager into web-service objects (events,
 * transactions, visits, contacts, field objects) and back for internal users. Most conversions
 * copy matching properties by reflection through fillwithReflection, then set date fields
 * explicitly as strings formatted with the given pattern or with the cached default format. Also
 * holds date helpers for parsing with a pattern and for moving a date to the last millisecond of
 * its day.
 */
package axs.ws.utils;

import axs.util.StringUtils;
import axs.ws.dataExport.objects.FieldObject;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.ExtCoreBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.descriptor.ControllableDescriptor;
import axs.wsm.descriptor.EventDescriptor;
import axs.wsm.descriptor.TransactionDescriptor;
import axs.wsm.descriptor.VisitDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class ConverterUtils {
	
	/**
	 * The format is cached lazily. The pattern comes from the settings on first use, and later
	 * changes to the settings are not seen. A format is not thread-safe, so each caller gets its
	 * own copy.
	 */
	private static DateFormat defaultDateFormat;
	
	/**
	 * Synchronized so only one thread creates the cached format; if reading the settings throws,
	 * nothing is cached and the next call tries again.
	 */
	public static synchronized DateFormat getDefaultDateFormat() throws RemoteException {
		
		if (defaultDateFormat == null) {
			defaultDateFormat = new SimpleDateFormat(WsSession.getSettings().getDefaultDatePattern());
		}
		return (DateFormat) defaultDateFormat.clone();
	}
	
	/**
	 * 
	 * Converts a <code>Collection</code> into an array of <code>Event</code> object.
	 * 
	 * @param eventsColl - A <code>Collection</code> object.
	 * @param datePattern - Date pattern format.
	 * @return An array of Event object.
	 * @throws RemoteException
	 */
	
	public static Event[] fromCollectionToEvents(Collection eventsColl, String datePattern) throws RemoteException {
	
		// Each element must be an EventDescriptor; any other class throws ClassCastException out
		// of the method.
		Object[] ev = eventsColl.toArray();
		Event[] events = new Event[ev.length];
		EventDescriptor desc = null;
		Event wsEvent = null;
		String dateTimeString = null;
		SimpleDateFormat sdf = null;

		// A null or empty pattern falls back to the default format.
		if (!StringUtils.isEmptyString(datePattern)) {
			sdf = new SimpleDateFormat(datePattern);
		} else {
			sdf = (SimpleDateFormat)getDefaultDateFormat();
		}

		for (int i = 0; i < ev.length; i++) {
			desc = (EventDescriptor)ev[i];
			wsEvent = new Event();
			
			// The reflective copy comes first, so the explicitly formatted date set next replaces
			// whatever the copy may have put into that property.
			fillwithReflection(wsEvent, desc);
			
			dateTimeString = sdf.format(new Timestamp(desc.getTimestamp()));
			wsEvent.setDateTime(dateTimeString);
			events[i] = wsEvent;
		}
		
		return events;
	}
	
	/**
	 * 
	 * Converts a <code>Collection</code> into an array of <code>Transaction</code> object.
	 * 
	 * @param transColl - A <code>Collection</code> object.
	 * @param datePattern - Date pattern format.
	 * @return An array of Transaction object.
	 * @throws RemoteException
	 */
	
	public static Transaction[] fromCollectionToTransactions(Collection transColl, String datePattern) throws RemoteException {

		Object[] tr = transColl.toArray();
		Transaction[] transactions = new Transaction[tr.length];
		TransactionDescriptor desc = null;
		Transaction wsTransaction = null;
		String dateTimeString = null;
		SimpleDateFormat sdf = null;
		

		if (!StringUtils.isEmptyString(datePattern)) {
			sdf = new SimpleDateFormat(datePattern);
		} else {
			// The cast holds because the cached default is built as a SimpleDateFormat and its
			// clone has the same class.
			sdf = (SimpleDateFormat)getDefaultDateFormat();
		}

		for (int i = 0; i < tr.length; i++) {
			
			desc = (TransactionDescriptor)tr[i];
			wsTransaction = new Transaction();
			
			fillwithReflection(wsTransaction, desc);

			dateTimeString = sdf.format(new Timestamp(desc.getTimestamp()));
			wsTransaction.setDateTime(dateTimeString);
			// The mask fields are extracted only after the reflective copy and date formatting, so
			// they are set last.
			TransactionUtils.extractTransactionMask(wsTransaction, desc);
			transactions[i] = wsTransaction;
		}

		return transactions;
	}
	
	/**
	 * 
	 * Converts a <code>Collection</code> into an array of <code>Visit</code> object.
	 * 
	 * @param visitsColl - A <code>Collection</code> object.
	 * @param datePattern - Date pattern format.
	 * @return An array of Visit object.
	 * @throws RemoteException
	 */
	public static Visit[] fromCollectionToVisits(Collection visitsColl, String datePattern) throws RemoteException{

		Object[] vs = visitsColl.toArray();
		Visit[] visits = new Visit[vs.length];
		VisitDescriptor desc = null;
		Visit wsVisit = null;
		String dateTimeString = null;
		SimpleDateFormat sdf = null;

		if(!StringUtils.isEmptyString(datePattern)) {
			sdf = new SimpleDateFormat(datePattern);
		}
		else{
			sdf = (SimpleDateFormat)getDefaultDateFormat();
		}
		
		for(int i = 0; i < vs.length; i++){
			
			desc = (VisitDescriptor)vs[i];
			wsVisit = new Visit();
			
			fillwithReflection(wsVisit, desc);
			
			// The start is formatted after the reflective copy, so the string form replaces any
			// copied value.
			dateTimeString = sdf.format(desc.getVisitStart());
			wsVisit.setVisitStart(dateTimeString);
			
			if(desc.getVisitEnd()!=null){				
				dateTimeString = sdf.format(desc.getVisitEnd());
				wsVisit.setVisitEnd(dateTimeString);
			}
			else{
				// Explicitly cleared so a visit without an end never keeps a value left by the
				// reflective copy.
				wsVisit.setVisitEnd(null);
			}
			
			visits[i] = wsVisit;
		}
		
		return visits;
	}

	public static String defFromLongToDateToString(long date) throws RemoteException {

		// The long is treated as milliseconds since the epoch and formatted with a fresh copy of
		// the default format.
		return getDefaultDateFormat().format(new Date(date));

	}
	
	public static Contact fromBeansToContacts(ExtCoreBean bean, AddressBookEntry addressBook){
		
		// The bean must be an InternalUserBean, otherwise a ClassCastException escapes;
		// addressBook must be non-null, since fillContact reads it directly.
		InternalUserBean b = (InternalUserBean)bean;
		Contact wsContact = new Contact();
		
        fillContact(wsContact, b, addressBook);

		return wsContact;
	}
	
	private static void fillContact(Contact wsContact, InternalUserBean user, AddressBookEntry addressBook){

		wsContact.setId(user.getId());
        wsContact.setIdentifier(user.getIdentifier());
        wsContact.setFirstname(user.getFirstname());
		wsContact.setLastname(user.getLastname());
        wsContact.setEnabled(user.isEnabled());
        wsContact.setEmail(user.getEmail());
        
        wsContact.setOffice(addressBook.getOffice());
        wsContact.setBuilding(addressBook.getBuilding()); 
        wsContact.setFloor(addressBook.getFloor());
        wsContact.setRoom(addressBook.getRoom());
        wsContact.setTelephone_number_1(addressBook.getOfficeTel());
        wsContact.setTelephone_number_2(addressBook.getMobileTel());
        // The third telephone has no source and is always set to an empty string, not null.
        wsContact.setTelephone_number_3("");
        wsContact.setSecondary_email(addressBook.getEmail());
	}

	public static FieldObject[] fromCollectionToFieldObjects(Collection fieldObjColl){

		Object[] ob = fieldObjColl.toArray();
		FieldObject[] fieldObjects = new FieldObject[ob.length];
		FieldObject fObj = null;
		ControllableDescriptor desc = null;

		for (int i = 0; i < ob.length; i++){
			
			// Elements must be ControllableDescriptor instances; the output array keeps their
			// order one for one.
			desc = (ControllableDescriptor)ob[i];
			fObj = new FieldObject();
			fillFieldObject(fObj, desc);
			fieldObjects[i] = fObj;
		}
		
		
		return fieldObjects;
	}
	
	public static void fillFieldObject(FieldObject destination, ControllableDescriptor desc){
		
		destination.setId(desc.getId());
		destination.setName(desc.getName());
		destination.setDescription(desc.getDescription());
		destination.setObjectType(desc.getType());
		destination.setObjectParentId(desc.getParentId());
		destination.setEnabled(desc.isEnabled());
		destination.setSite(desc.getSite());
		destination.setArea(desc.getArea());

		
	}	
	
	
	/**
	 * Copies properties by matching names: every public method on the destination whose name
	 * starts with set, is or get is treated as a setter, and the source is searched for get plus
	 * the same suffix, then is plus the suffix. Any method that cannot take the value (for example
	 * getClass, which takes no argument) fails with IllegalArgumentException and is skipped, so
	 * only compatible one-argument setters take effect.
	 */
	static void fillwithReflection(Object destination, Object source) {
		Method[] destClassMethods = destination.getClass().getMethods();
		Method setterMethod, getterMethod;
		Object[] setterArgs;
		int j;
		
		for (j = 0; j < destClassMethods.length; j++) {
			String fieldName = null;
			String methodName = destClassMethods[j].getName();
			
			if (methodName.startsWith("set")){
			
				fieldName = methodName.substring("set".length());
			
			} else if (methodName.startsWith("is")) {

				// Because the name starts with "is", indexOf returns 0 and this equals
				// substring(2): isEnabled gives Enabled, looked up as getEnabled then isEnabled.
				fieldName = methodName.substring(methodName.indexOf("is") + "is".length());

			} else if (methodName.startsWith("get")) {
				
				fieldName = methodName.substring("get".length());
			
			}
			if (fieldName != null) {

				setterMethod = destClassMethods[j];
				String getterName = "get" + fieldName;
				String isGetterName = "is" + fieldName;
				
				try {
					getterMethod = source.getClass().getMethod(getterName);
				} catch (SecurityException e1) {
					// Security violation - skip this field
					getterMethod = null;
				} catch (NoSuchMethodException e1) {
					// not an error, no getter for this field
					try {
						// A second lookup of the is-form only happens when the get-form is
						// missing; a SecurityException here is not caught and leaves the method.
						getterMethod = source.getClass().getMethod(isGetterName);					
					} catch (NoSuchMethodException e2) {
						getterMethod = null;
					}
				}	
				
				if (getterMethod != null) {
					try {
						// Getter and setter are both invoked inside the same try, so a failure in
						// either leaves that destination property untouched and the loop carries
						// on.
						setterArgs = new Object[]{getterMethod.invoke(source)};
						setterMethod.invoke(destination, setterArgs);
					} catch (IllegalArgumentException e) {
							// do nothing
					} catch (IllegalAccessException e) {
							// do nothing
					} catch (InvocationTargetException e){
							// do nothing
					}

				}
            }
		}
    }

	public static InternalUserBean fromInternalUserToBean(InternalUser newInternalUser) {

		InternalUserBean iub = new InternalUserBean();
		 
		// Properties of the bean with no matching getter on the InternalUser keep the values a new
		// InternalUserBean starts with.
		fillwithReflection(iub, newInternalUser);
		
		return iub;
	}

	public static Date getDateFromStringDate(String dateString, String datePattern, Logger logger){
		DateFormat df = null;
		Date date = null;
		
		try{
			if (!StringUtils.isEmptyString(datePattern)) 
				df = new SimpleDateFormat(datePattern);
			else
				df = getDefaultDateFormat();
			
			date = df.parse(dateString);
		
		}catch(Exception e){
			
			// On any failure null is returned; the log shows the given pattern if no format was
			// obtained, otherwise the pattern actually used.
			logger.error("Error in converting date: " + dateString + " datePattern: " + (df == null ? datePattern : ((SimpleDateFormat)df).toPattern()));
		}
		
		return date;			

	}
	
	public static Date toDayEnd(Date d) {
		// Uses the default time zone and locale, so "end of day" is judged in local time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		setDayEnd(calendar);
		
		return calendar.getTime();
	}
	
	public static void setDayEnd(Calendar c) {
		// Sets 23:59:59.999 on the same calendar day, leaving the date fields unchanged.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
	}

}
