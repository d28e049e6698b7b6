/*
 * Default port numbers; 1099 is the standard RMI registry port.
 */
package kr.co.dormerex.nanoframe.management.rmi;

public class RmiPortInfo {
	public static final int SERVER_RMI_REGISTRY_PORT = 1099;
	public static final int LOCAL_RMI_REGISTRY_PORT = 1099;
	public static final int LOCAL_RMI_SERVICE_PORT = 29101;
}
