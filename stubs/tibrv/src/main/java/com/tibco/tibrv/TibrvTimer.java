/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * A timer event; nanoFrame only destroys it.
 */
public class TibrvTimer {
	public void destroy() {
	}
}
