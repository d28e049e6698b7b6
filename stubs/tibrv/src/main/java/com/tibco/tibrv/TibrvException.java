/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Checked error of the bus.
 */
public class TibrvException extends Exception {
	private static final long serialVersionUID = 1L;

	public TibrvException(String message) {
		super(message);
	}
}
