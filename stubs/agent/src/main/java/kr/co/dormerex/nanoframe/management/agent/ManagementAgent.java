/*
 * Plain stand-in for the nanoFrame management agent, the product's separate program that owns the
 * local RMI registry, starts the nanoFrame processes and manages them. Not part of this code.
 */
package kr.co.dormerex.nanoframe.management.agent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.nanoframe.management.agent.service.ProcessServiceImpl;
import kr.co.dormerex.nanoframe.management.rmi.RmiPortInfo;
import kr.co.dormerex.nanoframe.management.rmi.RmiServer;
import kr.co.dormerex.nanoframe.management.rmi.ServiceName;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.Bundle;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.Service;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.MemoryUsage;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage;
import kr.co.dormerex.nanoframe.management.rmi.service.BundleService;
import kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService;
import kr.co.dormerex.nanoframe.management.rmi.service.bundlemanager.AppInfoService;
import kr.co.dormerex.nanoframe.management.rmi.util.RmiServiceUtil;
import kr.co.dormerex.nanoframe.management.util.string.StringUtil;
import kr.co.dormerex.nanoframe.management.util.xml.XmlUtil;

/**
 * Owns the RMI registry on the local port, binds the agent's ProcessService, and calls the bundle
 * manager of the process that last reported startCompleted from typed commands.
 */
public class ManagementAgent extends RmiServer {
	private static final String USAGE = "Commands: list | info <id> | start <id> | stop <id> | appinfo | resources | quit";

	private ProcessServiceImpl processService = new ProcessServiceImpl();

	public ProcessServiceImpl getProcessService() {
		return processService;
	}

	public void setServiceObj() throws RemoteException, UnknownHostException {
		addServiceObj(ServiceName.AGENT_PROCESS_SERVICE, processService);
	}

	/**
	 * Creates the registry on the port and binds the ProcessService in it.
	 */
	public void start(int port) throws Exception {
		setLocalRmiRegistryPort(port);
		setPermanentRmiRegistry(false);
		// There is no management server: this machine stands in its place.
		setServerIp(InetAddress.getLocalHost().getHostAddress());
		setServiceObj();
		registerServices();
	}

	/**
	 * Runs one typed command and returns what it prints.
	 */
	public String command(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		Process process = processService.getProcess();
		if (process == null)
			return "No nanoFrame process has reported startCompleted yet.";

		String target = "/" + StringUtil.connectString(process.getApplication(), process.getProcessGroup(), process.getName());
		BundleService bundleService = (BundleService) service(ServiceName.BUNDLEMANAGER_BUNDLE_SERVICE + target);
		StringBuilder out = new StringBuilder();

		if (words[0].equals("list")) {
			for (Bundle bundle : bundleService.getAllBundleState(process))
				out.append(String.format("%4s %-11s %s (%s)%n", bundle.getId(), bundle.getState(), bundle.getSymbolicName(), bundle.getVersion()));
		} else if (words[0].equals("info") && words.length == 2) {
			BundleInfo info = bundleService.getBundleInfo(process, words[1]);
			out.append(info.getBundle().getId()).append(" ").append(info.getBundle().getSymbolicName()).append(" ")
					.append(info.getBundle().getVersion()).append(" ").append(info.getBundle().getState()).append("\n");
			list(out, "Diagnosis", info.getDiagnosis());
			list(out, "Bundle-ClassPath", info.getBundleClassPath());
			list(out, "Imported packages", info.getImportedPackages());
			list(out, "Exported packages", info.getExportedPackages());
			list(out, "Required bundles", info.getRequiredBundles());
			services(out, "Registered services", info.getRegisteredServices());
			services(out, "Services in use", info.getServicesInUse());
		} else if (words[0].equals("start") && words.length == 2) {
			bundleService.startBundle(process, Long.parseLong(words[1]));
			out.append("Bundle ").append(words[1]).append(" started.\n");
		} else if (words[0].equals("stop") && words.length == 2) {
			bundleService.stopBundle(process, Long.parseLong(words[1]));
			out.append("Bundle ").append(words[1]).append(" stopped.\n");
		} else if (words[0].equals("appinfo")) {
			AppInfoService appInfo = (AppInfoService) service(ServiceName.BUNDLEMANAGER_APPINFO_SERVICE + target);
			out.append(XmlUtil.documentToStringPrettyFormat(appInfo.getApplicationInfo())).append("\n");
		} else if (words[0].equals("resources")) {
			MonitoringService monitoring = (MonitoringService) service(ServiceName.BUNDLEMANAGER_MONITORING_SERVICE + target);
			resources(out, monitoring.getResourceUsage(process));
		} else {
			out.append(USAGE).append("\n");
		}
		return out.toString();
	}

	private Object service(String name) throws Exception {
		return RmiServiceUtil.getService("localhost", getLocalRmiRegistryPort(), name);
	}

	private static void list(StringBuilder out, String title, List<String> items) {
		out.append(title).append(":\n");
		for (String item : items)
			out.append("  ").append(item.trim()).append("\n");
	}

	private static void services(StringBuilder out, String title, List<Service> services) {
		out.append(title).append(":\n");
		for (Service service : services)
			out.append("  ").append(service.getServiceInterface()).append(" ").append(service.getPropertyMap()).append("\n");
	}

	private static void resources(StringBuilder out, ResourceUsage usage) {
		out.append("Taken at ").append(usage.getDate()).append("\n");
		out.append("Threads: live ").append(usage.getThreadInfo().getLiveThreadCount()).append(", peak ")
				.append(usage.getThreadInfo().getPeakThreadCount()).append(", started ").append(usage.getThreadInfo().getTotalThreadCount()).append("\n");
		memory(out, "Heap", usage.getMemoryInfo().getHeapUsage());
		memory(out, "Non-heap", usage.getMemoryInfo().getNonHeapUsage());
		for (Map.Entry<String, MemoryUsage> pool : usage.getMemoryInfo().getHeapMemoryPool().entrySet())
			memory(out, "  heap pool " + pool.getKey(), pool.getValue());
		for (Map.Entry<String, MemoryUsage> pool : usage.getMemoryInfo().getNonHeapMemoryPool().entrySet())
			memory(out, "  non-heap pool " + pool.getKey(), pool.getValue());
		out.append("Classes: loaded ").append(usage.getClassInfo().getLoaded()).append(", total ")
				.append(usage.getClassInfo().getTotal()).append(", unloaded ").append(usage.getClassInfo().getUnloaded()).append("\n");
		for (Iterator<Map.Entry<String, String>> stacks = usage.getThreadInfo().getIterator(); stacks.hasNext();) {
			Map.Entry<String, String> stack = stacks.next();
			out.append("\n\"").append(stack.getKey()).append("\"\n").append(stack.getValue());
		}
	}

	private static void memory(StringBuilder out, String title, MemoryUsage usage) {
		out.append(String.format("%s: used %d, committed %d, max %d, init %d%n", title, usage.getUsed(), usage.getCommitted(), usage.getMax(), usage.getInit()));
	}

	/**
	 * Usage: ManagementAgent [localRmiRegistryPort]
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : RmiPortInfo.LOCAL_RMI_REGISTRY_PORT;
		ManagementAgent agent = new ManagementAgent();
		agent.start(port);
		System.out.println("Management agent stand-in: RMI registry on port " + port + ". " + USAGE);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			try {
				System.out.print(agent.command(line));
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}
		System.exit(0);
	}
}
