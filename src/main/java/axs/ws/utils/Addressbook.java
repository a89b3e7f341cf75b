/*
 * Result holder that pairs a site id with an address book entry and a SystemError. Every
 * constructor creates a fresh SystemError, and the ones taking a code set it, with optional detail
 * text, so a caller can return this object in place of data to report a failure.
 */
package axs.ws.utils;

import axs.wsm.beans.AddressBookEntry;

/**
 * Address book entry of a site.
 * The structure is the following:
 * { siteId: ...,
 *  (entry: {...})
 * }
 */

public class Addressbook
{
	/** Site identifier */
	int siteId;
	/** Address book entry */
	AddressBookEntry entry;
	/** System Error */
	SystemError error;
	 
	public Addressbook()
	{
		this.error = new SystemError();
	}
	
	public Addressbook(int errorCode)
	{
		this.error = new SystemError();
		this.error.setError(errorCode);
	}
	
	public Addressbook(int errorCode , String errorSpecific)
	{
		this.error = new SystemError();
		this.error.setError( errorCode, errorSpecific);
	}
	
	public int getSiteId()
	{
		return siteId;
	}

	public void setSiteId(int siteId)
	{
		this.siteId = siteId;
	}

	public AddressBookEntry getEntry()
	{
		return entry;
	}
	
	public void setEntry(AddressBookEntry entry)
	{
		this.entry = entry;
	}
	
	public SystemError getError()
	{
		return error;
	}

	public void setError(SystemError error)
	{
		this.error = error;
	}


	@Override
	public String toString() {
		// Both error and entry can be set to null through the setters, so each is checked first;
		// the error is shown by its getError() text, not its toString.
		String errorStr = error==null?"null":error.getError();
		String entryStr = entry==null?"null": entry.toString();
		return "Addressbook [siteId=" + siteId + ", entry=" + entryStr + ", error=" + errorStr + "]";
	}
}
