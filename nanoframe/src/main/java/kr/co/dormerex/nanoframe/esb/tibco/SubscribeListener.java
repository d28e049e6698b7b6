/*
 * Receives Rendezvous messages on one subject and republishes each one as a bundle event. Spring
 * calls afterPropertiesSet once properties are injected. That method registers this object as its
 * own MessageCallBack and opens the base adaptor, which for this class name builds a plain
 * TibrvListener. The base onMsg then calls onMessage, which hands the raw message to the
 * BundleMessageEventAdaptor under each Spring bean name bound to this instance.
 */
package kr.co.dormerex.nanoframe.esb.tibco;

import com.tibco.tibrv.TibrvFtMember;

import java.util.Map;
import java.util.Set;

import kr.co.dormerex.nanoframe.esb.IListener;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.MessageCallBack;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.TibDQAdaptor;
import kr.co.dormerex.nanoframe.event.BundleMessageEventAdaptor;
import kr.co.dormerex.nanoframe.util.bundle.BundleUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * Rendezvous 메시지 수신을 위한 Class로 TibDQAdaptor 클래스를 상속
 * TibDQAdaptor의 서브클래스로 인터페이스 MessageCallBack, InitializingBean, IListener 를 구현한것
 */
public class SubscribeListener extends TibDQAdaptor implements MessageCallBack, InitializingBean, IListener
{
	/**
	 * 로그 객체
	 */
	private static Log log = LogFactory.getLog(SubscribeListener.class);
	
	public SubscribeListener()
	{
	}
	
	public void onFtAction(TibrvFtMember ftMember, String name, int action)
	{
	}
	
	public void onMessage(Object tibrvMsg) {
		try {
			// Bean names of every bean of this runtime class or a subclass. Only names that
			// resolve to this very object are used below, so the event key is this listener's own
			// bean name.
			Map map = getApplicationContext().getBeansOfType(this.getClass());  
			Set set = map.keySet();		
			Object[] hmKeys = set.toArray();
			
			BundleMessageEventAdaptor bundleMessageEventAdaptor = 
				(BundleMessageEventAdaptor) BundleUtil.waitForService(BundleMessageEventAdaptor.class.getName());
			
			// If the lookup yields null, the message is dropped without any log entry.
			if (bundleMessageEventAdaptor != null) {
				for(int i =0; i < hmKeys.length; i++){		
					String key = (String) hmKeys[i];
					try {
						Object obj = getApplicationContext().getBean(key);		
						if (obj.equals(this)) {
							bundleMessageEventAdaptor.notifyEvent(key,tibrvMsg);
						}
					} catch(Exception e) {
						log.error(e,e);
					}
				}
			}
		} catch(Exception e) { 
			log.error(e,e);
		}			
	}
	
	/**
	 * listen()
	 */
	public void listen() throws Exception 
	{
		// Running this again registers this object a second time, so each message then reaches
		// onMessage once per registration.
		this.afterPropertiesSet();
	}
	
	/**
	 * unListen()
	 */
	public void unListen() throws Exception 
	{	
		super.close();
	}
	
	/**
	 * SubscribeListener's initial method
	 */
	public void afterPropertiesSet() throws Exception 
	{
		super.register(this);
		super.open();	
		log.info("***********************************************************************************************");
		log.info("SubjectName="+ getSubjectName() + " " +
				"Service=" + getService() + ", " +
				"Network=" + getNetwork() + ", " +
				"Daemon=" + getDaemon());	
		log.info("***********************************************************************************************");
	}
}
