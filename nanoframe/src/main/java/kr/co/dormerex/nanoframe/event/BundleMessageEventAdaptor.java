/*
 * Routes messages from adaptor beans to listener beans. registerEvent records the routes in a
 * static map from adaptor bean name to listener bean names. notifyEvent looks up each listener for
 * a given adaptor and calls its onBundleMessage in registration order. terminate calls unListen on
 * every IListener bean in the injected context.
 */
package kr.co.dormerex.nanoframe.event;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import kr.co.dormerex.nanoframe.esb.IListener;
import kr.co.dormerex.nanoframe.util.bundle.BundleUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * You can use this class when you want to execute methods when an incoming event occurs via MessageAdaptor.
 * Use this class if you want to process some work using notifyEvent method through Message Adaptor.
 * (Have to add this bean to the spring application context XML.)
 */
public class BundleMessageEventAdaptor implements ApplicationContextAware {

	/**
	 * Static, so all instances share one map; the first constructor call creates it. Hashtable
	 * guards map operations but not the lists stored in it.
	 */
	private static Hashtable<String, List<String>> eventList;
	private static Log log = LogFactory.getLog(BundleMessageEventAdaptor.class);
	private ApplicationContext ac;

	@Override
		public void setApplicationContext(ApplicationContext applicationContext) {
			this.ac = applicationContext;
		}

	public BundleMessageEventAdaptor() {
		if (eventList == null)
			eventList = new Hashtable<String, List<String>>();
	}

	/**
	 * A listener appears at most once per adaptor: registering ("L","A") twice leaves A mapped to
	 * ["L"].
	 */
	public void registerEvent(String listenerBeanName, String adaptorBeanName) {

		List<String> listenerList = eventList.get(adaptorBeanName);

		if (listenerList == null) {
			listenerList = new ArrayList<String>();
			eventList.put(adaptorBeanName, listenerList);
		}

		if (!listenerList.contains(listenerBeanName))
			listenerList.add(listenerBeanName);
	}

	public void notifyEvent(String adaptorBeanName, Object data) {

		List<String> listenerList = eventList.get(adaptorBeanName);

		// No entry or an empty list only logs a warning, so the message is dropped.
		if (listenerList == null || listenerList.size() == 0) {
			log.warn("No registered EventListener [" + adaptorBeanName + "], please check formatter bundle xml files.");
			return;
		}

		for (String listenerBeanName : listenerList) {
			Object obj = null;
			try {
				// The bean must implement BundleMessageEvent; a lookup failure or
				// ClassCastException is logged and the loop moves on to the remaining listeners.
				obj = BundleUtil.waitForServiceByBeanName(listenerBeanName);
				((BundleMessageEvent)obj).onBundleMessage(adaptorBeanName, data);
			} catch (Exception e) {
				log.error(e, e);
			}
		}
	}
	
	public void terminate() {
		
		// Needs setApplicationContext to have run first, otherwise ac is null.
		String[] beanNames = ac.getBeanNamesForType(IListener.class);

		if (beanNames.length != 0) {
			for (String beanname: beanNames) {
				try {
					log.info("Closing listener [" + beanname + "]");
					IListener iListener = (IListener)ac.getBean(beanname);
					// Exceptions are swallowed so one failing listener does not stop the rest from
					// closing.
					iListener.unListen();
				} catch (Exception e) {
				}
			}
		}
		else
			log.info("No message listeners");
	}
}
