/*
 * A plain serializable holder for three class loading counts, with no checks on them.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.resource;

import java.io.Serializable;

/**
 * Class loading counts: total loaded since start, loaded now, and unloaded.
 */
public class ClassInfo implements Serializable {
	private static final long serialVersionUID = -4180358437318470862L;

	private long total;
	/**
	 * loaded is an int while total and unloaded are long, so a caller filling it from a long count
	 * must narrow it.
	 */
	private int loaded;
	private long unloaded;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public int getLoaded() {
		return loaded;
	}

	public void setLoaded(int loaded) {
		this.loaded = loaded;
	}

	public long getUnloaded() {
		return unloaded;
	}

	public void setUnloaded(long unloaded) {
		this.unloaded = unloaded;
	}
}
