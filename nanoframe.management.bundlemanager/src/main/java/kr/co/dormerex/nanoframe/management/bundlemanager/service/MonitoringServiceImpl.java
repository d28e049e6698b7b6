/*
 * Builds one snapshot of the current JVM's resources for a remote monitor, using the platform
 * MXBeans from ManagementFactory. getResourceUsage stamps the time, then fills thread, memory and
 * class-loading sections in turn. Any failure is logged and rethrown as a RemoteException.
 * Alongside the thread counts, the thread section records a text stack dump for every live thread.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.service;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.lang.management.MemoryUsage;
import java.lang.management.ThreadMXBean;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ClassInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ThreadInfo;
import kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitoringServiceImpl implements MonitoringService {

	private Log logger = LogFactory.getLog(MonitoringService.class);
	
	@Override
	public void reportMonitoring(List<Process> procList) throws RemoteException {
		
	}

	@Override
	public void chageOsgiPort(Process process) throws RemoteException {
		
	}
	
	@Override
	public ResourceUsage getResourceUsage(Process process) throws RemoteException {
		ResourceUsage resource = new ResourceUsage();
		// The timestamp is taken before the MXBeans are read, so it marks the start of sampling.
		resource.setDate(Calendar.getInstance().getTime());
		try {
			setThreadInfo(resource);
			setMemoryInfo(resource);
			setClassInfo(resource);
			return resource;
		} catch (Exception ex) {
			logger.error(ex,ex);
			// The message is empty, so the cause carries the detail to the remote caller.
			throw new RemoteException("", ex);
		}
	}
	
	/**
	 * Holds overall heap and non-heap totals, then fills per-pool breakdowns into the same
	 * MemoryInfo.
	 */
	private void setMemoryInfo(ResourceUsage resource) {
		MemoryMXBean memBean = ManagementFactory.getMemoryMXBean();
		MemoryUsage heapUsage = memBean.getHeapMemoryUsage();
		MemoryUsage nonHeapUsage = memBean.getNonHeapMemoryUsage();
		
		MemoryInfo mInfo = new MemoryInfo();
		mInfo.setHeapUsage(getMemoryUsage(heapUsage));
		mInfo.setNonHeapUsage(getMemoryUsage(nonHeapUsage));
		
		resource.setMemoryInfo(mInfo);
		// The pools are added after mInfo is attached, which works because both calls change the
		// same object.
		setMemoryPoolInfo(mInfo);
	}
	
	private void setMemoryPoolInfo(MemoryInfo info) {
		Map<String, kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage> heapMemPoolMap 
			= new HashMap<String, kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage>();
		
		Map<String, kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage> nonHeapMemPoolMap 
			= new HashMap<String, kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage>();
		
		List<MemoryPoolMXBean> memPoolBeans = ManagementFactory.getMemoryPoolMXBeans();
		// Any pool whose type is not HEAP, such as code cache or metaspace, goes into the non-heap
		// map. Pool names are the map keys.
		for (MemoryPoolMXBean bean : memPoolBeans) {
			if(bean.getType() == MemoryType.HEAP) {
				heapMemPoolMap.put(bean.getName(), getMemoryUsage(bean.getUsage()));
			} else {
				nonHeapMemPoolMap.put(bean.getName(), getMemoryUsage(bean.getUsage()));
			}			
		}
		
		info.setHeapMemoryPool(heapMemPoolMap);
		info.setNonHeapMemoryPool(nonHeapMemPoolMap);
	}
	
	/**
	 * Copies the four JMX figures in bytes. Max stays -1 when the JVM sets no limit for that area.
	 */
	private kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage getMemoryUsage(MemoryUsage usage) {
		kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage memUsage = new kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage();
		memUsage.setInit(usage.getInit());
		memUsage.setCommitted(usage.getCommitted());
		memUsage.setMax(usage.getMax());
		memUsage.setUsed(usage.getUsed());
		return memUsage;
	}
	
	private void setClassInfo(ResourceUsage resource) {
		ClassLoadingMXBean clsLoadingBean = ManagementFactory.getClassLoadingMXBean();
		
		ClassInfo classInfo = new ClassInfo();
		// Total counts classes loaded since the JVM started, loaded counts those present now, and
		// unloaded is the difference between them.
		classInfo.setTotal(clsLoadingBean.getTotalLoadedClassCount());
		classInfo.setLoaded(clsLoadingBean.getLoadedClassCount());
		classInfo.setUnloaded(clsLoadingBean.getUnloadedClassCount());
		
		resource.setClassInfo(classInfo);
	}
	
	private void setThreadInfo(ResourceUsage resource) {
		ThreadMXBean thBean = ManagementFactory.getThreadMXBean();
		
		ThreadInfo tInfo = new ThreadInfo();
		tInfo.setLiveThreadCount(thBean.getThreadCount());
		tInfo.setPeakThreadCount(thBean.getPeakThreadCount());
		tInfo.setTotalThreadCount(thBean.getTotalStartedThreadCount());
		
		resource.setThreadInfo(tInfo);
		
		// dump all threads
		java.lang.management.ThreadInfo[] tInfoArr = thBean.dumpAllThreads(true, true);
		for (java.lang.management.ThreadInfo info : tInfoArr) {
			StringBuilder stackBuilder = new StringBuilder();
			String ls = System.getProperty("line.separator");			
			// Builds one text block per thread with its id, its state, the lock it waits on if
			// any, its blocked and waited counts, and then its frames.
			stackBuilder.append("ID : ").append(info.getThreadId()).append(ls);
			stackBuilder.append("State : ").append(info.getThreadState());
			if(info.getLockName()!=null) {
				stackBuilder.append(" on ").append(info.getLockName());
			}
			stackBuilder.append(ls);
			stackBuilder.append("Total blocked : ").append(info.getBlockedCount()).append(ls);
			stackBuilder.append("Total waited  : ").append(info.getWaitedCount()).append(ls).append(ls);
			stackBuilder.append("Stack trace : ").append(ls);
			
			StackTraceElement[] traceArr = info.getStackTrace();
			for (StackTraceElement ele : traceArr) {
				String fileName = null;
				// A frame prints as class.method(File.java:42), or as class.method(Native Method).
				// A frame with no source data prints as "null" plus a negative line number.
				if(ele.isNativeMethod()) {
					fileName = "Native Method";
				} else {
					fileName = ele.getFileName() + ":" + ele.getLineNumber();
				}
				stackBuilder.append(ele.getClassName()).append(".")
							.append(ele.getMethodName()).append("(")
							.append(fileName).append(")")
							.append(ls);
			}
			// The dump is stored under the thread's name, which the JVM does not require to be
			// unique.
			tInfo.addThreadStack(info.getThreadName(), stackBuilder.toString());
		}
	}
}
