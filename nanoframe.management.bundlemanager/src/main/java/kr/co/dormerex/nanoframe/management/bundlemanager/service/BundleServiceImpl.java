/*
 * Exposes the OSGi framework's bundles to remote management clients over RMI. startBundle and
 * stopBundle hand the bundle id to a BundleController looked up on each call from
 * ManagementBundleManager, and wrap any failure in a RemoteException. getAllBundleState and
 * getBundleInfo read live bundles through BundleUtil and copy manifest headers and service
 * references into serializable Bundle, BundleInfo and Service objects. Bundles still in the
 * INSTALLED state also get a diagnosis listing the constraints that keep them unresolved, taken
 * from the resolver State that the PlatformAdmin service holds. The Process argument is accepted
 * by every remote method but never read.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.service;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.nanoframe.management.bundlemanager.ManagementBundleManager;
import kr.co.dormerex.nanoframe.management.bundlemanager.control.BundleController;
import kr.co.dormerex.nanoframe.management.bundlemanager.util.BundleUtil;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.Bundle;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.Service;
import kr.co.dormerex.nanoframe.management.rmi.service.BundleService;
import kr.co.dormerex.nanoframe.management.util.string.StringUtil;

import org.eclipse.osgi.service.resolver.BundleDescription;
import org.eclipse.osgi.service.resolver.PlatformAdmin;
import org.eclipse.osgi.service.resolver.State;
import org.eclipse.osgi.service.resolver.VersionConstraint;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

public class BundleServiceImpl implements BundleService{

	private static final long serialVersionUID = 81683205567941607L;

	@Override
	public void startBundle(Process process, long bundleId) throws RemoteException {
		try {
			// Every exception from the controller, checked or not, is wrapped so the remote caller
			// gets a RemoteException that names the bundle id.
			this.getBundleController().startBundle(bundleId);
		} catch (Exception ex) {
			throw new RemoteException("Could not start Bundle("+bundleId+").", ex);
		}
	}

	@Override
	public void stopBundle(Process process, long bundleId)
			throws RemoteException {
		try {
			this.getBundleController().stopBundle(bundleId);
		} catch (Exception ex) {
			throw new RemoteException("Could not stop Bundle("+bundleId+").", ex);
		}
	}

	@Override
	public List<Bundle> getAllBundleState(Process process) throws RemoteException {
		List<Bundle> bundleList = new ArrayList<Bundle>();
		// Each bundle in the array gives one entry, in the order BundleUtil returns them.
		org.osgi.framework.Bundle[] bundles = BundleUtil.getBundles();
		Dictionary<String, String> headerInfo = null; 
		for (org.osgi.framework.Bundle bundle : bundles) {
			headerInfo = bundle.getHeaders();
			bundleList.add(getBundle(headerInfo, bundle));
		}
		return bundleList;
	}

	@Override
	public BundleInfo getBundleInfo(Process process, String bundleId)
			throws RemoteException {
		// The id comes in as text, so a non-numeric value makes parseLong throw
		// NumberFormatException rather than RemoteException.
		org.osgi.framework.Bundle bundle = BundleUtil.getBundle(Long.parseLong(bundleId));
		BundleInfo bundleInfo = new BundleInfo();
		
		// One header dictionary is read and shared by the summary and the four package and bundle
		// lists below.
		Dictionary<String, String> headerInfo = bundle.getHeaders();
		
		bundleInfo.setBundle(getBundle(headerInfo, bundle));
		bundleInfo.setDiagnosis(getDiagnosis(bundle));
		bundleInfo.setBundleClassPath(getHeaderInfo(headerInfo, Constants.BUNDLE_CLASSPATH));
		bundleInfo.setImportedPackages(getHeaderInfo(headerInfo, Constants.IMPORT_PACKAGE));
		bundleInfo.setExportedPackages(getHeaderInfo(headerInfo, Constants.EXPORT_PACKAGE));
		bundleInfo.setRequiredBundles(getHeaderInfo(headerInfo, Constants.REQUIRE_BUNDLE));
		
		bundleInfo.setRegisteredServices(getRegisteredServices(bundle));
		bundleInfo.setServicesInUse(getServicesInUse(bundle));
		return bundleInfo;
	}
	
	/**
	 * Copies raw manifest header values, so a header the bundle lacks leaves that field null. For
	 * example, a symbolic name declared with a singleton directive is kept with its directive
	 * text.
	 */
	private Bundle getBundle(Dictionary<String, String> headerInfo, org.osgi.framework.Bundle bundle) {
		Bundle nBundle = new Bundle();
		nBundle.setId(String.valueOf(bundle.getBundleId()));
		nBundle.setSymbolicName(headerInfo.get(Constants.BUNDLE_SYMBOLICNAME));
		nBundle.setName(headerInfo.get(Constants.BUNDLE_NAME));
		nBundle.setVersion(headerInfo.get(Constants.BUNDLE_VERSION));
		nBundle.setState(BundleUtil.getBundleStateString(bundle.getState()));
		
		return nBundle;
	}
	
	private List<String> getHeaderInfo(Dictionary<String, String> headerInfo, String name) {
		// An absent header gives an empty list, not null, so the caller can always iterate the
		// result.
		String packages = headerInfo.get(name);
		// Commas inside quoted attributes, as in version="[1.0,2)", do not split.
		return packages == null ? new ArrayList<String>() : StringUtil.getPackageList(packages);
	}
	
	private List<Service> getRegisteredServices(org.osgi.framework.Bundle bundle){
		ServiceReference[] sRefs = bundle.getRegisteredServices();
		return getServices(sRefs, bundle);
	}
	
	private List<Service> getServicesInUse(org.osgi.framework.Bundle bundle){
		ServiceReference[] sRefs = bundle.getServicesInUse();
		return getServices(sRefs, bundle);
	}
	
	/**
	 * Service properties are turned into strings with String.valueOf, so array values show their
	 * object text and null values become "null". The interface name is cut from the reference's
	 * toString text, from the second character up to the first '}'.
	 */
	private List<Service> getServices(ServiceReference[] sRefs, org.osgi.framework.Bundle bundle){
		List<Service> serviceList = new ArrayList<Service>();
		// The framework returns null, not an empty array, when a bundle has no services, so null
		// becomes an empty list here.
		if(null == sRefs) {
			return serviceList;
		}
		for (ServiceReference sRef : sRefs) {
			Service service = new Service();
			String serviceString = sRef.toString();
			service.setServiceInterface(serviceString.substring(1,serviceString.indexOf('}')));
			Map<String, String> propertyMap = new HashMap<String, String>();
			String[] strArr = sRef.getPropertyKeys();
			for (String propKey : strArr) {
				propertyMap.put(propKey, String.valueOf(sRef.getProperty(propKey)));
			}
			service.setPropertyMap(propertyMap);
			serviceList.add(service);
		}
		return serviceList;
	}
	
	private List<String> getDiagnosis(org.osgi.framework.Bundle bundle) {
		 List<String> diags = new ArrayList<String>();
		 // Only unresolved bundles are diagnosed, so any other state returns an empty list.
		 if(org.osgi.framework.Bundle.INSTALLED == bundle.getState()) {
			 diagnoseBundle(
					 ManagementBundleManager.getInstance().getBundleContext(),
					 bundle.getBundleId(),
					 diags);
		 }
		 
		 return diags;
	}
	
	/**
	 * diagnose why a bundle in state INSTALLED is not resolved
	 * 
	 */
	private void diagnoseBundle(BundleContext context, long bundleId, List<String> diags) {
		StringBuilder unsatisfiedBuilder = new StringBuilder();
		StringBuilder misConstraints;
		
		// Without a PlatformAdmin registration the diagnosis is a single explanatory message, not
		// an exception.
		ServiceReference platformAdminRef = context.getServiceReference(PlatformAdmin.class.getName());
		if (platformAdminRef == null) {
			diags.add("Could not diagnose bundle("+bundleId+"). There is no PlatformAdmin Service.");
			return;
		}
		try {
			PlatformAdmin platformAdmin = (PlatformAdmin) context.getService(platformAdminRef);
			if (platformAdmin == null) {
				diags.add("Could not diagnose bundle("+bundleId+"There is no PlatformAdmin.");
				return;
			}
			// Passing false asks for the framework's current resolver state rather than a copy
			// that could be changed.
			State systemState = platformAdmin.getState(false);
			BundleDescription bundle = systemState.getBundle(bundleId);
			unsatisfiedBuilder.append(bundle.getLocation() + " [" + bundle.getBundleId() + "],");
			// Each unsatisfied constraint becomes one message of the form "Missing imported
			// package name_range.", for example "Missing imported package org.foo_[1.0.0,2.0.0)."
			VersionConstraint[] unsatisfied = platformAdmin.getStateHelper().getUnsatisfiedConstraints(bundle);
			for (int i = 0; i < unsatisfied.length; i++) {
				misConstraints = new StringBuilder();
				misConstraints.append("Missing imported package ")
							  .append(unsatisfied[i].getName())
							  .append("_")
							  .append(unsatisfied[i].getVersionRange())
							  .append(".");
				diags.add(misConstraints.toString());
			}
			
		} finally {
			// Releasing the reference in finally balances the getService call on every path,
			// including the early return when the service object is null.
			context.ungetService(platformAdminRef);
		}
		
	}

	private BundleController getBundleController(){
		// The controller is fetched by its simple class name on each call rather than being held
		// in a field.
		return (BundleController) ManagementBundleManager.getBean(BundleController.class.getSimpleName());
	}
}
