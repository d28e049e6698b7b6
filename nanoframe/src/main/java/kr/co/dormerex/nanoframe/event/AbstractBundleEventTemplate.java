/*
 * Registers every bean of the concrete subclass with the shared BundleMessageEventAdaptor as a
 * listener for each configured adaptor bean name. Registration runs when the Spring context is
 * injected and again on each OSGi service bind. Subclasses override onBundleMessage to react to
 * delivered messages, and can call execute to pass data to the BPEL executor service.
 */
package kr.co.dormerex.nanoframe.event;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.co.dormerex.nanoframe.fos.nanoflow.BpelExecutorService;
import kr.co.dormerex.nanoframe.util.bundle.BundleUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.osgi.service.importer.OsgiServiceLifecycleListener;

public abstract class AbstractBundleEventTemplate implements ApplicationContextAware, BundleMessageEvent, OsgiServiceLifecycleListener {

	/**
	 * Assigned in setApplicationContext; init reads it, so it must be set before init runs.
	 */
	public ApplicationContext ac;
	private static Log log = LogFactory.getLog(AbstractBundleEventTemplate.class);
	private List<String> listenBeanName;

	public List<String> getListenBeanName() {
		return listenBeanName;
	}

	public void setListenBeanName(List<String> beanName) {
		this.listenBeanName = beanName;
	}

	@Override
		public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
			this.ac = applicationContext;
			init();
		}

	@Override
		public void bind(Object service, Map properties) throws Exception {
			// Re-registers on every bind; repeated pairs are harmless because registerEvent skips
			// names already listed.
			init();
		}

	@Override
		public void unbind(Object service, Map properties) throws Exception {}

	@Override
		public void onBundleMessage(String eventName, Object data) {}

 	private void init() {

		// With no configured names, it only warns and nothing is registered.
		if (listenBeanName == null || listenBeanName.size() == 0) {
			log.warn("No registered targetServiceBeans for BundleMessageEvent");
			return;
		}

		try {
			// Keys are the names of all beans assignable to the runtime subclass; each is paired
			// with each listenBeanName entry, e.g. beans "a","b" and names ["x"] give
			// registerEvent("a","x") and registerEvent("b","x").
			Map map = ac.getBeansOfType(this.getClass());
			Set set = map.keySet();
			Object[] hmKeys = set.toArray();
			BundleMessageEventAdaptor bundleMessageEventAdaptor = (BundleMessageEventAdaptor)
				BundleUtil.waitForService(BundleMessageEventAdaptor.class.getName());
			for (Object obj : hmKeys) {
				for (String name : listenBeanName)
					bundleMessageEventAdaptor.registerEvent(obj.toString(), name);
			}
		} catch (Exception e) {
			// Any failure, including a missing adaptor, is logged and not rethrown.
			log.error(e, e);
		}
	}

 	public void execute(Object[] data) {
		try {
			((BpelExecutorService)BundleUtil.waitForService(BpelExecutorService.class.getName())).executeProcess(data, null);
		} catch (Exception e) {
			log.error(e, e);
		}
	}
}
