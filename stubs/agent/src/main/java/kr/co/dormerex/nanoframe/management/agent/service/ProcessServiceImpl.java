/*
 * Plain stand-in for the nanoFrame management agent, the product's separate program that owns the
 * local RMI registry, starts the nanoFrame processes and manages them. Not part of this code.
 */
package kr.co.dormerex.nanoframe.management.agent.service;

import java.rmi.RemoteException;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.service.ProcessService;

import org.jdom.Document;

/**
 * Hears startCompleted from the bundle managers and remembers the last process that reported. The
 * stand-in starts and stops no process.
 */
public class ProcessServiceImpl implements ProcessService {
	private volatile Process process;

	public Process getProcess() {
		return process;
	}

	public void startCompleted(Process process) throws RemoteException {
		System.out.println("startCompleted: application=" + process.getApplication() + ", processGroup="
				+ process.getProcessGroup() + ", process=" + process.getName());
		this.process = process;
	}

	public void startProcess(Process process) throws RemoteException {
		throw new RemoteException("The agent stand-in starts no process");
	}

	public void stopProcess(Process process) throws RemoteException {
		throw new RemoteException("The agent stand-in stops no process");
	}

	public void killProcess(Process process) throws RemoteException {
		throw new RemoteException("The agent stand-in kills no process");
	}

	public Document getProcessInfo(Process process) throws RemoteException {
		throw new RemoteException("The agent stand-in keeps no process information");
	}
}
