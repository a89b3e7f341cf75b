/*
 * Web-service receiver that only logs what it gets: ReceiveEvent writes the event's string form
 * between banner lines and returns 0 whatever the event holds, and EndSubscription logs its call
 * without using the id.
 */
package axs.ws.eventSink;

import axs.ws.utils.Event;

import org.apache.log4j.Logger;

public class EventSink
{
	
	private static Logger _logger = Logger.getLogger("axs.ws.dataExport.EventSink");
	
	public int ReceiveEvent(Event event)
	{
		_logger.info("");
		_logger.info("------------- EVENT SINK ---------------");
		_logger.info("WS: ReceiveEvent called.");
		// A null event throws NullPointerException here, after the opening banner lines are logged
		// and before 0 is returned.
		_logger.info("Received Event [" + event.toString() + "]");
		_logger.info("----------------------------------------");
		_logger.info("");
		return 0;
	}
	
	public void EndSubscription(String id)
	{
		_logger.info("");
		_logger.info("------------- EVENT SINK ---------------");
		_logger.info("WS: EndSubscription called.");
		_logger.info("----------------------------------------");
		_logger.info("");
	}
}
