/*
 * Root of the serializable inventory: servers keyed by name in a TreeMap, each holding
 * applications, process groups and processes. The lookup methods walk this tree from server down
 * to process. Unlike the lower-level classes, they throw a RuntimeException naming the missing
 * level instead of returning null. addServer also keeps server IPs unique across the inventory.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.application;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class ApplicationInfo implements Serializable {
	private static final long serialVersionUID = 5827598271396196698L;

	private Map<String, Server> serverMap = new TreeMap<String, Server>();
	
	public void addServer(Server server) {
		addServer(server.getName(), server);
	}
	
	/**
	 * The IP check scans every stored server, including one stored under the same name. Re-adding
	 * a server with an unchanged IP is therefore rejected rather than replacing it; remove it
	 * first.
	 */
	public void addServer(String name, Server server) {
		if(this.checkIpDuplication(server.getIp()))
			throw new RuntimeException("Duplicated IP("+server.getIp()+")");
		
		this.serverMap.put(name, server);
	}
	
	public Server removeServer(String name) {
		return this.serverMap.remove(name);
	}
	
	public Server getServer(String name) {
		Server server = this.serverMap.get(name);
		
		if(server == null)
			throw new RuntimeException("Server("+name+") not found");
		
		return server;
	}
	
	public boolean hasServer(String name) {
		return this.serverMap.containsKey(name);
	}
	
	public Application getApplication(String serverName, String applicationName) {
		Server server = getServer(serverName);
		Application application = server.getApplication(applicationName);
		
		if(application == null)
			throw new RuntimeException("Application("+applicationName+") not found");
		
		return application;
	}
	
	public ProcessGroup getProcessGroup(String serverName, String applicationName, String pGroupName) {
		Application application = getApplication(serverName, applicationName);
		ProcessGroup pGroup = application.getProcessGroup(pGroupName);

		if(pGroup == null)
			throw new RuntimeException("ProcessGroup("+pGroupName+") not found");
		
		return pGroup;

	}

	/**
	 * A non-empty group name goes through getProcessGroup, which throws if the server, application
	 * or group is absent. An empty or null group name uses the three-argument lookup on the
	 * application's direct processes.
	 */
	public Process getProcess(String serverName, String applicationName, String pGroupName, String processName) {
		Process process = null;
		if(StringUtils.isNotEmpty(pGroupName)) {
			process = this.getProcessGroup(serverName, applicationName, pGroupName).getProcess(processName);
			if(process == null)
				throw new RuntimeException("Process("+processName+") not found");
		}
		else
			process = this.getProcess(serverName, applicationName, processName);
		
		return process;
	}
	
	public Process getProcess(String serverName, String applicationName, String processName) {
		Application application = getApplication(serverName, applicationName);
		Process process = application.getProcess(processName);
		
		if(process == null)
			throw new RuntimeException("Process("+processName+") not found");
		
		return process;
	}

	public Iterator<Entry<String, Server>> getServerIterator() {
		return this.serverMap.entrySet().iterator();
	}
	
	/**
	 * Compares with equals against each stored server's IP and keeps scanning after a match; the
	 * result is true if any server matches.
	 */
	private boolean checkIpDuplication(String ip) {
		boolean duplication = false;
		Iterator<Entry<String, Server>> iter = this.getServerIterator();
		while (iter.hasNext()) {
			Entry<String, Server> entry = iter.next();
			if(entry.getValue().getIp().equals(ip)) {
				duplication = true;
			}
		}	
		
		return duplication;
	}
	
}
