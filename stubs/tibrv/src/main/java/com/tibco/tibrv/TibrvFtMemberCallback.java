/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

/**
 * Told when a fault-tolerance member is to activate or deactivate.
 */
public interface TibrvFtMemberCallback {
	void onFtAction(TibrvFtMember member, String groupName, int action);
}
