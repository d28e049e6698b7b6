package kr.co.dormerex.nanoframe.fos.nanoflow;

/**
 * Runs a BPEL process with the data of an event.
 */
public interface BpelExecutorService {
	/**
	 * @param data the event's data
	 * @param bpelName the BPEL file name; null for the repository's root BPEL
	 */
	void executeProcess(Object[] data, String bpelName);
}
