/*
 * Plain stand-in for the nanoFlow BPEL engine (kr.co.dormerex.nanoflow), the maker's engine, which no
 * registry serves: it keeps the BPEL processes a repository registers and runs them on a pool.
 */
package kr.co.dormerex.nanoflow.core.activity;

import javax.xml.namespace.QName;

import kr.co.dormerex.nanoflow.core.BpelProcessInstance;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * One registered BPEL document.
 */
public class BpelProcess {
	private final QName qname;
	private final Document document;

	public BpelProcess(QName qname, Document document) {
		this.qname = qname;
		this.document = document;
	}

	public QName getQName() {
		return qname;
	}

	/**
	 * Steps through the process's top-level activities, marking each as the running one; the
	 * stand-in performs none of them.
	 */
	public void run(BpelProcessInstance instance, Object[] data) {
		for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE)
				instance.setRunningActivity(node.getLocalName());
		}
	}
}
