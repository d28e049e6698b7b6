/*
 * Serializable named group of processes within one application, with its own start and stop script
 * settings. server and application hold the owning names as plain strings, not references, and
 * nothing here checks them against the Application or Server that stores the group. Processes are
 * kept in a TreeMap keyed by name, which gives name-ordered iteration and replaces any process
 * added under an existing name.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.application;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ProcessGroup implements Serializable {
	private static final long serialVersionUID = 5827598271396191938L;
	
	private String name;
	private String server;
	private String application;
	private String startScript = "";
	private String startScriptParam = "";
	private String stopScript = "";
	private String stopScriptParam = "";
	
	private Map<String, Process> processMap = new TreeMap<String, Process>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}
	
	public String getStartScript() {
		return startScript;
	}

	public void setStartScript(String startScript) {
		this.startScript = startScript;
	}
	
	public String getStartScriptParam() {
		return startScriptParam;
	}

	public void setStartScriptParam(String startScriptParam) {
		this.startScriptParam = startScriptParam;
	}

	public String getStopScript() {
		return stopScript;
	}

	public void setStopScript(String stopScript) {
		this.stopScript = stopScript;
	}
	
	public String getStopScriptParam() {
		return stopScriptParam;
	}

	public void setStopScriptParam(String stopScriptParam) {
		this.stopScriptParam = stopScriptParam;
	}
	
	/**
	 * Uses the process's own name at the time of adding as the key.
	 */
	public void addProcess(Process process) {
		this.addProcess(process.getName(), process);
	}
	
	public void addProcess(String name, Process process) {
		this.processMap.put(name, process);
	}

	public Process removeProcess(String name) {
		return this.processMap.remove(name);
	}
	
	/**
	 * Returns null when no process has that name; ApplicationInfo turns that into an exception.
	 */
	public Process getProcess(String name) {
		return this.processMap.get(name);
	}

	public boolean hasProcess(String name) {
		return this.processMap.containsKey(name);
	}
	
	/**
	 * Live iterator over the map; its remove call deletes the process from this group.
	 */
	public Iterator<Entry<String, Process>> getprocessIterator() {
		return this.processMap.entrySet().iterator();
	}
}
