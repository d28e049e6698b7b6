/*
 * Carries thread counts and one stack text per thread name, and can be sent over RMI. The counts
 * are set one by one; stacks are added with addThreadStack and read back through getIterator.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.resource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ThreadInfo implements Serializable {
	private static final long serialVersionUID = -3259948559966355925L;
		
	/**
	 * Live and peak counts are int, while the total is long.
	 */
	private int liveThreadCount;
	private int peakThreadCount;
	private long totalThreadCount;
	/**
	 * Created in the constructor, so addThreadStack and getIterator never meet a null map.
	 */
	private Map<String, String> threadStackMap;
	
	public ThreadInfo(){
		threadStackMap = new HashMap<String, String>();
	}
	
	public int getLiveThreadCount() {
		return liveThreadCount;
	}
	
	public void setLiveThreadCount(int threadCount) {
		this.liveThreadCount = threadCount;
	}
	
	public int getPeakThreadCount() {
		return peakThreadCount;
	}
	
	public void setPeakThreadCount(int peakThreadCount) {
		this.peakThreadCount = peakThreadCount;
	}

	public long getTotalThreadCount() {
		return totalThreadCount;
	}

	public void setTotalThreadCount(long totalThreadCount) {
		this.totalThreadCount = totalThreadCount;
	}

	/**
	 * Thread names are the keys, so two threads with the same name leave only the stack that was
	 * added last.
	 */
	public void addThreadStack(String threadName, String threadStack){
		threadStackMap.put(threadName, threadStack);
	}
	
	/**
	 * Entries come back in HashMap order, not in the order they were added.
	 */
	public Iterator<Entry<String, String>> getIterator(){
		return threadStackMap.entrySet().iterator();
	}
}
