/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Hears certified messages. Each one is confirmed when the callback returns, or, after
 * setExplicitConfirm, by confirmMsg.
 */
public class TibrvCmListener extends TibrvListener {
	private volatile boolean explicitConfirm;

	public TibrvCmListener(TibrvQueue queue, TibrvMsgCallback callback, TibrvCmTransport cmTransport, String subject, Object closure) throws TibrvException {
		super(queue, callback, cmTransport, subject, closure);
	}

	public void setExplicitConfirm() {
		explicitConfirm = true;
	}

	public void confirmMsg(TibrvMsg msg) throws TibrvException {
		TibrvCmTransport.Delivery delivery = msg.delivery;
		if (delivery == null)
			throw new TibrvException("Not an unconfirmed certified message");
		msg.delivery = null;
		delivery.confirm();
	}

	void receive(final TibrvMsg msg) {
		queue.post(new Runnable() {
			public void run() {
				callback.onMsg(TibrvCmListener.this, msg);
				try {
					if (!explicitConfirm && msg.delivery != null)
						confirmMsg(msg);
				} catch (TibrvException ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
