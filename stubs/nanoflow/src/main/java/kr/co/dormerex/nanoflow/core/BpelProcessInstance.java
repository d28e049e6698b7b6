/*
 * Plain stand-in for the nanoFlow BPEL engine (kr.co.dormerex.nanoflow), the maker's engine, which no
 * registry serves: it keeps the BPEL processes a repository registers and runs them on a pool.
 */
package kr.co.dormerex.nanoflow.core;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * One run of a BPEL process in progress.
 */
public class BpelProcessInstance {
	private final long id;
	private final QName qname;
	private final Date startTime = new Date();
	private volatile String runningActivity = "";

	BpelProcessInstance(long id, QName qname) {
		this.id = id;
		this.qname = qname;
	}

	public long getId() {
		return id;
	}

	public QName getQName() {
		return qname;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getRunningActivity() {
		return runningActivity;
	}

	public void setRunningActivity(String runningActivity) {
		this.runningActivity = runningActivity;
	}
}
