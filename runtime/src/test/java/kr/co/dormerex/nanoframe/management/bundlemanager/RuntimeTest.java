/*
 * Launches the packaged demo from ../dist in a separate JVM and checks it from outside, through
 * RMI services and its log. start picks a free port and runs the in-process ManagementAgent there
 * as the RMI registry. It copies the demo config.ini with an unresolvable bundle added, launches
 * Equinox with properties naming process demo.G1.P1 and the registry port, then waits for the
 * child to report to the agent. Each test looks up services bound as name/demo.G1.P1.
 * shutdownUnbinds then checks that stopping the bundle manager unbinds them, and finally kills the
 * child.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import kr.co.dormerex.nanoframe.management.agent.ManagementAgent;
import kr.co.dormerex.nanoframe.management.rmi.ServiceName;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.Bundle;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage;
import kr.co.dormerex.nanoframe.management.rmi.service.BundleService;
import kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService;
import kr.co.dormerex.nanoframe.management.rmi.service.bundlemanager.AppInfoService;
import kr.co.dormerex.nanoframe.management.rmi.util.RmiServiceUtil;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * As the README runs it: the agent stand-in owns the registry, the demo process
 * starts from dist/ in its own JVM, and the bundle manager's services answer over RMI, and the example application's adaptors, events and BPEL are at work in it.
 */
public class RuntimeTest {
	static ManagementAgent agent = new ManagementAgent();
	static java.lang.Process child;
	static File log;
	static int port;
	static Process process;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system choose a free port. The socket is closed at once so the
		// agent can bind that port.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		agent.start(port);

		// The demo configuration with one more bundle that cannot resolve.
		File config = Files.createTempDirectory("demo").toFile();
		// A jar holding only a manifest that imports a package nobody exports. The framework
		// installs it but cannot resolve it, and the tests expect the INSTALLED state and a
		// missing-import diagnosis.
		File broken = new File(config, "broken.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", "broken");
		manifest.getMainAttributes().putValue("Import-Package", "no.such.pkg");
		new JarOutputStream(new FileOutputStream(broken), manifest).close();
		String ini = new String(Files.readAllBytes(new File("../dist/osgi/demo/config.ini").toPath()));
		// Adds the broken jar after the bundle manager in the demo's bundle list, installed by
		// reference from its temporary path.
		ini = ini.replace("bundlemanager.jar@start", "bundlemanager.jar@start,reference:file:" + broken.getAbsolutePath());
		Files.write(new File(config, "config.ini").toPath(), ini.getBytes());

		// The child's output and errors are merged into this file, which awaitLog reads.
		log = new File("target/demo-process.log");
		child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dapp=demo", "-Dpgroup=G1", "-Dproc=P1", "-DlocalRmiRegistryPort=" + port, "-Dnanoframe.home=../dist",
				"-jar", "../dist/lib/common/org.eclipse.osgi.jar", "-console", "-configuration", config.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		// Up to 600 × 100 ms, one minute, for the child process to register with the agent.
		for (int i = 0; i < 600 && agent.getProcessService().getProcess() == null; i++)
			Thread.sleep(100);
		process = agent.getProcessService().getProcess();
		assertNotNull("no startCompleted; see " + log, process);
	}

	static Object service(String name) throws Exception {
		// Each service is bound per process, so its name is suffixed with the application, group
		// and process given on the child's command line.
		return RmiServiceUtil.getService("localhost", port, name + "/demo.G1.P1");
	}

	/**
	 * The log from character from on, once it holds all the lines.
	 */
	static String awaitLog(int from, String... lines) throws Exception {
		// Rereads the whole file on each try, up to 300 × 100 ms (30 s). Only the text from from
		// onward counts, so lines logged before a restart cannot satisfy the check.
		String text = "";
		for (int i = 0; i < 300; i++) {
			text = new String(Files.readAllBytes(log.toPath())).substring(from);
			boolean all = true;
			for (String line : lines)
				all &= text.contains(line);
			if (all)
				return text;
			Thread.sleep(100);
		}
		// fail throws, so the return after it is never reached.
		fail("not all of " + Arrays.toString(lines) + " in " + log);
		return text;
	}

	/**
	 * The log from character from on, once each of the example's four jobs has reached one worker.
	 */
	static String awaitJobs(int from) throws Exception {
		String text = "";
		for (int i = 1; i <= 4; i++) {
			text = awaitLog(from, "received: job " + i);
			// Exclusive or: each job must appear at exactly one of dqA and dqB, neither both nor
			// none.
			assertTrue("job " + i + " reaches one worker", text.contains("[dqA] received: job " + i) ^ text.contains("[dqB] received: job " + i));
		}
		return text;
	}

	static Map<String, Bundle> bundles(BundleService service) throws Exception {
		Map<String, Bundle> bundles = new HashMap<String, Bundle>();
		for (Bundle bundle : service.getAllBundleState(process))
			bundles.put(bundle.getSymbolicName().split(";")[0], bundle);
		return bundles;
	}

	@Test
	public void bundleServiceListsDiagnosesStartsAndStops() throws Exception {
		assertEquals("demo", process.getApplication());
		assertEquals("G1", process.getProcessGroup());
		assertEquals("P1", process.getName());
		BundleService service = (BundleService) service(ServiceName.BUNDLEMANAGER_BUNDLE_SERVICE);
		Map<String, Bundle> bundles = bundles(service);
		assertEquals("ACTIVE", bundles.get("nanoframe.management.bundlemanager").getState());
		assertEquals("INSTALLED", bundles.get("broken").getState());

		BundleInfo broken = service.getBundleInfo(process, bundles.get("broken").getId());
		// The diagnosis of the unresolvable bundle must name the package its manifest imports.
		assertTrue(broken.getDiagnosis().toString(), broken.getDiagnosis().toString().contains("Missing imported package no.such.pkg"));
		BundleInfo manager = service.getBundleInfo(process, bundles.get("nanoframe.management.bundlemanager").getId());
		assertTrue(manager.getImportedPackages().toString(), manager.getImportedPackages().contains("org.osgi.framework;version=\"[1.6,2)\""));
		assertTrue(manager.getDiagnosis().isEmpty());
		assertFalse(manager.getServicesInUse().isEmpty());

		String lang = bundles.get("org.apache.commons.lang").getId();
		// Stops and restarts a library bundle, fetching bundles(service) again each time so the
		// states are current.
		service.stopBundle(process, Long.parseLong(lang));
		assertEquals("RESOLVED", bundles(service).get("org.apache.commons.lang").getState());
		service.startBundle(process, Long.parseLong(lang));
		assertEquals("ACTIVE", bundles(service).get("org.apache.commons.lang").getState());
		// 9999 is taken as an id with no bundle. The broken bundle exists but cannot resolve, and
		// only its failure message is expected to name the missing import.
		for (String bad : new String[] {"9999", broken.getBundle().getId()}) {
			try {
				agent.command("start " + bad);
				fail("start " + bad);
			} catch (RemoteException expected) {
				assertTrue(expected.getMessage(), expected.getMessage().contains("Could not start Bundle(" + bad + ")"));
				assertEquals(bad.equals(broken.getBundle().getId()), expected.getMessage().contains("Import-Package: no.such.pkg"));
			}
		}
		try {
			agent.command("stop 9999");
			fail("stop 9999");
		} catch (RemoteException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("Could not stop Bundle(9999)"));
		}
		assertTrue(agent.command("list").contains("nanoframe.management.bundlemanager"));
	}

	@Test
	public void exampleAdaptorsEventsAndBpelAreAtWork() throws Exception {
		// Waits for the demo's startup work: both BPEL files read, subscriber messages received, a
		// request answered, dispatching.bpel executed and the FT member activated.
		String text = awaitLog(0, "config/example/example.xml} in bundle", "Completed reading 2 Bpel files. Total=2, Fail=0",
				"[subscriber] received: ping", "Reply to sendRequest: pong ping", "[subscriber] received: hello",
				"Executed BPEL process dispatching.bpel", ">>> ACTIVATE <<< FT.EXAMPLE.FT", "FT member active: true");
		awaitJobs(0);

		Element root = ((AppInfoService) service(ServiceName.BUNDLEMANAGER_APPINFO_SERVICE)).getApplicationInfo().getRootElement();
		assertEquals("ApplicationInformation", root.getName());
		Element communication = root.getChild("nanoFrame").getChild("Communication");
		// names sorts the child names, so the expected strings are alphabetical whatever the order
		// in the XML.
		assertEquals("[dqA, dqB, ftListener, subscriber]", names(communication.getChild("Listener")));
		assertEquals("[cmRequester, replier, requester]", names(communication.getChild("Sender")));
		assertEquals("true", communication.getChild("Listener").getChild("ftListener").getChildText("isActivated"));
		assertEquals("jdbc:hsqldb:mem:example", root.getChild("nanoFrame").getChild("DataSource").getChildText("url"));
		assertEquals("1", root.getChild("nanoFlow").getChild("BpelProcessManager").getChildText("executedBpelProcessSize"));
		Element transaction = root.getChild("nanoFrame").getChild("TransactionManager");
		assertEquals("PROPAGATION_REQUIRED", transaction.getChildText("propagationBehavior"));
		// The TransactionManager bean's timeout in seconds is reported with its unit.
		assertEquals("30 sec", transaction.getChildText("transactionTimeout"));
		Element received = root.getChild("Example").getChild("ReceivedMessages");
		assertEquals("2", received.getChildText("subscriber"));
		// Four jobs in total, however they were split between the two workers.
		assertEquals(4, Integer.parseInt(received.getChildText("dqA")) + Integer.parseInt(received.getChildText("dqB")));

		// Stopped and started again, the example leaves nothing of its first context at work.
		BundleService service = (BundleService) service(ServiceName.BUNDLEMANAGER_BUNDLE_SERVICE);
		long example = Long.parseLong(bundles(service).get("nanoframe.example").getId());
		// With no lines given, awaitLog returns at once, so this is the current log length and
		// marks where the restart's output begins.
		int from = awaitLog(0).length();
		service.stopBundle(process, example);
		service.startBundle(process, example);
		text = awaitLog(from, "SubscribeListener shutdown completed.", "FTListener shutdown completed.",
				"CMRequester shutdown completed.", "[subscriber] received: hello", ">>> ACTIVATE <<< FT.EXAMPLE.FT");
		// Splitting and subtracting one counts the occurrences: dqA and dqB must each shut down
		// once.
		assertEquals(2, text.split("DQListener shutdown completed.").length - 1);
		text = awaitJobs(from);
		// Nothing from the first context may touch its closed bean factory after the restart.
		assertFalse(text.contains("BeanFactory not initialized or already closed"));
		File bpel = new File("../dist/bpel/restart.bpel");
		Files.copy(new File("../dist/bpel/order.bpel").toPath(), bpel.toPath());
		try {
			// The new file must be reported once. The 2.5 s wait gives a watcher left from the
			// first context time to add a second line, which the count of one rules out.
			awaitLog(from, "add " + bpel.getAbsolutePath());
			Thread.sleep(2500);
			assertEquals(1, awaitLog(from).split("add " + bpel.getAbsolutePath()).length - 1);
		} finally {
			// Deleted even when the checks fail, so the dist folder keeps its usual BPEL files.
			bpel.delete();
		}
	}

	static String names(Element parent) {
		List<String> names = new ArrayList<String>();
		for (Object child : parent.getChildren())
			names.add(((Element) child).getName());
		Collections.sort(names);
		return names.toString();
	}

	@Test
	public void resourceUsage() throws Exception {
		// Checks only that each part of the usage report holds live values.
		ResourceUsage usage = ((MonitoringService) service(ServiceName.BUNDLEMANAGER_MONITORING_SERVICE)).getResourceUsage(process);
		assertTrue(usage.getThreadInfo().getLiveThreadCount() > 0);
		assertTrue(usage.getThreadInfo().getIterator().hasNext());
		assertTrue(usage.getMemoryInfo().getHeapUsage().getUsed() > 0);
		assertFalse(usage.getMemoryInfo().getHeapMemoryPool().isEmpty());
		assertTrue(usage.getClassInfo().getLoaded() > 0);
	}

	/**
	 * Stopping the bundle manager unbinds its services; then the process ends.
	 */
	@AfterClass
	public static void shutdownUnbinds() throws Exception {
		try {
			unbinds();
		} finally {
			// The child is killed even when the unbind check fails.
			child.destroyForcibly();
		}
	}

	static void unbinds() throws Exception {
		BundleService service = (BundleService) service(ServiceName.BUNDLEMANAGER_BUNDLE_SERVICE);
		// Stopping the bundle manager is expected to unbind all three of its services.
		service.stopBundle(process, Long.parseLong(bundles(service).get("nanoframe.management.bundlemanager").getId()));
		for (String name : new String[] {ServiceName.BUNDLEMANAGER_BUNDLE_SERVICE, ServiceName.BUNDLEMANAGER_APPINFO_SERVICE, ServiceName.BUNDLEMANAGER_MONITORING_SERVICE}) {
			try {
				// Looks each name up 50 times over five seconds. A lookup that keeps succeeding
				// means the service is still bound, and NotBoundException ends the loop as a pass.
				for (int i = 0; i < 50; i++) {
					service(name);
					Thread.sleep(100);
				}
				fail(name + " still bound");
			} catch (NotBoundException expected) {
			}
		}
	}
}
