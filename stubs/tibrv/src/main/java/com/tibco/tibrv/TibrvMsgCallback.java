/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Receives each message of a listener, on the thread that dispatches its queue.
 */
public interface TibrvMsgCallback {
	void onMsg(TibrvListener listener, TibrvMsg msg);
}
