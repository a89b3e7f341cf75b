package axs.client;

import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;
import axs.wsm.data.query.Filter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.ControllableDescriptor;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Stand-in for the platform: the client's view of the platform server (data, commands, devices).
 */
public interface ClientManager {

    <T> T readBean(int id, short type) throws RemoteException;

    Collection readBean(short type, Filter filter) throws RemoteException;

    Collection readDescriptor(short type, Filter filter) throws RemoteException;

    Collection readDescriptor(short[] types, Filter[] filters) throws RemoteException;

    Collection readDescriptor(short[] types) throws RemoteException;

    BaseDescriptor writeBean(Object bean) throws RemoteException;

    boolean deleteBean(int id, short type) throws RemoteException;

    CommandResult beanCommand(BeanCommand command) throws RemoteException;

    Object executeRemoteMethod(int id, short type, String method, Serializable[] args) throws RemoteException;

    ControllableDescriptor getControllableDescriptor(int id) throws RemoteException;

    StationBean getStation() throws RemoteException;

    OperatorBean getOperator() throws RemoteException;

    long currentTimeMillis() throws RemoteException;
}
