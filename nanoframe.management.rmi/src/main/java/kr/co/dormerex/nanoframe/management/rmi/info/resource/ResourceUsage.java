/*
 * Bundles one sample of a process's resource use: memory, threads, loaded classes, a CPU figure
 * and the time of the sample. Each part is filled in through its own setter, and the whole is sent
 * over RMI as one value.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.resource;

import java.io.Serializable;
import java.util.Date;

public class ResourceUsage implements Serializable {
	private static final long serialVersionUID = 4269496991031839792L;
	private MemoryInfo memoryInfo;
	private ThreadInfo threadInfo;
	private ClassInfo classInfo;
	/**
	 * Stays 0.0 until setCpuInfo is called, so a zero does not tell you whether a value was ever
	 * recorded.
	 */
	private float cpuInfo;
	private Date date;
	
	public MemoryInfo getMemoryInfo() {
		return memoryInfo;
	}
	public void setMemoryInfo(MemoryInfo memoryInfo) {
		this.memoryInfo = memoryInfo;
	}
	public ThreadInfo getThreadInfo() {
		return threadInfo;
	}
	public void setThreadInfo(ThreadInfo threadInfo) {
		this.threadInfo = threadInfo;
	}
	public ClassInfo getClassInfo() {
		return classInfo;
	}
	/**
	 * The parameter is named classLoadingInfo, but it is stored in classInfo and read back through
	 * getClassInfo.
	 */
	public void setClassInfo(ClassInfo classLoadingInfo) {
		this.classInfo = classLoadingInfo;
	}
	public float getCpuInfo() {
		return cpuInfo;
	}
	public void setCpuInfo(float cpuInfo) {
		this.cpuInfo = cpuInfo;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}

}
