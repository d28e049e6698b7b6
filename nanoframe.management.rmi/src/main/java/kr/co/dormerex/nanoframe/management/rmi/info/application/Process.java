package kr.co.dormerex.nanoframe.management.rmi.info.application;

import java.io.Serializable;

/**
 * One nanoFrame process, named together with its application and process group. Owner names are
 * kept as names, not references, like ProcessGroup.
 */
public class Process implements Serializable {
	private static final long serialVersionUID = 5827598271396191939L;

	private String name;
	private String application;
	private String processGroup;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getProcessGroup() {
		return processGroup;
	}

	public void setProcessGroup(String processGroup) {
		this.processGroup = processGroup;
	}
}
