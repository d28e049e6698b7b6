package kr.co.dormerex.nanoframe.management.rmi.info.user;

import java.io.Serializable;

/**
 * A management user, known by its id.
 */
public class User implements Serializable {
	private static final long serialVersionUID = -7733921905316072105L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
