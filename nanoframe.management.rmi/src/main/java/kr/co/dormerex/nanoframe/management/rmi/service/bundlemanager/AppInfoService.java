/*
 * Remote interface that returns the application information as a JDOM Document.
 */
package kr.co.dormerex.nanoframe.management.rmi.service.bundlemanager;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.jdom.Document;

public interface AppInfoService extends Remote {
	
	public Document getApplicationInfo() throws RemoteException;

}
