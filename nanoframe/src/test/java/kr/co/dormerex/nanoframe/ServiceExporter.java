package kr.co.dormerex.nanoframe;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.util.ClassUtils;

/**
 * Registers each bean in the embedded framework under its class and interfaces, with the bean name
 * property that Spring DM's osgi:service sets.
 */
public class ServiceExporter implements BeanPostProcessor {

	public Object postProcessBeforeInitialization(Object bean, String beanName) {
		return bean;
	}

	public Object postProcessAfterInitialization(Object bean, String beanName) {
		List<String> names = new ArrayList<String>();
		names.add(bean.getClass().getName());
		for (Class<?> type : ClassUtils.getAllInterfaces(bean))
			names.add(type.getName());
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put("org.springframework.osgi.bean.name", beanName);
		CoreTest.framework.getBundleContext().registerService(names.toArray(new String[names.size()]), bean, properties);
		return bean;
	}
}
