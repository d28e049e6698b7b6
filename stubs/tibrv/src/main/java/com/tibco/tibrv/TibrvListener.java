/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Hears one subject pattern on a transport's bus and queues each message for its callback.
 */
public class TibrvListener {
	final TibrvQueue queue;
	final TibrvMsgCallback callback;
	final TibrvTransport transport;
	private final String subject;

	public TibrvListener(TibrvQueue queue, TibrvMsgCallback callback, TibrvTransport transport, String subject, Object closure) throws TibrvException {
		this.queue = queue;
		this.callback = callback;
		this.transport = transport;
		this.subject = subject;
		TibrvTransport.join(this);
	}

	public String getSubject() {
		return subject;
	}

	public void destroy() {
		TibrvTransport.leave(this);
	}

	void receive(final TibrvMsg msg) {
		queue.post(new Runnable() {
			public void run() {
				callback.onMsg(TibrvListener.this, msg);
			}
		});
	}
}
