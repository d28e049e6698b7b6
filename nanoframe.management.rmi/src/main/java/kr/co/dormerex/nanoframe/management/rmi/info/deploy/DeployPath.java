/*
 * Holds the deploy locations for one deployment under six fixed keys, with a get, add and remove
 * method for each key, and can be sent over RMI. Each add method stamps its key into the item's
 * name before storing it, so a stored item's name matches the key it sits under. getIterator walks
 * every slot that is currently filled.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.deploy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class DeployPath implements Serializable{	
	private static final long serialVersionUID = 890642293694399665L;
	/**
	 * Keyed by the slot name; the same literal string has to be used in a slot's get, add and
	 * remove methods, or they stop finding each other's entries.
	 */
	private Map<String, DeployItem> deployItemMap;
	
	public DeployPath(){
		deployItemMap = new HashMap<String, DeployItem>();
	}
	
	public DeployItem getTargetPlatform(){
		return deployItemMap.get("targetPlatform");
	}
	
	/**
	 * The passed item is changed in place: its name is set to the key, and any earlier item under
	 * that key is replaced. A null argument throws NullPointerException at setName, before the map
	 * is touched.
	 */
	public void addTargetPlatform(DeployItem path){
		path.setName("targetPlatform");
		deployItemMap.put("targetPlatform", path);
	}
	
	public void removeTargetPlatform(){
		// Removing an empty slot does nothing; a later getTargetPlatform then returns null.
		deployItemMap.remove("targetPlatform");
	}
	
	public DeployItem getLibPath(){
		return deployItemMap.get("libPath");
	}
	
	public void addLibPath(DeployItem path){
		path.setName("libPath");
		deployItemMap.put("libPath", path);
	}
	
	public void removeLibPath(){
		deployItemMap.remove("libPath");
	}
	
	public DeployItem getConfigPath(){
		return deployItemMap.get("configPath");
	}
	
	public void addConfigPath(DeployItem path){
		path.setName("configPath");
		deployItemMap.put("configPath", path);
	}
	
	public void removeConfigPath(){
		deployItemMap.remove("configPath");
	}
	
	public DeployItem getBpelPath(){
		return deployItemMap.get("bpelPath");
	}
	
	public void addBpelPath(DeployItem path){
		path.setName("bpelPath");
		deployItemMap.put("bpelPath", path);
	}
	
	public void removeBpelPath(){
		deployItemMap.remove("bpelPath");
	}
	
	public DeployItem getScriptPath(){
		return deployItemMap.get("scriptPath");
	}
	
	public void addScriptPath(DeployItem path){
		path.setName("scriptPath");
		deployItemMap.put("scriptPath", path);
	}
	
	public void removeScriptPath(){
		deployItemMap.remove("scriptPath");
	}		
	
	public DeployItem getBundleConfigPath() {
		return deployItemMap.get("bundleConfigPath");
	}

	public void addBundleConfigPath(DeployItem path) {
		path.setName("bundleConfigPath");
		deployItemMap.put("bundleConfigPath", path);
	}
	
	public void removeBundleConfigPath(){
		deployItemMap.remove("bundleConfigPath");
	}
	
	/**
	 * A HashMap gives no fixed order, so slots can come back in any sequence. The iterator runs
	 * over the live map, so its remove clears that slot.
	 */
	public Iterator<Entry<String, DeployItem>> getIterator(){
		return deployItemMap.entrySet().iterator();
	}

}
