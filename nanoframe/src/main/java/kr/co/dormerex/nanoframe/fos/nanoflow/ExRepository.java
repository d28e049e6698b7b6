/*
 * Declares the setters that configure a BPEL repository and the lookups an executor needs from it:
 * the root process name, the processes registered by qualified name, and the manager that runs
 * them.
 */
package kr.co.dormerex.nanoframe.fos.nanoflow;

import java.util.Map;

import javax.xml.namespace.QName;

import kr.co.dormerex.nanoflow.core.BpelProcessManager;
import kr.co.dormerex.nanoflow.core.activity.BpelProcess;

/**
 * A nanoFlow BPEL repository that nanoFrame configures and runs processes from.
 */
public interface ExRepository {
	void setBpelRootPath(String bpelRootPath);

	void setRepositoryName(String name);

	void setRootBpelName(String rootBpelName);

	void setUseBpelsInInnerDirs(boolean useBpelsInInnerDirs);

	String getRootBpelName();

	Map<QName, BpelProcess> getRegisteredBpelProcesses();

	BpelProcessManager getBpelProcessManager();
}
