/*
 * Holds four byte counts for one memory area as plain fields, with no checks, and sends them
 * across RMI by serialization.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.resource;

import java.io.Serializable;

/**
 * Serializable copy of java.lang.management.MemoryUsage, in bytes; max is -1 when undefined.
 */
public class MemoryUsage implements Serializable {
	private static final long serialVersionUID = 2915863705241873054L;

	private long init;
	private long committed;
	private long max;
	/**
	 * used and committed are stored independently, and nothing here keeps used at or below
	 * committed.
	 */
	private long used;

	public long getInit() {
		return init;
	}

	public void setInit(long init) {
		this.init = init;
	}

	public long getCommitted() {
		return committed;
	}

	public void setCommitted(long committed) {
		this.committed = committed;
	}

	public long getMax() {
		return max;
	}

	public void setMax(long max) {
		this.max = max;
	}

	public long getUsed() {
		return used;
	}

	public void setUsed(long used) {
		this.used = used;
	}
}
