/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Entry point of the library: nothing to open or close in one JVM, and the default event queue.
 */
public class Tibrv {
	private static final TibrvQueue defaultQueue = new TibrvQueue();

	public static void open(int implementation) throws TibrvException {
	}

	public static void close() throws TibrvException {
	}

	public static TibrvQueue defaultQueue() {
		return defaultQueue;
	}
}
