/*
 * Static helpers that reach the OSGi framework through the bundle context held by the
 * ManagementBundleManager singleton, fetch bundles, name bundle states and look up services by
 * interface name; each service lookup opens a short-lived ServiceTracker and closes it before
 * returning.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.util;

import kr.co.dormerex.nanoframe.management.bundlemanager.ManagementBundleManager;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class BundleUtil {

	/**
	 * Fetched anew on every call, so all helpers here need the singleton's context to be available
	 * first.
	 */
	public static BundleContext getBundleContext() {
		return ManagementBundleManager.getInstance().getBundleContext();
	}

	/**
	 * The OSGi context returns null when no bundle has this id.
	 */
	public static Bundle getBundle(long bundleId) {
		return getBundleContext().getBundle(bundleId);
	}

	public static Bundle[] getBundles() {
		return getBundleContext().getBundles();
	}
	
	// Returns null for an unknown state value
	public static String getBundleStateString(int bundleState) {
		String state = null;
		if (Bundle.ACTIVE == bundleState)			state = "ACTIVE";
		else if (Bundle.RESOLVED == bundleState)	state = "RESOLVED";
		else if (Bundle.INSTALLED == bundleState)	state = "INSTALLED";
		else if (Bundle.STARTING == bundleState)	state = "STARTING";
		else if (Bundle.STOPPING == bundleState)	state = "STOPPING";
		else if (Bundle.UNINSTALLED == bundleState)	state = "UNINSTALLED";
		
		return state;
	}
	
	public static Object getService(BundleContext bundleContext, String interfaceName) {
		
		ServiceTracker serviceTracker =new ServiceTracker(bundleContext, interfaceName, null);
		serviceTracker.open();
		
		// Null when no matching service is registered; the tracker is closed right after, so it is
		// not kept.
		Object service = serviceTracker.getService();
		
		serviceTracker.close();
		
		return service;
	}
	
	public static Object[] getServices(BundleContext bundleContext, String interfaceName) {
		
		ServiceTracker serviceTracker =new ServiceTracker(bundleContext, interfaceName, null);
		serviceTracker.open();
		
		// Null rather than an empty array when nothing matches.
		Object[] service = serviceTracker.getServices();
		
		serviceTracker.close();
		
		return service;
	}
}
