/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * One named field of a message.
 */
public class TibrvMsgField {
	public String name;
	public Object data;

	public TibrvMsgField(String name, Object data) {
		this.name = name;
		this.data = data;
	}
}
