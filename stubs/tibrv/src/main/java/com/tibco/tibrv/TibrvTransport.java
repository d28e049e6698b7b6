/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Sends messages on a bus. Transports opened with the same service, network and daemon share one
 * bus, and a message reaches every listener of that bus whose subject matches.
 */
public abstract class TibrvTransport {
	/**
	 * Runs time limits and fault-tolerance activations.
	 */
	static final Timer timer = new Timer("TibrvTimer", true);
	/**
	 * Every listener of every bus, in the order they were created.
	 */
	private static final List<TibrvListener> listeners = new ArrayList<TibrvListener>();
	private static int inboxes;

	final String bus;
	private volatile boolean destroyed;

	TibrvTransport(String bus) {
		this.bus = bus;
	}

	public void send(TibrvMsg msg) throws TibrvException {
		deliver(msg, null);
	}

	/**
	 * Sends msg with a new inbox as its reply subject and waits up to timeout seconds for the
	 * reply; null when none came.
	 */
	public TibrvMsg sendRequest(TibrvMsg msg, double timeout) throws TibrvException {
		TibrvQueue inbox = new TibrvQueue();
		final TibrvMsg[] reply = new TibrvMsg[1];
		TibrvListener listener;
		synchronized (listeners) {
			listener = new TibrvListener(inbox, new TibrvMsgCallback() {
				public void onMsg(TibrvListener listener, TibrvMsg msg) {
					reply[0] = msg;
				}
			}, this, "_INBOX." + (++inboxes), null);
		}
		try {
			msg.setReplySubject(listener.getSubject());
			send(msg);
			Runnable event = inbox.events.poll((long) (timeout * 1000), TimeUnit.MILLISECONDS);
			if (event != null)
				event.run();
			return reply[0];
		} catch (InterruptedException ex) {
			return null;
		} finally {
			listener.destroy();
		}
	}

	/**
	 * Ends this transport and the listeners created on it.
	 */
	public void destroy() {
		destroyed = true;
		synchronized (listeners) {
			for (TibrvListener listener : new ArrayList<TibrvListener>(listeners)) {
				if (listener.transport == this)
					listeners.remove(listener);
			}
		}
	}

	static void join(TibrvListener listener) throws TibrvException {
		if (listener.transport.destroyed)
			throw new TibrvException("Transport destroyed");
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	static void leave(TibrvListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Hands a copy of msg to each matching listener of this bus. Of the listeners of one
	 * distributed queue only one worker gets it. Certified listeners' copies carry the delivery,
	 * which waits for their confirmations.
	 */
	void deliver(TibrvMsg msg, TibrvCmTransport.Delivery delivery) throws TibrvException {
		if (destroyed)
			throw new TibrvException("Transport destroyed");
		if (msg.getSendSubject() == null)
			throw new TibrvException("No send subject");
		List<TibrvListener> targets = new ArrayList<TibrvListener>();
		Map<String, List<TibrvListener>> queues = new HashMap<String, List<TibrvListener>>();
		synchronized (listeners) {
			for (TibrvListener listener : listeners) {
				if (!listener.transport.bus.equals(bus) || !matches(listener.getSubject(), msg.getSendSubject()))
					continue;
				if (listener.transport instanceof TibrvCmQueueTransport) {
					String queue = bus + "/" + ((TibrvCmQueueTransport) listener.transport).queueName;
					if (!queues.containsKey(queue))
						queues.put(queue, new ArrayList<TibrvListener>());
					queues.get(queue).add(listener);
				}
				else
					targets.add(listener);
			}
			for (Map.Entry<String, List<TibrvListener>> queue : queues.entrySet())
				targets.add(TibrvCmQueueTransport.pick(queue.getKey(), queue.getValue()));
		}
		List<TibrvMsg> copies = new ArrayList<TibrvMsg>();
		for (TibrvListener target : targets) {
			TibrvMsg copy = new TibrvMsg(msg);
			if (delivery != null && target instanceof TibrvCmListener) {
				copy.delivery = delivery;
				delivery.pending++;
			}
			copies.add(copy);
		}
		for (int i = 0; i < targets.size(); i++)
			targets.get(i).receive(copies.get(i));
	}

	/**
	 * In a subject pattern "*" matches one element and a last ">" matches all the rest.
	 */
	static boolean matches(String pattern, String subject) {
		String[] want = pattern.split("\\.");
		String[] have = subject.split("\\.");
		for (int i = 0; i < want.length; i++) {
			if (want[i].equals(">"))
				return have.length > i;
			if (i >= have.length || !(want[i].equals("*") || want[i].equals(have[i])))
				return false;
		}
		return want.length == have.length;
	}
}
