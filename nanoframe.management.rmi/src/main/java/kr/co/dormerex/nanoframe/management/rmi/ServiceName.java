/*
 * Registry names for the remote services, grouped by the side that binds them: server, agent,
 * bundle manager and UI. RmiServer.addServiceObj picks the export port from substrings of these
 * names, so the "server" and "bundlemanager" path segments decide how each service is exported.
 */
package kr.co.dormerex.nanoframe.management.rmi;

public class ServiceName {

	public static final String SERVER_APPLICATION_SERVICE = "nanoframe/management/server/applicationservice";
	public static final String SERVER_PROCESS_SERVICE = "nanoframe/management/server/processservice";
	public static final String SERVER_BUNDLE_SERVICE = "nanoframe/management/server/bundleservice";
	public static final String SERVER_USER_SERVICE = "nanoframe/management/server/userservice";
	public static final String SERVER_CONNECTION_SERVICE = "nanoframe/management/server/connectionservice";
	public static final String SERVER_MONITORING_SERVICE = "nanoframe/management/server/monitoringservice";
	
	/**
	 * Agent names contain neither "server" nor "bundlemanager", so addServiceObj exports them
	 * according to whether serverIp is this host.
	 */
	public static final String AGENT_PROCESS_SERVICE = "nanoframe/management/agent/processservice";
	public static final String AGENT_BUNDLE_SERVICE = "nanoframe/management/agent/bundleservice";
	public static final String AGENT_MONITORING_SERVICE = "nanoframe/management/agent/monitoringservice";
	public static final String AGENT_MONITORINGITEM_SERVICE = "nanoframe/management/agent/monitoringitemservice";
	public static final String AGENT_SYSTEMINFO_SERVICE = "nanoframe/management/agent/systeminfoservice";
	
	public static final String BUNDLEMANAGER_BUNDLE_SERVICE = "nanoframe/management/bundlemanager/bundleservice";
	public static final String BUNDLEMANAGER_APPINFO_SERVICE = "nanoframe/management/bundlemanager/appinfoservice";
	public static final String BUNDLEMANAGER_MONITORING_SERVICE = "nanoframe/management/bundlemanager/monitoringservice";

	/**
	 * This name matches neither substring either, so it takes the same path as the agent services.
	 */
	public static final String UI_NOTIFICATION_SERVICE = "nanoframe/management/ui/notificationservice";
	
	
}
