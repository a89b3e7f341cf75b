package axs.wsm.data;

import axs.wsm.data.query.Filter;

import java.util.Collection;

/**
 * Stand-in for the platform: the data access object of one kind of bean.
 */
public interface Container {

    /** The stored beans of this container's kind that match the filter. */
    Collection readBean(Filter filter) throws DataException;
}
