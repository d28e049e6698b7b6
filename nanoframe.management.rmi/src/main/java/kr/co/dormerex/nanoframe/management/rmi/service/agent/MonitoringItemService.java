/*
 * Remote interface that hands a Server to the agent so it can set up its monitoring items.
 */
package kr.co.dormerex.nanoframe.management.rmi.service.agent;

import java.rmi.Remote;
import java.rmi.RemoteException;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Server;

public interface MonitoringItemService extends Remote {
	
	public void setUpMonitoringItem(Server server) throws RemoteException;
}
