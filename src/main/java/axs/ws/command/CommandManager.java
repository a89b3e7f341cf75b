package axs.ws.command;

import axs.util.control.AnswerImpl;
import axs.ws.utils.WsLicenseModule;
import axs.ws.utils.WsSession;
import axs.wsm.beans.BeanUtils;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.BaseDescriptor;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * <p>
 * Manage all those rmi command to field device 
 * </p> 
 */
public class CommandManager {
	
	private static Logger _logger = Logger.getLogger("axs.ws.commands.CommandManager");
		
	/**
	 * Unlike the named commands, objectType is passed as given, with no gate or terminal type
	 * lookup, and the method gets no arguments.
	 */
	public static boolean runGenericCommand(int objectId, short objectType, String commandName) throws RemoteException{
		WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
		
		_logger.debug("WS: runGenericCommand called with params [objectId="+objectId+"],"+"[objectType="+objectType+"],"+"[commandName="+commandName+"]");		
				
		_logger.debug("ExecuteRemoteMethod...");
		// Always returns true once this call completes; errors arrive only as a RemoteException.
		WsSession.getCM().executeRemoteMethod(objectId, objectType, commandName, null);
		_logger.debug("done.");
		
		return true;
	}
	
	public static boolean restartFieldManager(int FieldManagerID) throws RemoteException {
		_logger.debug("WS: restartFieldManager called...");
		// Type 3 skips the type lookup in executeCommand and is used as is.
		return executeCommand(FieldManagerID, (short) 3, "reboot", null);
	}	
	
	/**
	 * 
	 * @param GateID the id (database) of the gate
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetEmergency(int GateID) throws RemoteException {
		_logger.debug("WS: setGateEmergency called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "setEmergency", null);
	}
	
	/**
	 * 
	 * @param GateID the id (database) of the gate
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetNormal(int GateID) throws RemoteException {
		_logger.debug("WS: setGateNormal called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "setNormal", null);
	}
	
	/**
	 * 
	 * @param GateID the id (database) of the gate
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetOpen(int GateID) throws RemoteException {
		_logger.debug("WS: setGateOpen called with params [GateID="+GateID+"]");		
		return executeCommand(GateID, (short) 1, "setOpen", null);		
	}	
	
	/**
	 * 
	 * @param GateID the id (database) of the gate
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetOpenEntry(int GateID) throws RemoteException {
		_logger.debug("WS: setGateOpenEntry called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "setOpenEntry", null);
	}
	
	/**
	 * 
	 * @param GateID the id (database) of the gate
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetOpenExit(int GateID) throws RemoteException {
		_logger.debug("WS: gateSetOpenExit called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "setOpenExit", null);		
	}
	
	/**
	 * 
	 * @param GateID the gate id
	 * @param numExit the number of opening
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateOpenExitMultiple(int GateID, int numExit) throws RemoteException {
		_logger.debug("WS: gateOpenExitMultiple called with params [GateID="+GateID+"; numExit="+numExit+"]");
		// The count is boxed so it fits the Serializable argument array; it is forwarded without
		// any range check, so zero or negative values reach the device unchanged.
		return executeCommand(GateID, (short) 1, "openExit", new Serializable[]{new Integer(numExit)});			
		
	}
	
	/**
	 * 
	 * @param GateID the gate id
	 * @param numEntry number of opening time
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateOpenEntryMultiple(int GateID, int numEntry) throws RemoteException {
		_logger.debug("WS: gateOpenEntryMultiple called with params [GateID="+GateID+"; numEntry="+numEntry+"]");
		
		// Same boxing as for openExit; the entry count is not validated here.
		return executeCommand(GateID, (short) 1, "openEntry", new Serializable[]{new Integer(numEntry)});
		
	}
	
	/**
	 * 
	 * @param GateID the gate id
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateOpenEntryOneShot(int GateID) throws RemoteException {
		_logger.debug("WS: gateOpenEntryOneShot called with params [GateID="+GateID+"]");
		
		return executeCommand(GateID, (short) 1, "openEntryOneShot", null);		
	}
	
	/**
	 * 
	 * @param GateID the gate id
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateOpenExitOneShot(int GateID) throws RemoteException {
		_logger.debug("WS: gateOpenExitOneShot called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "openExitOneShot", null);	
	}
	
	/**
	 * 
	 * @param GateID the gate id
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetLock(int GateID) throws RemoteException {
		_logger.debug("WS: gateSetLock called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "setLock", null);
	}
	
	/**
	 * 
	 * @param GateID the gate id
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetLockEntry(int GateID) throws RemoteException {
		_logger.debug("WS: gateSetLockEntry called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "setLockEntry", null);
	}
	
	/**
	 * 
	 * @param GateID the gate id
	 * @return true if everything when good 
	 * @throws RemoteException
	 */
	public static boolean gateSetLockExit(int GateID) throws RemoteException {
		_logger.debug("WS: gateSetLockExit called with params [GateID="+GateID+"]");
		return executeCommand(GateID, (short) 1, "setLockExit", null);
	}	
	
	/**
	 * Sends the answer to a terminal that is requesting authorization.
	 * @param TerminalId the id (database) of the terminal requesting authorization
	 * @param authorized if true access is granted else it's denied. 
	 * @return true if everything when good
	 * @throws RemoteException
	 */
	public static boolean semiAutomaticAuthorization(int TerminalId, boolean authorized) throws RemoteException {
		_logger.debug("WS: semiAutomaticAuthorization on terminal :"+TerminalId+"  authorized "+authorized);
		short value = 0;
		
		// output type: 3 = granted, 1 = denied
		if (authorized) 
			value = 3;			
		
		else	
			value = 1;
		
		// The answer carries both the numeric output type and the boolean decision.
		AnswerImpl answer = new AnswerImpl(value, authorized);		
		
		// Type 5 is resolved to the terminal's concrete type before the answer is sent.
		return executeCommand(TerminalId, (short) 5, "sendAnswer", new Serializable[]{answer});
	}	
	
	//	----------------------------------------------------------- Some private methods
	
	private static boolean executeCommand(int objectId, short objectType, String methodName, Serializable[] args) throws RemoteException {
		WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
		
		_logger.debug("executeCommand "+methodName+" objectId "+objectId+" objectType "+objectType );
		
		// gates (1) and terminals (5) are resolved to their concrete device type
		if (objectType == 1){
			_logger.debug("Looking for gate device type");
			short[] gateTypes = BeanUtils.getGateTypes();
			IdFilter filter = new IdFilter(objectId);
			
			// One filter per candidate type, all with the same id, so the two arrays passed to
			// readDescriptor stay the same length and index-aligned.
			IdFilter filterArray[] = new IdFilter[gateTypes.length]; 		
			for(int i=0;i<gateTypes.length;i++) filterArray[i]=filter;
			
			Collection coll = WsSession.getCM().readDescriptor(gateTypes, filterArray);
			// An id matching no gate type ends the call here, before anything is sent to a device.
			if(!coll.iterator().hasNext()) throw new RemoteException("The requested bean does not exist (ID = "+objectId+", TYPE = GATE, ENTITY = Gate) ");
			
			// If several descriptors match, only the first one returned decides the type.
			BaseDescriptor bd = (BaseDescriptor)coll.iterator().next();
			objectType = bd.getType();
			
		}else if (objectType == 5){
			_logger.debug("Looking for terminal device type");
			short[] terminalTypes = BeanUtils.getTerminalTypes();
			IdFilter filter = new IdFilter(objectId);
			
			// Same lookup as for gates, over the terminal types.
			IdFilter filterArray[] = new IdFilter[terminalTypes.length]; 		
			for(int i=0;i<terminalTypes.length;i++) filterArray[i]=filter;
			
			Collection coll = WsSession.getCM().readDescriptor(terminalTypes, filterArray);
			if(!coll.iterator().hasNext()) throw new RemoteException("The requested bean does not exist (ID = "+objectId+", TYPE = GATE, ENTITY = Gate) ");
			
			// The resolved terminal type replaces 5 for the remote call.
			BaseDescriptor bd = (BaseDescriptor)coll.iterator().next();
			objectType = bd.getType();
		} 
		
		_logger.debug("ExecuteRemoteMethod...");
		WsSession.getCM().executeRemoteMethod(objectId, objectType, methodName, args);
		_logger.debug("done.");
		
		return true;
	}
}
