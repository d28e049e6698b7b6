/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

import java.util.TimerTask;

/**
 * A certified transport on a plain one. For each certified message it publishes
 * _RV.INFO.RVCM.DELIVERY.CONFIRM.<subject> as a listener confirms it, and
 * _RV.ERROR.RVCM.DELIVERY.FAILED.<subject> when the time limit passes first.
 */
public class TibrvCmTransport extends TibrvTransport {
	private final TibrvTransport transport;
	private volatile double timeLimit;

	public TibrvCmTransport(TibrvRvdTransport transport, String cmName, boolean requestOld, String ledgerName, boolean syncLedger) throws TibrvException {
		super(transport.bus);
		this.transport = transport;
	}

	public void setDefaultTimeLimit(double timeLimit) throws TibrvException {
		this.timeLimit = timeLimit;
	}

	public void send(TibrvMsg msg) throws TibrvException {
		final Delivery delivery = new Delivery(msg.getSendSubject());
		deliver(msg, delivery);
		if (timeLimit > 0) {
			timer.schedule(new TimerTask() {
				public void run() {
					delivery.expire();
				}
			}, (long) (timeLimit * 1000));
		}
	}

	/**
	 * One certified message, waiting for the confirmations of the listeners it reached.
	 */
	class Delivery {
		private final String subject;
		int pending;
		private boolean expired;

		Delivery(String subject) {
			this.subject = subject;
		}

		synchronized void confirm() {
			pending--;
			if (!expired)
				advise("INFO", "DELIVERY.CONFIRM");
		}

		synchronized void expire() {
			if (pending > 0 && !expired)
				advise("ERROR", "DELIVERY.FAILED");
			expired = true;
		}

		private void advise(String level, String name) {
			try {
				TibrvMsg advisory = new TibrvMsg();
				advisory.setSendSubject("_RV." + level + ".RVCM." + name + "." + subject);
				advisory.add("ADV_CLASS", level);
				advisory.add("ADV_SOURCE", "RVCM");
				advisory.add("ADV_NAME", name + "." + subject);
				advisory.add("subject", subject);
				transport.send(advisory);
			} catch (TibrvException ex) {
				// the transport is gone, and nobody hears advisories on it
			}
		}
	}
}
