/*
 * Serializable host entry in the inventory. It holds the host's name, IP, id and password strings,
 * and the applications deployed on it in a TreeMap keyed by application name. Its lookup methods
 * delegate down through Application and ProcessGroup and return null for a missing process rather
 * than throwing, leaving error reporting to ApplicationInfo.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.application;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class Server implements Serializable {
	private static final long serialVersionUID = 5827598271396196638L;

	private String name;
	/**
	 * ApplicationInfo.addServer compares this value across servers to keep IPs unique.
	 */
	private String ip;
	private String id = "";
	private String password = "";

	private Map<String, Application> applicationMap = new TreeMap<String, Application>();
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
		
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void addApplication(Application application) {
		addApplication(application.getName(), application);
	}
	
	/**
	 * Replaces any application already stored under this name.
	 */
	public void addApplication(String name, Application application) {
		this.applicationMap.put(name, application);
	}

	public Application removeApplication(String name) {
		return this.applicationMap.remove(name);
	}

	public Application getApplication(String name) {
		return this.applicationMap.get(name);
	}

	public boolean hasApplication(String name) {
		return this.applicationMap.containsKey(name);
	}

	public Iterator<Entry<String, Application>> getApplicationIterator() {
		return this.applicationMap.entrySet().iterator();
	}

	public ProcessGroup getProcessGroup(String applicationName, String pGroupName) {
		Application application = getApplication(applicationName);
		return application.getProcessGroup(pGroupName);
	}
	
	/**
	 * A non-empty group name routes through the group's map, and an empty or null one through the
	 * application's direct processes. For example, getProcess("app", "", "p1") ends in
	 * Application.getProcess("p1").
	 */
	public Process getProcess(String applicationName, String pGroupName, String processName) {
		Process process = null;
		if(StringUtils.isNotEmpty(pGroupName))
			process = this.getProcessGroup(applicationName, pGroupName).getProcess(processName);
		else
			process = this.getProcess(applicationName, processName);
		
		return process;
	}
	
	public Process getProcess(String applicationName,  String processName) {
		Application application = getApplication(applicationName);
		return application.getProcess(processName);
	}
}
