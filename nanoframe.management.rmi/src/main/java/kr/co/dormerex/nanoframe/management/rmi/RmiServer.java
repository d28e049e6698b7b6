/*
 * Exports remote service objects, binds them in a local RMI registry, and reports this process to
 * a management server's connection service. addServiceObj exports each object and stores the
 * resulting stub in exportedObjMap, and registerServices later locates the local registry and
 * binds every stored stub under its name, so objects must be added before registering.
 * unregisterServices unbinds the same names. connectToServer and disconnectFromServer look up the
 * server's ConnectionService through serverIp and serverRmiRegistryPort, so serverIp must be set
 * first.
 */
package kr.co.dormerex.nanoframe.management.rmi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import kr.co.dormerex.nanoframe.management.rmi.service.ConnectionService;
import kr.co.dormerex.nanoframe.management.rmi.util.RmiRegistryUtil;
import kr.co.dormerex.nanoframe.management.rmi.util.RmiServiceUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/***
 * 서버나 에이전트에 등록된 서비스에 대한 정보를 가지고 있는 클래스
 */
public abstract class RmiServer {
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * Maps service name to exported stub. addServiceObj fills it, and registerServices and
	 * unregisterServices walk it in HashMap order, which is unspecified. Adding the same name
	 * twice keeps only the latest stub.
	 */
	protected Map<String, Remote> exportedObjMap = new HashMap<String, Remote>();
	/**
	 * Overwritten with this host's address by connectToServer and addServiceObj;
	 * disconnectFromServer sends whatever value they last stored.
	 */
	protected String localIp;
	protected String serverIp;
	protected int serverRmiRegistryPort = RmiPortInfo.SERVER_RMI_REGISTRY_PORT;
	protected int localRmiRegistryPort = RmiPortInfo.LOCAL_RMI_REGISTRY_PORT;
	protected int localRmiServicePort = RmiPortInfo.LOCAL_RMI_SERVICE_PORT;
	protected boolean createRegistry = true;
	protected boolean permanentRmiRegistry = true; 

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	
	public String getServerIp() {
		return this.serverIp;
	}
	
	public void setServerRmiRegistryPort(int rmiRegistryPort) {
		this.serverRmiRegistryPort = rmiRegistryPort;
	}

	public int getServerRmiRegistryPort() {
		return serverRmiRegistryPort;
	}

	
	public int getLocalRmiRegistryPort() {
		return localRmiRegistryPort;
	}

	public void setLocalRmiRegistryPort(int localRmiRegistryPort) {
		this.localRmiRegistryPort = localRmiRegistryPort;
	}

	public int getLocalRmiServicePort() {
		return localRmiServicePort;
	}

	public void setCreateRegistry(boolean createRegistry) {
		this.createRegistry = createRegistry;
	}
	
	public boolean isCreateRegistry() {
		return this.createRegistry;
	}
	
	public void setLocalRmiServicePort(int localRmiServicePort) {
		this.localRmiServicePort = localRmiServicePort;
	}

	public boolean isPermanentRmiRegistry() {
		return permanentRmiRegistry;
	}

	public void setPermanentRmiRegistry(boolean permanentRmiRegistry) {
		this.permanentRmiRegistry = permanentRmiRegistry;
	}

	public abstract void setServiceObj() throws RemoteException, UnknownHostException;
	
	public void connectToServer(String moduleName) throws UnknownHostException, NotBoundException, RemoteException {
		logger.info("Trying to connect to Management Server");
		
		this.localIp = InetAddress.getLocalHost().getHostAddress();

		// StringUtils.isEmpty treats both null and an empty string as unset.
		if(StringUtils.isEmpty(this.serverIp))
			throw new RuntimeException("Servier Ip is not set");
		
		ConnectionService conService = (ConnectionService)
				RmiServiceUtil.getService(this.serverIp, this.serverRmiRegistryPort, ServiceName.SERVER_CONNECTION_SERVICE);
		
		// The server receives the module name, this host's address and the local registry port.
		conService.connect(moduleName, this.localIp, this.localRmiRegistryPort);
		logger.info("Connected to Management Server");
	}

	public void disconnectFromServer(String moduleName) throws NotBoundException, RemoteException {
		ConnectionService conService = (ConnectionService)
				RmiServiceUtil.getService(this.serverIp, this.serverRmiRegistryPort, ServiceName.SERVER_CONNECTION_SERVICE);

		conService.disconnect(moduleName, this.localIp);
		logger.info("Disconnected from Management Server");
	}
	
	public void addServiceObj(String serviceName, Remote serviceObj) throws RemoteException, UnknownHostException {
		this.localIp = InetAddress.getLocalHost().getHostAddress();

		Remote exportedObj = null;
		
		// The checks run in order on substrings of the name. Any name containing "server", such as
		// ServiceName.SERVER_CONNECTION_SERVICE, is exported on localRmiServicePort (29101 by
		// default). Names containing "bundlemanager" go on an anonymous port chosen by the RMI
		// runtime. All other names, such as the agent services, fall through to the checks below.
		if (serviceName.contains("server")){
			exportedObj= UnicastRemoteObject.exportObject(serviceObj, this.localRmiServicePort);
		} else if (serviceName.contains("bundlemanager")){
			exportedObj = UnicastRemoteObject.exportObject(serviceObj);
		} else {
			// Only this branch needs serverIp; it throws UnknownHostException instead of the
			// RuntimeException used by connectToServer.
			if(StringUtils.isEmpty(this.serverIp))
				throw new UnknownHostException("ServerIP is not set");			
			
			// When the management server is this same host, by matching address or by the loopback
			// literal, an anonymous port is used; otherwise the fixed service port is used.
			if(this.localIp.equals(this.serverIp) || "127.0.0.1".equals(this.serverIp)) {
				exportedObj = UnicastRemoteObject.exportObject(serviceObj);
			}
			else {
				exportedObj = UnicastRemoteObject.exportObject(serviceObj, this.localRmiServicePort);
			}
		}
		
		this.exportedObjMap.put(serviceName, exportedObj);
	}

	public void registerServices() throws RemoteException, IOException {	
		// The local registry is located first so that every binding below goes to
		// localRmiRegistryPort.
		RmiRegistryUtil.locateRmiRegistry(this.localRmiRegistryPort, this.createRegistry, this.isPermanentRmiRegistry());

		Iterator<Entry<String, Remote>> iter = this.exportedObjMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Remote> entry = iter.next();
			this.registerService(entry.getKey(), entry.getValue());
		}
	}

	public void registerService(String serviceName, Remote service) throws IOException {
		RmiServiceUtil.registerService(service, this.localRmiRegistryPort, serviceName);
		logger.info(">> RMI Service : " + serviceName + "(" + this.localRmiRegistryPort + ")");
	}

	public void unregisterServices() throws RemoteException, NotBoundException  {
		
		Iterator<Entry<String, Remote>> iter = this.exportedObjMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Remote> entry = iter.next();
			this.unregisterService(entry.getKey());
		}
	}
	
	public void unregisterService(String serviceName) throws RemoteException, NotBoundException {
		RmiServiceUtil.unregisterService(this.localRmiRegistryPort, serviceName);
	}

}
