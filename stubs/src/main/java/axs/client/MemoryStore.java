package axs.client;

import axs.client.event.SystemEvent;
import axs.object.beans.BeanKey;
import axs.wsm.beans.ExtendedBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.ControllableDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's server: one in-memory store of beans and descriptors, shared by every
 * ClientManagerImpl. Objects are kept by type code and id (ids are unique across types); what goes in
 * and what comes out are copies, never the caller's object.
 */
public final class MemoryStore {

    /** Type codes that read any of several stored types. */
    public static final short VISITABLE_USER = 34;
    public static final short SYSTEM_USER = 224;
    public static final short CONTROLLABLE = 159;

    private static final short[] VISITABLE_TYPES = {28, 29};
    private static final short[] SYSTEM_USER_TYPES = {28, 29, 30, 33, 133};

    private static final Map<Short, TreeMap<Integer, Object>> data = new TreeMap<Short, TreeMap<Integer, Object>>();
    private static int nextId = 1;

    private MemoryStore() {
    }

    /** Empties the store (a fresh platform). */
    public static synchronized void clear() {
        data.clear();
        nextId = 1;
    }

    /** The type code of a bean or descriptor. */
    public static short typeOf(Object item) {
        if (item instanceof BaseDescriptor) {
            return ((BaseDescriptor) item).getType();
        }
        return ((ExtendedBean) item).getType();
    }

    public static int idOf(Object item) {
        if (item instanceof BaseDescriptor) {
            return ((BaseDescriptor) item).getId();
        }
        return ((ExtendedBean) item).getId();
    }

    private static void setId(Object item, int id) {
        if (item instanceof BaseDescriptor) {
            ((BaseDescriptor) item).setId(id);
        } else {
            ((ExtendedBean) item).setId(id);
        }
    }

    /**
     * Stores a copy of the bean; id 0 gets a new id, which is also set on the caller's object.
     * Answers the stored object's descriptor (a bean's toDescriptor()). Publishes a system event
     * (type 1, write) to the live client managers.
     */
    public static synchronized BaseDescriptor write(Object item) {
        short type = typeOf(item);
        int id = idOf(item);
        if (id <= 0) {
            id = nextId++;
            setId(item, id);
        } else if (id >= nextId) {
            nextId = id + 1;
        }
        TreeMap<Integer, Object> ofType = data.get(type);
        if (ofType == null) {
            ofType = new TreeMap<Integer, Object>();
            data.put(type, ofType);
        }
        ofType.put(id, copy(item));
        ClientManagerImpl.publish(new SystemEvent(SystemEvent.WRITE, id, type));
        return item instanceof BaseDescriptor ? (BaseDescriptor) copy(item) : copy(((ExtendedBean) item).toDescriptor());
    }

    /** A copy of the stored object, or DataException code 5 with its BeanKey. */
    public static synchronized Object read(int id, short type) throws DataException {
        for (short t : typesOf(type)) {
            TreeMap<Integer, Object> ofType = data.get(t);
            if (ofType != null && ofType.containsKey(id)) {
                return copy(ofType.get(id));
            }
        }
        BeanKey key = new BeanKey(id, type);
        throw new DataException(DataException.NOT_FOUND, "Bean not found: " + key, key);
    }

    public static synchronized boolean delete(int id, short type) {
        for (short t : typesOf(type)) {
            TreeMap<Integer, Object> ofType = data.get(t);
            if (ofType != null && ofType.remove(id) != null) {
                ClientManagerImpl.publish(new SystemEvent(SystemEvent.DELETE, id, t));
                return true;
            }
        }
        return false;
    }

    /** Copies of every stored object of the given type codes, in id order. */
    public static synchronized List<Object> all(short... types) {
        List<Object> result = new ArrayList<Object>();
        for (short type : types) {
            if (type == CONTROLLABLE) {
                for (TreeMap<Integer, Object> ofType : data.values()) {
                    for (Object item : ofType.values()) {
                        if (item instanceof ControllableDescriptor) {
                            result.add(copy(item));
                        }
                    }
                }
                continue;
            }
            for (short t : typesOf(type)) {
                TreeMap<Integer, Object> ofType = data.get(t);
                if (ofType != null) {
                    for (Object item : ofType.values()) {
                        result.add(copy(item));
                    }
                }
            }
        }
        result.sort((a, b) -> Integer.compare(idOf(a), idOf(b)));
        return result;
    }

    /**
     * The objects of the given types that match the filter, from its first id on, in its order, then
     * paged by its offset and limit (a limit of 0 or less does not limit).
     */
    public static List<Object> query(Filter filter, short... types) {
        List<Object> matching = new ArrayList<Object>();
        for (Object item : all(types)) {
            if (filter == null || (idOf(item) >= filter.getFirstId() && filter.matches(item))) {
                matching.add(item);
            }
        }
        if (filter == null) {
            return matching;
        }
        if (!filter.isAscending()) {
            Collections.reverse(matching);
        }
        int from = Math.min(Math.max(filter.getOrderOffset(), 0), matching.size());
        int to = filter.getOrderLimit() > 0 ? Math.min(from + filter.getOrderLimit(), matching.size()) : matching.size();
        return new ArrayList<Object>(matching.subList(from, to));
    }

    private static short[] typesOf(short type) {
        if (type == VISITABLE_USER) {
            return VISITABLE_TYPES;
        }
        if (type == SYSTEM_USER) {
            return SYSTEM_USER_TYPES;
        }
        return new short[] {type};
    }

    /** A deep copy through serialization. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T item) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(item);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot copy " + item, e);
        }
    }
}
