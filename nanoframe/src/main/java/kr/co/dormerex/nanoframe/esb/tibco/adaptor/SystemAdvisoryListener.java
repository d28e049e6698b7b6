/*
 * Logs Rendezvous advisory messages at a level chosen by their ADV_CLASS field: INFO goes to trace
 * only when trace is enabled, ERROR to error, WARN to warn, and any other class is ignored.
 */
package kr.co.dormerex.nanoframe.esb.tibco.adaptor;

import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * TibRV System에서 발생하는 advisory 메시지를 Monitoring
 */
public class SystemAdvisoryListener implements TibrvMsgCallback
{
	/**
	 * 로그 객체
	 */
	private Log log = LogFactory.getLog(SystemAdvisoryListener.class);

	public SystemAdvisoryListener() 
	{
	}
	
	public void onMsg(TibrvListener listener, TibrvMsg msg) 
	{
		try
		{
			String level = (String) msg.get("ADV_CLASS");
			
			if (level.equals("INFO")) {
				if (log.isTraceEnabled())
					log.trace("[RV ADVISORY] " + msg.toString());
			}
			else if (level.equals("ERROR"))			
				log.error("[RV ADVISORY] " + msg.toString());
			
			else if (level.equals("WARN"))
				log.warn("[RV ADVISORY] " + msg.toString());
				
		}
		catch (Exception ex) 
		{
			// Any failure reading or logging the message, such as an ADV_CLASS field that is not a
			// String, is logged here rather than thrown back to the dispatcher.
			log.error(ex, ex);
		}
	}
}
