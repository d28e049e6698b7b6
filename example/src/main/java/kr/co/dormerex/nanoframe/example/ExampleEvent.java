package kr.co.dormerex.nanoframe.example;

import java.util.Map;
import java.util.TreeMap;

import kr.co.dormerex.nanoframe.esb.IRequester;
import kr.co.dormerex.nanoframe.esb.tibco.DQListener;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.FTActionEvent;
import kr.co.dormerex.nanoframe.event.AbstractBundleEventTemplate;
import kr.co.dormerex.nanoframe.event.BundleMessageEventAdaptor;
import kr.co.dormerex.nanoframe.management.appinfo.AppInfoProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;

import com.tibco.tibrv.TibrvMsg;

/**
 * The example's event bean. It logs each message with the listener that heard it, confirms and
 * answers DQ messages, answers other requests through the replier, and runs the root BPEL for
 * every other message. At start it sends a request and a few messages; when its context closes it
 * has the event adaptor close the listeners. Its section of the application information counts the
 * messages each listener received.
 */
public class ExampleEvent extends AbstractBundleEventTemplate implements FTActionEvent, ApplicationListener<ContextClosedEvent>, AppInfoProvider {
	private static Log log = LogFactory.getLog(ExampleEvent.class);

	private IRequester requester;
	private IRequester replier;
	private IRequester cmRequester;
	private BundleMessageEventAdaptor eventAdaptor;
	/**
	 * Messages received, by listener bean name.
	 */
	private Map<String, Integer> received = new TreeMap<String, Integer>();

	public void setRequester(IRequester requester) {
		this.requester = requester;
	}

	public void setReplier(IRequester replier) {
		this.replier = replier;
	}

	public void setCmRequester(IRequester cmRequester) {
		this.cmRequester = cmRequester;
	}

	public void setEventAdaptor(BundleMessageEventAdaptor eventAdaptor) {
		this.eventAdaptor = eventAdaptor;
	}

	@Override
	public void onBundleMessage(String listenerName, Object data) {
		try {
			TibrvMsg msg = (TibrvMsg) data;
			String text = (String) msg.get("xmlData");
			log.info("[" + listenerName + "] received: " + text);
			count(listenerName);

			if (ac.getBean(listenerName) instanceof DQListener) {
				DQListener worker = (DQListener) ac.getBean(listenerName);
				worker.confirmMsg(msg);
				if (msg.getReplySubject() != null)
					worker.sendReply(msg.getReplySubject(), "done " + text);
			}
			else if (msg.getReplySubject() != null)
				replier.reply(msg.getReplySubject(), "pong " + text);
			else
				execute(new Object[] {text});
		} catch (Exception ex) {
			log.error(ex, ex);
		}
	}

	public void onFTAction(boolean active) {
		log.info("FT member active: " + active);
	}

	private synchronized void count(String listenerName) {
		Integer count = received.get(listenerName);
		received.put(listenerName, count == null ? 1 : count + 1);
	}

	public synchronized Document getApplicationInfo() {
		Element counts = new Element("ReceivedMessages");
		for (Map.Entry<String, Integer> entry : received.entrySet())
			counts.addContent(new Element(entry.getKey()).setText(String.valueOf(entry.getValue())));
		return new Document(new Element("Example").addContent(counts));
	}

	/**
	 * Runs before the context destroys its beans, while the listeners that terminate closes
	 * still exist.
	 */
	public void onApplicationEvent(ContextClosedEvent event) {
		eventAdaptor.terminate();
	}

	/**
	 * Sends, on its own thread, one request and one message through the requester and four
	 * certified messages to the DQ workers.
	 */
	public void start() {
		new Thread("ExampleSender") {
			public void run() {
				try {
					log.info("Reply to sendRequest: " + requester.sendRequest("ping"));
					requester.send("hello");
					for (int i = 1; i <= 4; i++)
						cmRequester.send("job " + i);
				} catch (Exception ex) {
					log.error(ex, ex);
				}
			}
		}.start();
	}
}
