/*
 * A plain serializable holder for one bundle's details, sent whole as the result of the remote
 * getBundleInfo call. Nothing is computed here: each setter stores the reference it is given and
 * each getter hands back that same reference. A caller that changes a returned list therefore
 * changes this object. Fields that are never set stay null, so readers must allow for null lists.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.bundle;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one bundle: its summary, why it is unresolved, its manifest lists and its services.
 */
public class BundleInfo implements Serializable {
	/**
	 * This value must match on both ends of the RMI call, or deserializing the returned object
	 * fails.
	 */
	private static final long serialVersionUID = -6104733528740178392L;

	private Bundle bundle;
	private List<String> diagnosis;
	private List<String> bundleClassPath;
	private List<String> importedPackages;
	private List<String> exportedPackages;
	private List<String> requiredBundles;
	/**
	 * Both service lists hold Service objects, which are serializable, so they travel with this
	 * object. The List implementation used must be serializable too.
	 */
	private List<Service> registeredServices;
	private List<Service> servicesInUse;

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public List<String> getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(List<String> diagnosis) {
		this.diagnosis = diagnosis;
	}

	public List<String> getBundleClassPath() {
		return bundleClassPath;
	}

	public void setBundleClassPath(List<String> bundleClassPath) {
		this.bundleClassPath = bundleClassPath;
	}

	public List<String> getImportedPackages() {
		return importedPackages;
	}

	public void setImportedPackages(List<String> importedPackages) {
		this.importedPackages = importedPackages;
	}

	public List<String> getExportedPackages() {
		return exportedPackages;
	}

	public void setExportedPackages(List<String> exportedPackages) {
		this.exportedPackages = exportedPackages;
	}

	public List<String> getRequiredBundles() {
		return requiredBundles;
	}

	public void setRequiredBundles(List<String> requiredBundles) {
		this.requiredBundles = requiredBundles;
	}

	public List<Service> getRegisteredServices() {
		return registeredServices;
	}

	public void setRegisteredServices(List<Service> registeredServices) {
		this.registeredServices = registeredServices;
	}

	public List<Service> getServicesInUse() {
		return servicesInUse;
	}

	public void setServicesInUse(List<Service> servicesInUse) {
		this.servicesInUse = servicesInUse;
	}
}
