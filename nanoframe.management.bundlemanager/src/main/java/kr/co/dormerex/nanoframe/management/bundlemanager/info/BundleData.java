/*
 * Holds one shared map from bundle id to Bundle, reachable through getInstance().
 * installAllBundles fills it and startAllBundles and stopAllBundles read it. getBundleData returns
 * the live map itself, not a copy, and setBundleData replaces it for every caller.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.info;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.Bundle;

public class BundleData {
	
	private static BundleData instance = new BundleData();
	
	private Map<Long, Bundle> bundleInfo = new HashMap<Long, Bundle>();
	
	public BundleData() {}
	
	public static BundleData getInstance() {
		return instance;
	}

	public Bundle getBundle(Long bundleId) {
		return bundleInfo.get(bundleId);
	}

	public void setBundle(Long bundleId, Bundle bundle) {
		this.bundleInfo.put(bundleId, bundle);
	}
	
	public Map<Long, Bundle> getBundleData() {
		return bundleInfo;
	}
	
	public void setBundleData(Map<Long, Bundle> bundleData) {
		this.bundleInfo = bundleData;
	}

}
