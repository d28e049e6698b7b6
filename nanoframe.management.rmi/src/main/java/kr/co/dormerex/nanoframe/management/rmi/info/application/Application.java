/*
 * Serializable description of one application deployed on a server: its directory layout, optional
 * start and stop scripts, and the processes it runs, either directly or inside named process
 * groups. Processes and groups live in two TreeMaps keyed by name, so iteration is in name order
 * and adding an entry under an existing name replaces it. getProcess with a group name resolves
 * the process through the group's own map, while an empty group name falls back to the
 * application's direct processes.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.application;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class Application implements Serializable {
	private static final long serialVersionUID = 5827598271394196938L;

	private String name;
	private String server;
	private String applicationHome;
	/**
	 * These default to bare names rather than full paths; no code here joins them with
	 * applicationHome.
	 */
	private String bundleHome = "bundle";
	private String configHome = "config";
	private String osgiHome = "osgi";
	/**
	 * When useScript is false the script fields keep their defaults; nothing here checks the flag
	 * against the script fields.
	 */
	private boolean useScript = false;
	private String scriptHome = "";
	private String startScript = "";
	private String startScriptParam = "";
	private String stopScript = "";
	private String stopScriptParam = "";

	/**
	 * Holds processes attached directly to the application, separate from those held inside
	 * process groups; a name may appear in both maps.
	 */
	private Map<String, Process> processMap = new TreeMap<String, Process>();
	private Map<String, ProcessGroup> processGroupMap = new TreeMap<String, ProcessGroup>();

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

	public String getApplicationHome() {
		return applicationHome;
	}

	public void setApplicationHome(String applicationHome) {
		this.applicationHome = applicationHome;
	}

	public String getBundleHome() {
		return bundleHome;
	}

	public void setBundleHome(String bundleHome) {
		this.bundleHome = bundleHome;
	}

	public String getConfigHome() {
		return configHome;
	}

	public void setConfigHome(String configHome) {
		this.configHome = configHome;
	}

	public String getOsgiHome() {
		return osgiHome;
	}

	public void setOsgiHome(String osgiHome) {
		this.osgiHome = osgiHome;
	}
	
	public boolean getUseScript() {
		return useScript;
	}

	public void setUseScript(boolean useScript) {
		this.useScript = useScript;
	}

	public String getScriptHome() {
		return scriptHome;
	}

	public void setScriptHome(String scriptHome) {
		this.scriptHome = scriptHome;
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
	 * Keys the group by its current name; renaming the group later does not move its map entry.
	 */
	public void addProcessGroup(ProcessGroup processGroup) {
		addProcessGroup(processGroup.getName(), processGroup);
	}

	public void addProcessGroup(String name, ProcessGroup processGroup) {
		this.processGroupMap.put(name, processGroup);
	}

	public ProcessGroup removeProcessGroup(String name) {
		return this.processGroupMap.remove(name);
	}

	public boolean hasProcessGroup(String name) {
		return this.processGroupMap.containsKey(name);
	}

	public void addProcess(Process process) {
		addProcess(process.getName(), process);
	}

	/**
	 * Any existing process under the same name is replaced without notice.
	 */
	public void addProcess(String name, Process process) {
		this.processMap.put(name, process);
	}

	public Process removeProcess(String name) {
		return this.processMap.remove(name);
	}

	public boolean hasProcess(String name) {
		return this.processMap.containsKey(name);
	}

	public ProcessGroup getProcessGroup(String name) {
		return this.processGroupMap.get(name);
	}

	public Iterator<Entry<String, ProcessGroup>> getProcessGroupIterator() {
		return this.processGroupMap.entrySet().iterator();
	}

	public Process getProcess(String name) {
		return this.processMap.get(name);
	}

	/**
	 * Returns a live iterator over the TreeMap, so its remove call deletes processes from this
	 * application.
	 */
	public Iterator<Entry<String, Process>> getprocessIterator() {
		return this.processMap.entrySet().iterator();
	}

	/**
	 * Example: getProcess("g1", "p1") looks up group g1 and asks it for p1, while getProcess(null,
	 * "p1") or getProcess("", "p1") reads p1 from the direct map. A missing process yields null.
	 */
	public Process getProcess(String pGroupName, String processName) {
		Process process = null;
		if(StringUtils.isNotEmpty(pGroupName))
			process = this.getProcessGroup(pGroupName).getProcess(processName);
		else
			process = this.getProcess(processName);
		
		return process;
	}
	
}
