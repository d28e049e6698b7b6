package kr.co.dormerex.nanoframe.management.rmi.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ConnectionService extends Remote {
	
	/**
	 * Only connect takes the RMI registry port. Disconnect goes by module name and IP alone.
	 */
	public void connect(String moduleName, String ip, int rmiRegistryPort) throws RemoteException;
	
	public void disconnect(String moduleName, String ip) throws RemoteException;
	
}
