/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Told when a timer fires.
 */
public interface TibrvTimerCallback {
	void onTimer(TibrvTimer timer);
}
