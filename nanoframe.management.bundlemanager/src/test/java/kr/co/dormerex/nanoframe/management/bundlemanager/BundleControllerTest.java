/*
 * Drives BundleController against an embedded Equinox framework: bulk install, start and stop over
 * a lib directory, single-bundle life-cycle calls, refresh of package wiring, and the application
 * information's list of TIBCO senders. Class setup starts the framework and registers the
 * management services and the controller as singletons in a static Spring context. It hands that
 * context and the framework's bundle context to a ManagementBundleManager, whose getBean the tests
 * then use to reach the beans. The framework and manager are shared, so bundles installed by one
 * test stay installed for the next.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import kr.co.dormerex.nanoframe.esb.IRequester;
import kr.co.dormerex.nanoframe.esb.tibco.DefaultRequester;
import kr.co.dormerex.nanoframe.management.bundlemanager.control.BundleController;
import kr.co.dormerex.nanoframe.management.bundlemanager.service.AppInfoServiceImpl;
import kr.co.dormerex.nanoframe.management.bundlemanager.service.BundleServiceImpl;
import kr.co.dormerex.nanoframe.management.bundlemanager.service.MonitoringServiceImpl;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The BundleController's bulk and single calls, in an embedded Equinox run by a bundle
 * manager that the test initializes as Spring DM would.
 */
public class BundleControllerTest {
	static Framework framework;
	static File lib;

	@BeforeClass
	public static void start() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", Files.createTempDirectory("equinox").toString());
		framework = new EquinoxFactory().newFramework(config);
		framework.start();

		// Binding to port 0 takes a free port from the system. The socket is closed so that the
		// port is free again when the manager reads localRmiRegistryPort.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("localRmiRegistryPort", String.valueOf(socket.getLocalPort()));
		socket.close();
		StaticApplicationContext context = new StaticApplicationContext();
		context.registerSingleton("BundleService", BundleServiceImpl.class);
		context.registerSingleton("AppInfoService", AppInfoServiceImpl.class);
		context.registerSingleton("MonitoringService", MonitoringServiceImpl.class);
		context.registerSingleton("BundleController", BundleController.class);
		context.refresh();
		ManagementBundleManager manager = new ManagementBundleManager();
		manager.setApplicationContext(context);
		manager.setBundleContext(framework.getBundleContext());
		manager.initialize();

		lib = Files.createTempDirectory("lib").toFile();
		bundle("top.jar", "test.top");
		// This jar carries the bundle manager's own name, and the bulk install is expected to skip
		// it.
		bundle("nanoframe.management.bundlemanager.jar", "nanoframe.management.bundlemanager");
		// No bundle exports this imported package, so this bundle cannot resolve and starting it
		// fails.
		bundle("G/sub/group.jar", "test.group", "Import-Package", "no.such.pkg");
		bundle("H/other.jar", "test.other");
		bundle("common/framework.jar", "test.common");
		// A file that is not a jar gives the bulk install a failure to report.
		Files.write(new File(lib, "broken.jar").toPath(), "not a jar".getBytes());
	}

	@AfterClass
	public static void stop() throws Exception {
		framework.stop();
	}

	/**
	 * A bundle jar with the symbolic name and the other headers given as name, value pairs.
	 */
	static File bundle(String path, String symbolicName, String... headers) throws Exception {
		File file = new File(lib, path);
		file.getParentFile().mkdirs();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", symbolicName);
		// Headers are read two at a time as name then value, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < headers.length; i += 2)
			manifest.getMainAttributes().putValue(headers[i], headers[i + 1]);
		// A jar holding only its manifest is enough for the framework to install it.
		new JarOutputStream(new FileOutputStream(file), manifest).close();
		return file;
	}

	static Map<String, Integer> states() {
		Map<String, Integer> states = new HashMap<String, Integer>();
		// States are keyed by symbolic name, so bundles sharing a name keep only the state of the
		// last one listed.
		for (Bundle bundle : framework.getBundleContext().getBundles())
			states.put(bundle.getSymbolicName(), bundle.getState());
		return states;
	}

	@Test
	public void installsStartsAndStopsAnApplicationGroup() throws Exception {
		BundleController controller = (BundleController) ManagementBundleManager.getBean("BundleController");
		// Jars at the top of lib and anywhere under group folder G, including its subfolder, are
		// expected to be installed. Those in H and common, and the manager's jar, are not.
		Map<String, String> installed = controller.installAllBundles(lib.getPath(), "G");
		Map<String, Integer> states = states();
		assertEquals(Integer.valueOf(Bundle.INSTALLED), states.get("test.top"));
		assertEquals(Integer.valueOf(Bundle.INSTALLED), states.get("test.group"));
		assertFalse(states.containsKey("test.other"));
		assertFalse(states.containsKey("test.common"));
		assertFalse(states.containsKey("nanoframe.management.bundlemanager"));
		// The three entries are the two installed jars and broken.jar, whose non-empty value
		// reports its failure.
		assertEquals(3, installed.size());
		assertNotEquals("", installed.get(new File(lib, "broken.jar").getAbsolutePath()));

		Map<String, String> started = controller.startAllBundles();
		assertEquals(Integer.valueOf(Bundle.ACTIVE), states().get("test.top"));
		long group = framework.getBundleContext().getBundle("file:" + new File(lib, "G/sub/group.jar").getAbsolutePath()).getBundleId();
		// Start results are keyed by bundle id as text. The unresolvable group bundle gets a
		// non-empty entry.
		assertNotEquals("", started.get(String.valueOf(group)));

		// a framework bundle, which the framework's configuration installed and started
		Bundle manager = framework.getBundleContext().installBundle("file:" + new File(lib, "nanoframe.management.bundlemanager.jar").getAbsolutePath());
		manager.start();
		// stopAllBundles is expected to skip both the manager's bundle and the system bundle, id
		// 0, so neither it nor the framework stops.
		Map<String, String> stopped = controller.stopAllBundles();
		assertEquals(Integer.valueOf(Bundle.RESOLVED), states().get("test.top"));
		assertEquals(Bundle.ACTIVE, manager.getState());
		assertFalse(stopped.containsKey("0"));
		assertEquals(Bundle.ACTIVE, framework.getState());
	}

	@Test
	public void installsUpdatesAndUninstallsOne() throws Exception {
		BundleController controller = (BundleController) ManagementBundleManager.getBean("BundleController");
		Bundle single = controller.installBundle(bundle("single.jar", "test.single").getAbsolutePath());
		controller.startBundle(single.getBundleId());
		// Updating an active bundle leaves it active afterwards.
		controller.updateBundle(single.getBundleId());
		assertEquals(Bundle.ACTIVE, single.getState());
		controller.stopBundle(single.getBundleId());
		controller.uninstallBundle(single.getBundleId());
		assertEquals(Bundle.UNINSTALLED, single.getState());
	}

	/**
	 * The version of test.pkg that the importer's current wiring takes, or "" while it has none.
	 */
	static String importedVersion(Bundle importer) {
		// The framework's API is built as Java 1.4 class files, so its generic types read as raw.
		BundleWiring wiring = (BundleWiring) importer.adapt(BundleWiring.class);
		// adapt gives null while the bundle has no current wiring, for example before it resolves.
		if (wiring == null)
			return "";
		// The importer has a single package import, so the first required package wire is the one
		// for test.pkg.
		return ((BundleWire) wiring.getRequiredWires(BundleRevision.PACKAGE_NAMESPACE).get(0)).getCapability().getAttributes().get("version").toString();
	}

	@Test
	public void refreshWiresTheImporterToTheUpdatedExporter() throws Exception {
		BundleController controller = (BundleController) ManagementBundleManager.getBean("BundleController");
		File jar = bundle("exporter.jar", "test.exporter", "Export-Package", "test.pkg;version=1");
		Bundle exporter = controller.installBundle(jar.getAbsolutePath());
		Bundle importer = controller.installBundle(bundle("importer.jar", "test.importer", "Import-Package", "test.pkg").getAbsolutePath());
		controller.startBundle(importer.getBundleId());
		bundle("exporter.jar", "test.exporter", "Export-Package", "test.pkg;version=2");
		// After the update the importer still holds its wire to the old exporter revision, so it
		// reports 1.0.0 until a refresh.
		controller.updateBundle(exporter.getBundleId());
		assertEquals("1.0.0", importedVersion(importer));
		controller.refreshBundle(exporter.getBundleId());
		// Refresh completes asynchronously, so the test polls up to 50 times at 100 ms, about five
		// seconds, before asserting.
		for (int i = 0; i < 50 && !importedVersion(importer).equals("2.0.0"); i++)
			Thread.sleep(100);
		assertEquals("2.0.0", importedVersion(importer));
	}

	@Test
	public void applicationInfoListsEveryTibcoSender() throws Exception {
		// The proxy answers every call with null and stands for an IRequester that is not a
		// DefaultRequester.
		Object other = Proxy.newProxyInstance(IRequester.class.getClassLoader(), new Class[] {IRequester.class}, (proxy, method, args) -> null);
		for (Object[] sender : new Object[][] {{"first", new DefaultRequester()}, {"other", other}, {"second", new DefaultRequester()}}) {
			Hashtable<String, Object> properties = new Hashtable<String, Object>();
			// The Spring DM bean name property gives each sender its element name in the
			// application information.
			properties.put("org.springframework.osgi.bean.name", sender[0]);
			framework.getBundleContext().registerService(IRequester.class.getName(), sender[1], properties);
		}
		Element senders = ((AppInfoServiceImpl) ManagementBundleManager.getBean("AppInfoService")).getApplicationInfo()
				.getRootElement().getChild("nanoFrame").getChild("Communication").getChild("Sender");
		List<String> names = new ArrayList<String>();
		for (Object sender : senders.getChildren())
			names.add(((Element) sender).getName());
		// Only the two DefaultRequester services are listed, first then second, and the proxy is
		// left out.
		assertEquals(Arrays.asList("first", "second"), names);
	}
}
