/*
 * Pairs an LDASite array with an AuthorizedObjectBean in public fields.
 */
package axs.ws.utils;

import axs.wsm.beans.AuthorizedObjectBean;

public class LDASiteBean {
	
	public LDASite[] LDASites;
	public AuthorizedObjectBean bean;
	
}
