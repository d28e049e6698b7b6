/*
 * Runs one BPEL process from the injected repository, so setRepository must be called first. A
 * null name falls back to the repository's root process name, and the repository's process manager
 * runs the process with the caller's data.
 */
package kr.co.dormerex.nanoframe.fos.nanoflow;

import javax.xml.namespace.QName;

import kr.co.dormerex.nanoflow.core.activity.BpelProcess;
import kr.co.dormerex.nanoframe.exception.nanoFrameErrorSignal;

/**
 * Runs the BPEL processes of one repository through its BpelProcessManager.
 */
public class BpelExecutorServiceImpl implements BpelExecutorService {

	private ExRepository repository;

	public void setRepository(ExRepository repository) {
		this.repository = repository;
	}

	public void executeProcess(Object[] data, String bpelName) {
		String name = bpelName == null ? repository.getRootBpelName() : bpelName;
		// Keys carry this fixed namespace, so a process is found only by its bare name, such as
		// dispatching.bpel, under that namespace.
		BpelProcess bpelProcess = repository.getRegisteredBpelProcesses().get(new QName("http://bpel.dormerex.co.kr/bpelj/", name));

		if (bpelProcess == null)
			throw new nanoFrameErrorSignal("BpelNotFound", "BPEL process [" + name + "] is not registered");

		repository.getBpelProcessManager().execute(bpelProcess, data);
	}
}
