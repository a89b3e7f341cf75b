package axs.ws.utils;

import axs.wsm.beans.VisibilityBean;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.ObjectNameFilter;

import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Resolves visibilities (bean type 16) through WsSession. Visibilities are read only through
 * filtered searches: by IdFilter for an id and by ObjectNameFilter for a name.
 */
public class VisibilityUtils {

	private static Logger _logger = Logger.getLogger("axs.ws.utils.VisibilityUtils");

	/**
	 * Errors are returned inside the Visibility, not thrown: 2020 when no visibility has that id,
	 * 2000 with the message for any exception.
	 */
	public static Visibility readVisibilityById(int visibilityId) throws RemoteException
	{
		return readFirstVisibility(new IdFilter(visibilityId));
	}

	/**
	 * When several visibilities match the name, only the first one in collection order is
	 * returned. No match gives 2020, an exception 2000 with its message.
	 */
	public static Visibility readVisibilityByName(String name) throws RemoteException
	{
		return readFirstVisibility(getVisibilityFilterByName(name));
	}

	/**
	 * Shared by both lookups. Any Exception becomes a Visibility with code 2000, including one
	 * from readBean or from a null collection at size(), so callers get an error object instead of
	 * an exception.
	 */
	private static Visibility readFirstVisibility(Filter filter)
	{
		Visibility visibility = null;
		try {
			Collection<VisibilityBean> compColl = WsSession.getCM().readBean((short) 16, filter);
			if (compColl.size() > 0) {
				// Only the first bean in iteration order is converted; the rest are ignored.
				visibility = fromBeanToVisibilities(compColl.iterator().next());
			} else {
				visibility = new Visibility(2020);
				_logger.error(visibility.getError());
			}
		} catch (Exception e) {
			visibility = new Visibility(2000, e.getMessage());
			_logger.error(visibility.getError());
		}
		return visibility;
	}

	public static Visibility[] fromCollectionToVisibilities(Collection<VisibilityBean> compColl)
	{
		// The array follows the collection's iteration order and size. An empty collection gives
		// an empty array, and a null one throws NullPointerException. Converted items carry a
		// fresh, untouched error object.
		Visibility[] visibilities = new Visibility[compColl.size()];
		int index = 0;
		for (VisibilityBean bean : compColl) {
			visibilities[index++] = fromBeanToVisibilities(bean);
		}
		return visibilities;
	}

	private static Filter getVisibilityFilterByName(String name)
	{
		return new ObjectNameFilter(name);
	}

	private static Visibility fromBeanToVisibilities(VisibilityBean bean)
	{
		Visibility wsComp = new Visibility();
		fillVisibility(wsComp, bean);
		return wsComp;
	}

	private static void fillVisibility(Visibility wsComp, VisibilityBean b)
	{
		wsComp.setId(b.getId());
		wsComp.setDescription(b.getDescription());
		wsComp.setName(b.getName());
	}
}
