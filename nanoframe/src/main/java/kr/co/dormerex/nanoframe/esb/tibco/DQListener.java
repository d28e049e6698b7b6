/*
 * Receives distributed-queue messages through the adaptor and republishes each one as a bundle
 * event named after this listener's Spring bean. afterPropertiesSet, also run by listen(), logs
 * the queue settings, registers this object as the adaptor's message callback, opens the adaptor
 * and can turn on explicit confirmation; unListen closes the adaptor. sendReply answers over the
 * adaptor's plain transport, and confirmMsg acknowledges a certified message when explicit
 * confirmation is on.
 */
package kr.co.dormerex.nanoframe.esb.tibco;

import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvFtMember;
import com.tibco.tibrv.TibrvMsg;

import java.util.Map;
import java.util.Set;

import kr.co.dormerex.nanoframe.esb.IListener;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.MessageCallBack;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.TibDQAdaptor;
import kr.co.dormerex.nanoframe.event.BundleMessageEventAdaptor;
import kr.co.dormerex.nanoframe.util.bundle.BundleUtil;
import kr.co.dormerex.nanoframe.management.util.string.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class DQListener extends TibDQAdaptor implements 
MessageCallBack, InitializingBean, IListener {
	private static Log log = LogFactory.getLog(DQListener.class);
	
	/**
	 * When false, the default, confirmation of certified messages is left to the CM listener; when
	 * true, each received message must be acknowledged through confirmMsg.
	 */
	private boolean explicitConfirm = false;
	
	/**
	 * @return the explicitConfirm
	 */
	public boolean isExplicitConfirm() {
		return explicitConfirm;
	}

	/**
	 * @param explicitConfirm the explicitConfirm to set
	 */
	public void setExplicitConfirm(boolean explicitConfirm) {
		this.explicitConfirm = explicitConfirm;
	}

	public void listen() throws Exception {
		afterPropertiesSet();
	}

	public void unListen() throws Exception {
		super.close();
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		
		log.info("***********************************************************************************************");
		log.info("SubjectName= "+getSubjectName()
				+ " Service=" + getService()
				+ ", Network="        + getNetwork()
				+ ", Daemon="         + getDaemon()
				+ ", WorkerWeight="   + getWorkerWeight()
				+ ", WorkerTasks="   + getWorkerTasks()
				+ ", SchedulerWeight="   + getSchedulerWeight()
				+ ", SchedulerHeartbeat="   + getSchedulerHeartbeat()
				+ ", SchedulerActivation="   + getSchedulerActivation());
		log.info("***********************************************************************************************");
		
		super.register(this);
		super.open();
		
		// Explicit confirmation is applied only after open(), to the CM listener that the adaptor
		// returns at that point.
		if(explicitConfirm){
			super.getCmListener().setExplicitConfirm();
		}		
	}
	
	/**
	 * Looks up every bean of this class, waits for the BundleMessageEventAdaptor service, and
	 * notifies under each bean name whose bean equals this instance. Nothing is thrown back to the
	 * transport: errors for one bean are logged and the loop goes on, and a null service means the
	 * message is dropped without a log.
	 */
	public void onMessage(Object tibrvMsg) {
		
		try {
			Map map = getApplicationContext()
					.getBeansOfType(getClass());
			Set set = map.keySet();
			Object[] hmKeys = set.toArray();

			BundleMessageEventAdaptor bundleMessageEventAdaptor = (BundleMessageEventAdaptor) BundleUtil.waitForService(BundleMessageEventAdaptor.class.getName());

			if (bundleMessageEventAdaptor != null) {
				for (int i = 0; i < hmKeys.length; i++) {
					String key = (String) hmKeys[i];
					try {
						Object obj = getApplicationContext().getBean(key);

						if (obj .equals(this)) {
							bundleMessageEventAdaptor.notifyEvent(key, tibrvMsg);
						}

					} catch (Exception e) {
						log.error(e, e);
					}
				}
			}
			
		} catch (Exception ex) {
			log.error(ex, ex);
		}  
	}

	public void sendReply(String replySubject, String msg)
			throws Exception {

		TibrvMsg tibrvMsg = new TibrvMsg();
		tibrvMsg.setSendSubject(replySubject);

		// The reply body is a single field named by getDataField(), the same layout the requesters
		// read from.
		tibrvMsg.add(getDataField(), msg);

		// Replies use the adaptor's plain transport, not a certified one.
		getTransport().send(tibrvMsg);

		log.info("TIBCO Message Completed"
				+ StringUtil.lineSeparator + "ReplySubjectName = "
				+ replySubject + StringUtil.lineSeparator + "MessageData = "
				+ msg);
	}
	
	public void onFtAction(TibrvFtMember member, String ftgroupName, int action) {
	}
	
	public void confirmMsg(TibrvMsg message) throws TibrvException {
		getCmListener().confirmMsg(message);
	}
}
