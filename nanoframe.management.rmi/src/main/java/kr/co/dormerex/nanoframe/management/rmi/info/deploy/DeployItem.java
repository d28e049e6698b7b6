package kr.co.dormerex.nanoframe.management.rmi.info.deploy;

/**
 * A checked Path with the name that DeployPath stores it under.
 */
public class DeployItem extends Path {
	private static final long serialVersionUID = -3470155294717542270L;

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
