/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: a send subject, an optional reply subject and named fields in order.
 */
public class TibrvMsg {
	private final List<TibrvMsgField> fields = new ArrayList<TibrvMsgField>();
	private String sendSubject;
	private String replySubject;
	/**
	 * Set on the copy a certified listener receives, until that copy is confirmed.
	 */
	TibrvCmTransport.Delivery delivery;

	public TibrvMsg() {
	}

	/**
	 * The copy each listener receives.
	 */
	TibrvMsg(TibrvMsg msg) {
		fields.addAll(msg.fields);
		sendSubject = msg.sendSubject;
		replySubject = msg.replySubject;
	}

	public void add(String name, Object data) throws TibrvException {
		fields.add(new TibrvMsgField(name, data));
	}

	/**
	 * The data of the first field of that name, or null.
	 */
	public Object get(String name) throws TibrvException {
		for (TibrvMsgField field : fields) {
			if (field.name.equals(name))
				return field.data;
		}
		return null;
	}

	public TibrvMsgField getFieldByIndex(int index) throws TibrvException {
		if (index < 0 || index >= fields.size())
			throw new TibrvException("No field at index " + index);
		return fields.get(index);
	}

	public String getSendSubject() {
		return sendSubject;
	}

	public void setSendSubject(String sendSubject) throws TibrvException {
		this.sendSubject = sendSubject;
	}

	public String getReplySubject() {
		return replySubject;
	}

	public void setReplySubject(String replySubject) throws TibrvException {
		this.replySubject = replySubject;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("{");
		for (TibrvMsgField field : fields) {
			builder.append(builder.length() > 1 ? " " : "").append(field.name).append("=");
			builder.append(field.data instanceof String ? "\"" + field.data + "\"" : String.valueOf(field.data));
		}
		return builder.append("}").toString();
	}
}
