package kr.co.dormerex.nanoframe.management.rmi.info.bundle;

import java.io.Serializable;

/**
 * Serializable summary of one OSGi bundle. The id travels as text, and the state is its name,
 * e.g. "ACTIVE".
 */
public class Bundle implements Serializable {
	private static final long serialVersionUID = 3154762197335104263L;

	private String id;
	private String symbolicName;
	private String name;
	private String version;
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSymbolicName() {
		return symbolicName;
	}

	public void setSymbolicName(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
