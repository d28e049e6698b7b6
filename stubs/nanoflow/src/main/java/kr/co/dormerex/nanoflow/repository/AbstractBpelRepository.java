/*
 * Plain stand-in for the nanoFlow BPEL engine (kr.co.dormerex.nanoflow), the maker's engine, which no
 * registry serves: it keeps the BPEL processes a repository registers and runs them on a pool.
 */
package kr.co.dormerex.nanoflow.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import kr.co.dormerex.nanoflow.core.BpelProcessManager;
import kr.co.dormerex.nanoflow.core.activity.BpelProcess;

import org.w3c.dom.Document;

/**
 * Holds BPEL processes by QName: the BPEL namespace and the file name of the document.
 */
public abstract class AbstractBpelRepository {
	private final Map<QName, BpelProcess> bpelProcesses = new ConcurrentHashMap<QName, BpelProcess>();
	private final BpelProcessManager bpelProcessManager = new BpelProcessManager();
	private String repositoryName;

	/**
	 * The engine reads nothing of its own; subclasses add their processes.
	 */
	public void read() {
	}

	public void removeAll() {
		bpelProcesses.clear();
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	public void addBpelProcess(Document document) {
		String uri = document.getDocumentURI();
		QName qname = new QName("http://bpel.dormerex.co.kr/bpelj/", uri.substring(uri.lastIndexOf('/') + 1));
		bpelProcesses.put(qname, new BpelProcess(qname, document));
	}

	public void removeBpelProcess(QName qname) {
		bpelProcesses.remove(qname);
	}

	public Map<QName, BpelProcess> getRegisteredBpelProcesses() {
		return bpelProcesses;
	}

	/**
	 * The stand-in registers no MBeans.
	 */
	public void unregisterStaticMBean(BpelProcess bpelProcess) {
	}

	public BpelProcessManager getBpelProcessManager() {
		return bpelProcessManager;
	}
}
