package kr.co.dormerex.nanoframe.management.rmi.util;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

/**
 * RMI Service 유틸리티
 */
public class RmiServiceUtil {
	
	/**
	 * Gets Remote Object by service name of Registry
	 * 
	 * @param serverIp
	 * @param serverRmiRegistryPort
	 * @param serviceName
	 * @return
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	public static Object getService(String serverIp, int serverRmiRegistryPort, String serviceName)
			throws RemoteException, NotBoundException {
		Registry rmiRegistry = RmiRegistryUtil.getRmiRegistry(serverIp, serverRmiRegistryPort);
		// Returns the registry's stub, which the caller must cast to the expected interface.
		// Throws NotBoundException if nothing is bound under serviceName.
		return rmiRegistry.lookup(serviceName);
	}
	
	/**
	 * Register a Remote Object in Registry by a name 
	 * 
	 * @param service
	 * @param rmiRegistryPort
	 * @param serviceName
	 * @throws RemoteException
	 */
	public static void registerService(Remote service, int rmiRegistryPort, String serviceName) throws RemoteException {
		Registry rmiRegistry = RmiRegistryUtil.getRmiRegistry("localhost", rmiRegistryPort);
		// rebind replaces any object already bound under the name instead of failing.
		rmiRegistry.rebind(serviceName, service);
	}
	
	/**
	 * Unregisters a Remote Object in Registry
	 * 
	 * @param rmiRegistryPort
	 * @param serviceName
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	public static void unregisterService(int rmiRegistryPort, String serviceName) throws RemoteException, NotBoundException {
		Registry rmiRegistry = RmiRegistryUtil.getRmiRegistry("localhost", rmiRegistryPort);
		// Throws NotBoundException when the name is not bound.
		rmiRegistry.unbind(serviceName);
	}
}
