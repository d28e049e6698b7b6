/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * A plain transport, on the bus named by its service, network and daemon.
 */
public class TibrvRvdTransport extends TibrvTransport {

	public TibrvRvdTransport(String service, String network, String daemon) throws TibrvException {
		super(service + ";" + network + ";" + daemon);
	}
}
