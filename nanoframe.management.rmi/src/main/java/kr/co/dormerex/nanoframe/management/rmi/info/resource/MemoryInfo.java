/*
 * Carries a snapshot of JVM memory use as plain serializable values: one heap total, one non-heap
 * total, and a usage figure for each named pool in each area.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.resource;

import java.io.Serializable;
import java.util.Map;

public class MemoryInfo implements Serializable {
	private static final long serialVersionUID = 6347721015258779036L;
	
	private MemoryUsage heapUsage;
	private MemoryUsage nonHeapUsage;
	/**
	 * Both pool maps stay null until their setters run, so readers must handle null. The getters
	 * hand back the map reference they were given, so changes made through it show up here.
	 */
	private Map<String, MemoryUsage> heapMemoryPool;
	private Map<String, MemoryUsage> nonHeapMemoryPool;
	
	public MemoryUsage getHeapUsage() {
		return heapUsage;
	}
	
	public void setHeapUsage(MemoryUsage heapUsage) {
		this.heapUsage = heapUsage;
	}
	
	public MemoryUsage getNonHeapUsage() {
		return nonHeapUsage;
	}
	
	public void setNonHeapUsage(MemoryUsage nonHeapUsage) {
		this.nonHeapUsage = nonHeapUsage;
	}
	
	public Map<String, MemoryUsage> getHeapMemoryPool() {
		return heapMemoryPool;
	}
	
	public void setHeapMemoryPool(Map<String, MemoryUsage> heapMemoryPool) {
		this.heapMemoryPool = heapMemoryPool;
	}
	
	public Map<String, MemoryUsage> getNonHeapMemoryPool() {
		return nonHeapMemoryPool;
	}
	
	public void setNonHeapMemoryPool(Map<String, MemoryUsage> nonHeapMemoryPool) {
		this.nonHeapMemoryPool = nonHeapMemoryPool;
	}
	
}
