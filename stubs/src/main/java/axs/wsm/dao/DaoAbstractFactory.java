package axs.wsm.dao;

import axs.client.MemoryStore;
import axs.wsm.beans.StationBean;
import axs.wsm.data.Container;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;

import java.util.Collection;

/**
 * Stand-in for the platform: the factory of the data access objects, answered from the shared
 * in-memory store.
 */
public final class DaoAbstractFactory {

    private static final ContainerFactory FACTORY = new ContainerFactory();

    private DaoAbstractFactory() {
    }

    public static ContainerFactory getContainerfactory() {
        return FACTORY;
    }

    /** The containers by kind of bean. */
    public static final class ContainerFactory {

        private ContainerFactory() {
        }

        /** The container of the stations (StationBean). */
        public Container station() {
            return new TypeContainer(new StationBean().getType());
        }
    }

    /** A container of the stored beans of one type code. */
    private static final class TypeContainer implements Container {

        private final short type;

        TypeContainer(short type) {
            this.type = type;
        }

        @Override
        public Collection readBean(Filter filter) throws DataException {
            return MemoryStore.query(filter, type);
        }
    }
}
