/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Told how many members of a fault-tolerance group are active.
 */
public interface TibrvFtMonitorCallback {
	void onFtMonitor(TibrvFtMonitor monitor, String groupName, int numActive);
}
