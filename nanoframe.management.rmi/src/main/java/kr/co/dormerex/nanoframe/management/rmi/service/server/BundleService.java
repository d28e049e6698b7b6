/*
 * Remote interface for controlling bundles on the server side. Bundles are chosen by long id
 * alone, and there are list forms for starting and stopping several at once.
 */
package kr.co.dormerex.nanoframe.management.rmi.service.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.bundle.Bundle;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo;

public interface BundleService extends Remote {
	
	public void startBundle(long bundleId) throws RemoteException;
	
	/**
	 * Takes a list of ids, though the parameter is named in the singular.
	 */
	public void startBundles(List<Long> bundleId) throws RemoteException;
	
	public void stopBundle(long bundleId) throws RemoteException;
	
	public void stopBundles(List<Long> bundleIds) throws RemoteException;

	public List<Bundle> getAllBundleState() throws RemoteException;

	public BundleInfo getBundleInfo(long bundleId) throws RemoteException;

}
