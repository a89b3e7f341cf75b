package axs.ws.utils;

/**
 * Licence modules a web service operation can require. WsSession.checkModule maps each constant
 * to the licence flags it needs: the registries module, the events module, either of the two, or
 * no check at all.
 */
public enum WsLicenseModule {
	/** No licence check: the operation is always allowed. */
	WS_DO_NOT_CHECK_LICENSE,
	/** Needs the web services (registries) module. */
	WS_REGISTRIES_LICENSE,
	/** Needs the web service events module. */
	WS_EVENTS_LICENSE,
	/** Either the registries or the events module is enough. */
	WS_ONE_LICENSE_ENOUGH
}
