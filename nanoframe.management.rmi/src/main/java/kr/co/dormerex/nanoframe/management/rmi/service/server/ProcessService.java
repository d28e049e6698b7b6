/*
 * Remote interface for starting and stopping processes, one at a time or as a list, and for
 * reading one process's details as a JDOM Document.
 */
package kr.co.dormerex.nanoframe.management.rmi.service.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;

import org.jdom.Document;

public interface ProcessService extends Remote {
	public void startProcess(Process process) throws RemoteException;
	
	public void startProcesses(List<Process> process) throws RemoteException;
	
	public void stopProcess(Process process) throws RemoteException;
	
	public void stopProcesses(List<Process> processes) throws RemoteException;

	public Document getProcessInfo(Process process) throws RemoteException;

}
