/*
 * Manages OSGi bundles through the bundle context supplied by BundleUtil. The single-bundle
 * methods act on a bundle id and pass BundleException on to the caller. The bulk methods install
 * every application file found in a directory and record each installed bundle in the shared
 * BundleData map. They then start or stop only the bundles recorded there, catching each failure.
 * Their result maps are keyed by bundle id, or by file name when no bundle was created, with an
 * empty value on success and the exception message on failure.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.control;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.nanoframe.management.bundlemanager.info.BundleData;
import kr.co.dormerex.nanoframe.management.bundlemanager.util.BundleUtil;
import kr.co.dormerex.nanoframe.management.util.file.FileUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.service.packageadmin.PackageAdmin;

public class BundleController {
	
	private Log logger = LogFactory.getLog(BundleController.class);
	
	public Bundle installBundle(String bundlePath) throws BundleException {
		// The "file:" prefix turns the path into a file URL location, which the framework uses
		// both to read the bundle and as its location string.
		return BundleUtil.getBundleContext().installBundle("file:"+bundlePath);
	}
	
	public void uninstallBundle(long bundleId) throws BundleException {
		BundleUtil.getBundle(bundleId).uninstall();
	}
	
	public void startBundle(long bundleId) throws BundleException {
		BundleUtil.getBundle(bundleId).start();
	}
	
	public void stopBundle(long bundleId) throws BundleException {
		BundleUtil.getBundle(bundleId).stop();
	}
	
	public void updateBundle(long bundleId) throws BundleException {
		BundleUtil.getBundle(bundleId).update();
	}
	
	/**
	 * Has the framework's PackageAdmin refresh the bundle, and the bundles wired to it, in the
	 * background.
	 */
	public void refreshBundle(long bundleId) {
		((PackageAdmin) BundleUtil.getService(BundleUtil.getBundleContext(), PackageAdmin.class.getName()))
				.refreshPackages(new Bundle[] {BundleUtil.getBundle(bundleId)});
	}

	public Map<String, String> installAllBundles(String bundleDir, String appGroup) {
		
		Map<String, String> resultMap = new HashMap<String, String>();
		
		// The file names are passed straight to installBundle, so they must be paths that are
		// valid after the "file:" prefix.
		List<String> fileList = FileUtil.getApplicationFileNames(bundleDir,appGroup);
		
		Bundle bundle;		
		for (String fileName : fileList) {
			
			// Skips the bundle manager's own archive so it does not try to install itself.
			if (fileName.contains("nanoframe.management.bundlemanager")) continue;
		
			try {
				bundle = installBundle(fileName);
				// Recording the bundle here is what makes startAllBundles and stopAllBundles act
				// on it.
				BundleData.getInstance().setBundle(bundle.getBundleId(), bundle);
				resultMap.put(String.valueOf(bundle.getBundleId()), "");
			} catch (Exception e) {
				// A failure whose message contains "nanoframe" in any letter case is dropped
				// without a result entry or a log line.
				if (e.getMessage().toUpperCase().contains("NANOFRAME"))
					continue;
				
				// Keyed by file name, because a failed install yields no bundle id.
				resultMap.put(fileName, e.getMessage());
				logger.error(e,e);
			}
		}
		
		return resultMap;
	}
	
	public Map<String, String> startAllBundles() {
		
		Map<String, String> resultMap = new HashMap<String, String>();
		
		Map<Long, Bundle> bundleMap = BundleData.getInstance().getBundleData();
		
		// Only ids recorded by installAllBundles are visited. Each bundle is fetched again by id
		// from the framework.
		for (Long bundleId : bundleMap.keySet()) {
			try {
				Bundle bundle = BundleUtil.getBundle(bundleId);
				
				// Checks the symbolic-name prefix, unlike the file-name check in
				// installAllBundles.
				if (bundle.getSymbolicName().startsWith("nanoframe.management.bundlemanager")) continue;
				
				// Only INSTALLED or RESOLVED bundles are started, so a bundle already ACTIVE or
				// STARTING gets no entry in the result map.
				if (Bundle.RESOLVED==bundle.getState() || Bundle.INSTALLED==bundle.getState()) {
					bundle.start();
					resultMap.put(String.valueOf(bundleId), "");
				}				
			} catch (Exception e) {
				resultMap.put(String.valueOf(bundleId), e.getMessage());
				logger.error(e,e);
			}
		}
		
		return resultMap;
	}
	
	public Map<String, String> stopAllBundles() {
		
		Map<String, String> resultMap = new HashMap<String, String>();
		
		// Walks every bundle in the framework but stops only those recorded by installAllBundles,
		// as startAllBundles starts them: the framework's own bundles, this bundle manager among
		// them, keep running. Id 0 is the OSGi system bundle, and stopping it would stop the
		// framework.
		Bundle[] bundles = BundleUtil.getBundles();
		Bundle bundle;
		
		for (int i=0; i < bundles.length; i++) {
			bundle = bundles[i];
			
			try {
				if (bundle.getBundleId()==0 || !BundleData.getInstance().getBundleData().containsKey(bundle.getBundleId())) continue;
				
				// RESOLVED bundles are passed to stop() too, so a bundle that was never started is
				// still reported with an empty value.
				if (Bundle.ACTIVE==bundle.getState() || Bundle.RESOLVED==bundle.getState()) {
					bundle.stop();
					resultMap.put(String.valueOf(bundle.getBundleId()), "");
				}
			} catch (Exception e) {
				resultMap.put(String.valueOf(bundle.getBundleId()), e.getMessage());
				logger.error(e,e);
			}
		}
		
		return resultMap;
	}
}
