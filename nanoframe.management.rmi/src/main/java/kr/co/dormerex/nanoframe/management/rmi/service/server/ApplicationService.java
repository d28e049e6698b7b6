/*
 * Remote interface for reading and editing a tree of servers, applications, process groups and
 * processes. Every level has add, remove and modify operations. Arguments and results cross RMI,
 * so they must be serializable. getServerInfoByIp looks up one server by its address string.
 */
package kr.co.dormerex.nanoframe.management.rmi.service.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Application;
import kr.co.dormerex.nanoframe.management.rmi.info.application.ApplicationInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.application.ProcessGroup;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Server;

public interface ApplicationService extends Remote {
	
	public ApplicationInfo getApplicationInfo() throws RemoteException;
	
	public Server getServerInfoByIp(String serverIp) throws RemoteException;
	
	public void addServer(Server server) throws RemoteException;
	
	public void addApplication(Application application) throws RemoteException;
	
	public void addProcessGroup(ProcessGroup processGroup) throws RemoteException;
	
	public void addProcess(Process process) throws RemoteException;
	
	public void removeServer(Server server) throws RemoteException;
	
	public void removeApplication(Application application) throws RemoteException;
	
	public void removeProcessGroup(ProcessGroup processGroup) throws RemoteException;
		
	public void removeProcess(Process process) throws RemoteException;
	
	/**
	 * Both parameters have the same type, so passing them in the wrong order still compiles.
	 * Callers must follow the modX, then X order used in every modify method.
	 */
	public void modifyServer(Server modServer, Server server) throws RemoteException;
	
	public void modifyApplication(Application modApplication, Application application) throws RemoteException;
	
	public void modifyProcessGroup(ProcessGroup modProcessGroup, ProcessGroup processGroup) throws RemoteException;
	
	public void modifyProcess(Process modProcess, Process process) throws RemoteException;
	
	
}
