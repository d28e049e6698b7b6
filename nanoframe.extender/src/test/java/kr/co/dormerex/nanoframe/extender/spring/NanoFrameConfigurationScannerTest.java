/*
 * Installs bundles into an embedded Equinox framework and checks the locations
 * NanoFrameConfigurationScanner.getConfigurations returns for each bundle, along with the
 * properties files it loads into system properties. One framework with temporary storage is
 * started for the whole class and stopped after all tests. Both tests build their bundles in one
 * shared temporary directory. One test uses a jar with no Spring-Context header. The other uses a
 * directory bundle whose header mixes nanoFrame-prefixed and plain locations.
 */
package kr.co.dormerex.nanoframe.extender.spring;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * The scanner on bundles installed in an embedded Equinox.
 */
public class NanoFrameConfigurationScannerTest {
	static Framework framework;
	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		// Fresh temporary storage keeps a run from picking up bundles cached by an earlier run.
		config.put("org.osgi.framework.storage", Files.createTempDirectory("equinox").toString());
		framework = new EquinoxFactory().newFramework(config);
		framework.start();
		dir = Files.createTempDirectory("scanner").toFile();
	}

	@AfterClass
	public static void stop() throws Exception {
		framework.stop();
	}

	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	@Test
	public void defaultPathOfAJarBundleAndItsProperties() throws Exception {
		File jar = new File(dir, "plain.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", "plain");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
		out.putNextEntry(new ZipEntry("META-INF/spring/context.xml"));
		out.write("<beans/>".getBytes());
		out.putNextEntry(new ZipEntry("META-INF/spring/plain.properties"));
		out.write("scanner.jar=loaded".getBytes());
		out.close();
		Bundle bundle = framework.getBundleContext().installBundle(jar.toURI().toString());

		// With no Spring-Context header the scanner is expected to return only the default
		// pattern. The properties file beside the XML is expected to end up in system properties.
		assertEquals(Arrays.asList("osgibundle:/META-INF/spring/*.xml"), Arrays.asList(new NanoFrameConfigurationScanner().getConfigurations(bundle)));
		assertEquals("loaded", System.getProperty("scanner.jar"));
	}

	@Test
	public void headerLocationsWithTheNanoFramePrefix() throws Exception {
		File folder = new File(dir, "config");
		write(new File(folder, "a.xml"), "<beans/>");
		write(new File(folder, "b.XML"), "<beans/>");
		write(new File(folder, "notes.txt"), "");
		write(new File(folder, "app.properties"), "scanner.folder=loaded");
		File bundleDir = new File(dir, "bundle");
		// The header lists three locations: a nanoFrame one under a property that is set, a
		// nanoFrame one whose property is never set, and a plain one relative to the bundle.
		write(new File(bundleDir, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: headed\n"
				+ "Spring-Context: nanoFrame:${scanner.dir}/*.xml, nanoFrame:${scanner.none}/missing/*.xml, ${scanner.sub}/*.xml\n");
		write(new File(bundleDir, "spring/inner.properties"), "scanner.inner=loaded");
		System.setProperty("scanner.dir", folder.getAbsolutePath());
		System.setProperty("scanner.sub", "spring");
		// The reference: prefix installs the directory in place, so its inner properties file is
		// read from disk.
		Bundle bundle = framework.getBundleContext().installBundle("reference:" + bundleDir.toURI());

		String[] locations = new NanoFrameConfigurationScanner().getConfigurations(bundle);
		// Only the first two entries, the files expanded from the folder, are sorted, so the test
		// does not depend on their listing order. The rest keep header order.
		Arrays.sort(locations, 0, 2);
		assertEquals(Arrays.asList("file:" + new File(folder, "a.xml").getAbsolutePath(), "file:" + new File(folder, "b.XML").getAbsolutePath(),
				"/missing/*.xml", "spring/*.xml"), Arrays.asList(locations));
		assertEquals("loaded", System.getProperty("scanner.folder"));
		assertEquals("loaded", System.getProperty("scanner.inner"));
	}
}
