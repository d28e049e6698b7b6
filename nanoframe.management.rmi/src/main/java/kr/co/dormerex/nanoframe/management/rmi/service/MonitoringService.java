/*
 * Remote interface through which process lists are reported and resource samples are fetched for a
 * given process.
 */
package kr.co.dormerex.nanoframe.management.rmi.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage;

public interface MonitoringService extends Remote {
	public void reportMonitoring(List<Process> processList) throws RemoteException;
	
	/**
	 * The method name is spelled chageOsgiPort; implementations and callers must use that exact
	 * name.
	 */
	public void chageOsgiPort(Process process) throws RemoteException;
	
	public ResourceUsage getResourceUsage(Process process) throws RemoteException;
	
}
