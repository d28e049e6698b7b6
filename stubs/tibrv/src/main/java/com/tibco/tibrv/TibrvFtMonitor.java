/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Watches a fault-tolerance group; nanoFrame only destroys it.
 */
public class TibrvFtMonitor {
	public void destroy() {
	}
}
