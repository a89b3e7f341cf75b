/*
 * Builds a Contact by reading a user bean with type code 28 and that user's address-book entry for
 * its site, then merging both through ConverterUtils. Failures are logged and returned as a
 * Contact carrying the message instead of being thrown.
 */
package axs.ws.utils;

import axs.client.ClientManager;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.ExtCoreBean;
import axs.wsm.beans.VisitableUserBean;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class ContactUtils {
	
	private static Logger _logger = Logger.getLogger("axs.ws.utils.ContactUtils");
	
	public static Contact readContactById(int userId) {
		
		ExtCoreBean bean = null;
		AddressBookEntry addressBook = null;
		Contact contact = null;
		
		try{
			try {
				bean = (ExtCoreBean)WsSession.getCM().readBean(userId, (short) 28);
				addressBook = readVisitableUserAddressBook(WsSession.getCM(),userId);
				// A missing address-book entry is reported as an error Contact rather than merged
				// with empty values.
				if(addressBook == null){
					_logger.error("Unable to read addressBookEntry for user " + userId + " .");
					contact = new Contact ("Unable to read addressBookEntry for user " + userId + " .");
				}
				else
					contact = ConverterUtils.fromBeansToContacts(bean,addressBook);
				
			} catch (Exception e) {
				
				_logger.error("Unable to read bean (" + e + ").");
				contact = new Contact (e.getMessage());
			}
			
		}catch (Exception e) {

			contact = new Contact (e.getMessage());
			_logger.error(e.getMessage());
		}
		
		return contact;
		
	}
	
	/**
	 * Reads the user again with type code 28 and returns its address-book contact for the user's
	 * own site; the result is null when no client manager is available or the read returns null.
	 */
	public static AddressBookEntry readVisitableUserAddressBook(ClientManager cm, int userId) throws RemoteException{

		VisitableUserBean vub = null;
		AddressBookEntry book = null;
		
		if(WsSession.getCM()!=null){
			vub = (VisitableUserBean)WsSession.getCM().readBean(userId, (short) 28);
			
			if(vub!=null)
				book = vub.getAddressBook().getContact(vub.getSite());
			
		}

		return book;

	}
	
}
