/*
 * Checks the caller's license module, passes the transaction to TransactionUtils.writeTransaction
 * and logs the outcome, returning a SystemError in every case: a RemoteException from the try
 * block becomes error code 1000 instead of propagating.
 */
package axs.ws.dataImport;

import axs.ws.utils.SystemError;
import axs.ws.utils.TransactionInfo;
import axs.ws.utils.TransactionUtils;
import axs.ws.utils.WsLicenseModule;
import axs.ws.utils.WsSession;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class DataImporter {
  private static Logger _logger = Logger.getLogger("axs.ws.dataImport.DataImporter");

  public SystemError importTransaction(TransactionInfo transactionInfo)
  {
    _logger.info("WS: importTransaction called with parameters [transactionInfo=" + transactionInfo + "].");
    try 
    {
    	WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
      SystemError ret = TransactionUtils.writeTransaction(transactionInfo);

      // Only a positive error code is logged as a failure; zero or negative counts as success.
      if (ret.getErrorCode() > 0)
        _logger.error("importTransaction - " + ret.getError());
      else
        _logger.info("WS: importTransaction reported no error.");
  
      return ret;
    }
    catch (RemoteException e) 
    {
      _logger.error("importTransaction - " + String.valueOf(e));
      // Carries the exception message as the error text.
      return new SystemError(1000, e.getMessage());
    }
  }
}
