/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Events waiting for a dispatcher: each is a callback call ready to run.
 */
public class TibrvQueue {
	final LinkedBlockingQueue<Runnable> events = new LinkedBlockingQueue<Runnable>();

	void post(Runnable event) {
		events.add(event);
	}

	public void destroy() {
		events.clear();
	}
}
