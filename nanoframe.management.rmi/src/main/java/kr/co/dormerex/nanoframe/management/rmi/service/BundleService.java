/*
 * Remote interface for starting, stopping and querying OSGi-style bundles inside a given process.
 * Every call names its target Process, which must travel over RMI.
 */
package kr.co.dormerex.nanoframe.management.rmi.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.Bundle;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo;

public interface BundleService extends Remote {
	
	public void startBundle(Process process, long bundleId) throws RemoteException;
	
	public void stopBundle(Process process, long bundleId) throws RemoteException;

	public List<Bundle> getAllBundleState(Process process) throws RemoteException;

	/**
	 * Here the bundle id is a String, while startBundle and stopBundle take a long.
	 */
	public BundleInfo getBundleInfo(Process process, String bundleId) throws RemoteException;

}
