/*
 * Event bean for the tests. Every message delivered to it is recorded as eventName:xmlData in a
 * list the tests poll. For events whose name starts with dq, it confirms the certified message and
 * replies through that listener bean. Any other request with a reply subject is answered through
 * the replier bean with a re: prefix.
 */
package kr.co.dormerex.nanoframe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.dormerex.nanoframe.esb.IRequester;
import kr.co.dormerex.nanoframe.esb.tibco.DQListener;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.FTActionEvent;
import kr.co.dormerex.nanoframe.event.AbstractBundleEventTemplate;

import com.tibco.tibrv.TibrvMsg;

/**
 * The event bean of the tests: records what reaches it, confirms and answers DQ messages, and
 * answers other requests through the replier.
 */
public class Recorder extends AbstractBundleEventTemplate implements FTActionEvent {
	/**
	 * Synchronized because messages may be recorded on threads other than the test thread that
	 * reads and clears the list.
	 */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public void onBundleMessage(String eventName, Object data) {
		try {
			TibrvMsg msg = (TibrvMsg) data;
			String text = (String) msg.get("xmlData");
			events.add(eventName + ":" + text);
			if (eventName.startsWith("dq")) {
				// The event name doubles as a bean name, so every dq event needs a DQListener bean
				// of the same name.
				DQListener dq = (DQListener) ac.getBean(eventName);
				dq.confirmMsg(msg);
				if (msg.getReplySubject() != null)
					dq.sendReply(msg.getReplySubject(), "done:" + text);
			}
			else if (msg.getReplySubject() != null)
				((IRequester) ac.getBean("replier")).reply(msg.getReplySubject(), "re:" + text);
		} catch (Exception ex) {
			// Rethrown as unchecked so that a failure escapes onBundleMessage, which declares no
			// checked exception.
			throw new RuntimeException(ex);
		}
	}

	public void onFTAction(boolean active) {
		events.add("ft active=" + active);
	}
}
