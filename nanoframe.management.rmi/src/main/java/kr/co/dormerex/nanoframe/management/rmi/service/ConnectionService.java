package kr.co.dormerex.nanoframe.management.rmi.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ConnectionService extends Remote {
	
	/**
	 * Only connect takes the token. Disconnect goes by username and userId alone.
	 */
	public void connect(String username, String userId, int token) throws RemoteException;
	
	public void disconnect(String username, String userId) throws RemoteException;
	
}
