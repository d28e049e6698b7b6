/*
 * Takes part in a TIBCO Rendezvous fault-tolerance group and forwards received messages only while
 * this member is the active one. afterPropertiesSet, also run by listen(), registers this object
 * as the adaptor's message callback, logs its settings including the member weight and opens the
 * adaptor. Fault-tolerance callbacks then arrive at onFtAction, which flips the activated flag and
 * tells the configured actionBean beans. onMessage publishes each message as a bundle event under
 * this listener's bean name while active and drops it otherwise.
 */
package kr.co.dormerex.nanoframe.esb.tibco;

import com.tibco.tibrv.TibrvFtMember;
import com.tibco.tibrv.TibrvFtMemberCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.co.dormerex.nanoframe.esb.IListener;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.FTActionEvent;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.MessageCallBack;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.TibDQAdaptor;
import kr.co.dormerex.nanoframe.event.BundleMessageEventAdaptor;
import kr.co.dormerex.nanoframe.util.bundle.BundleUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class FTListener extends TibDQAdaptor implements MessageCallBack,TibrvFtMemberCallback, InitializingBean, IListener {
	public static Log log = LogFactory.getLog(FTListener.class);
	/**
	 * Names of Spring beans, each of which has to implement FTActionEvent, told true on activation
	 * and false on deactivation; null means none are told.
	 */
	private List<String> actionBean;
	/**
	 * Written through setActivated(); isActivated() and message forwarding read activated, the
	 * state onFtAction sets.
	 */
	private boolean isActivated = false;
	
	public void listen() throws Exception {
		afterPropertiesSet();
	}

	public void unListen() throws Exception {
		super.close();
	}

	public void afterPropertiesSet() throws Exception {
		super.register(this);
		
		log.info("***********************************************************************************************");
		log.info("SubjectName=" + getSubjectName()
				+ " Service=" + getService()
				+ ", Network=" + getNetwork()
				+ ", Daemon=" + getDaemon()
				+ ", WeightValue=" + getWeightValue());
		log.info("***********************************************************************************************");
		
		super.open();
	}
	
	public boolean isActivated() {
		return activated;
	}
	public void setActivated(boolean isActivated) {
		this.isActivated = isActivated;
	}
	public List<String> getActionBean() {
		return actionBean;
	}
	public void setActionBean(List<String> actionBean) {
		this.actionBean = actionBean;
	}
	/**
	 * While inactive the message is dropped with only a debug log, so messages arriving during a
	 * failover are not kept by this listener.
	 */
	public void onMessage(Object tibrvMsg) {
		try {
			if (!activated){
				log.debug("Ignoring message because tibrvlistener deactivated");
				return;
			}
			Map map = getApplicationContext()
					.getBeansOfType(getClass());
			Set set = map.keySet();
			Object[] hmKeys = set.toArray();

			// The event key is the bean name under which this instance is registered; errors for
			// one bean are logged and the others still run, and nothing is thrown back to the
			// transport.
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
	/**
	 * Starts false, so no message is forwarded until the first ACTIVATE callback arrives.
	 */
	private boolean activated = false;
	public void onFtAction(TibrvFtMember member, String ftgroupName, int action) {
		// Other actions are ignored. Prepare-to-activate stops forwarding without notifying
		// actionBean.
		switch (action) {
        case TibrvFtMember.PREPARE_TO_ACTIVATE:

            log.info(">>> PREPARE_TO_ACTIVATE <<< " + ftgroupName);
        	activated = false;
        	
            break;
        case TibrvFtMember.ACTIVATE:

            log.info(">>> ACTIVATE <<< " + ftgroupName);        	
            // The flag is set before the beans are notified, so messages may already be forwarded
            // while they react; a bean name that is missing or not an FTActionEvent throws out of
            // this method, and the remaining beans are skipped.
            activated = true;
        	if (actionBean!=null){
				for (int i=0; i < actionBean.size();i++){
					((FTActionEvent) getApplicationContext().getBean(actionBean.get(i))).onFTAction(true);
				}
			}            	
            break;

        case TibrvFtMember.DEACTIVATE:
            
            log.info(">>> DEACTIVATE <<< " + ftgroupName);
        	// Forwarding stops before the beans are told false, so no message is forwarded while
        	// they shut down.
        	activated = false;
			if (actionBean!=null){
				for (int i=0; i < actionBean.size();i++){
					((FTActionEvent) getApplicationContext().getBean(actionBean.get(i))).onFTAction(false);
				}
			}  
        	break;
		}

	}
	
}
