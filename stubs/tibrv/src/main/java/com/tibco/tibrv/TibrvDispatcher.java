/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * A thread that runs the events of one queue, in order, until destroyed.
 */
public class TibrvDispatcher extends Thread {
	private final TibrvQueue queue;
	private volatile boolean running = true;

	public TibrvDispatcher(TibrvQueue queue) {
		super("TibrvDispatcher");
		this.queue = queue;
		setDaemon(true);
		start();
	}

	public void run() {
		while (running) {
			try {
				queue.events.take().run();
			} catch (InterruptedException ex) {
				return;
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void destroy() {
		running = false;
		interrupt();
	}
}
