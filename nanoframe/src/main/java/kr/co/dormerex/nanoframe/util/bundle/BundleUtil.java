package kr.co.dormerex.nanoframe.util.bundle;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.baseadaptor.BaseData;
import org.eclipse.osgi.framework.internal.core.AbstractBundle;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;
import org.w3c.dom.Document;

/**
 * OSGi lookups of the nanoframe bundle. As its Bundle-Activator it keeps the bundle's context.
 */
public class BundleUtil implements BundleActivator {
	private static Log log = LogFactory.getLog(BundleUtil.class);

	/**
	 * Milliseconds a lookup waits for its service.
	 */
	private static final long WAIT_TIME = 10000L;

	private static BundleContext bundleContext;

	public void start(BundleContext context) {
		bundleContext = context;
	}

	public void stop(BundleContext context) {
		bundleContext = null;
	}

	/**
	 * Waits for a service registered under the class name
	 * 
	 * @return the service, or null when none came in time
	 */
	public static Object waitForService(String className) throws Exception {
		return waitFor(new ServiceTracker(bundleContext, className, null), className);
	}

	/**
	 * Waits for the service that Spring DM exported from the bean of that name
	 * 
	 * @return the service, or null when none came in time
	 */
	public static Object waitForServiceByBeanName(String beanName) throws Exception {
		return waitFor(new ServiceTracker(bundleContext,
				bundleContext.createFilter("(org.springframework.osgi.bean.name=" + beanName + ")"), null), beanName);
	}

	private static Object waitFor(ServiceTracker tracker, String name) throws InterruptedException {
		tracker.open();
		try {
			Object service = tracker.waitForService(WAIT_TIME);
			if (service == null)
				log.warn("No service [" + name + "] after " + WAIT_TIME + " ms");
			return service;
		} finally {
			tracker.close();
		}
	}

	/**
	 * @return the first bundle of that symbolic name, or null
	 */
	public static Bundle getBundle(Bundle[] bundles, String symbolicName) {
		for (Bundle bundle : bundles) {
			if (symbolicName.equals(bundle.getSymbolicName()))
				return bundle;
		}
		return null;
	}

	/**
	 * Gets the folder or file behind a bundle entry, through the framework's own file of the bundle
	 * 
	 * @return the file, or null when the bundle has no such entry
	 */
	public static File getBundleResource(Bundle bundle, String path) {
		if (bundle == null || bundle.getEntry(path) == null)
			return null;
		BaseData baseData = (BaseData) ((AbstractBundle) bundle).getBundleData();
		return baseData.getBundleFile().getFile(path.startsWith("/") ? path.substring(1) : path, false);
	}

	/**
	 * Parses the .bpel entries of a bundle under path. Each entry is added to all, and those that
	 * fail to parse to failed.
	 * 
	 * @return the parsed documents
	 */
	public static List<Document> getBundleBpels(Bundle bundle, String path, List<File> all, List<String> failed) {
		List<Document> docList = new ArrayList<Document>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);

		Enumeration<?> entries = bundle.findEntries(path, "*", true);
		while (entries != null && entries.hasMoreElements()) {
			URL url = (URL) entries.nextElement();
			if (!url.getPath().toUpperCase().endsWith(".BPEL"))
				continue;
			all.add(new File(url.getPath()));
			try {
				docList.add(factory.newDocumentBuilder().parse(url.openStream(), url.toString()));
			} catch (Exception ex) {
				failed.add(url.getPath());
				log.error("Failed reading bpel entry. [" + url + "]", ex);
			}
		}
		return docList;
	}
}
