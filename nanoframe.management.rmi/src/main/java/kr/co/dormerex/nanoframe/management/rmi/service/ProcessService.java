/*
 * Remote interface for controlling the lifecycle of a single Process and reading its details.
 */
package kr.co.dormerex.nanoframe.management.rmi.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;

import org.jdom.Document;

public interface ProcessService extends Remote {
	public void startProcess(Process process) throws RemoteException;
	
	public void stopProcess(Process process) throws RemoteException;
	
	public void killProcess(Process process) throws RemoteException;

	public void startCompleted(Process process) throws RemoteException;

	/**
	 * The details come back as a JDOM Document, so callers on both sides need JDOM on the
	 * classpath.
	 */
	public Document getProcessInfo(Process process) throws RemoteException;

}
