/*
 * Exercises StringUtil splitting, joining and launch-script building, FileUtil listing, directory
 * creation and writing, and XmlUtil parsing, XPath access and writing. It also checks entity
 * handling and that ThreadPool blocks the caller when its worker and queue are both full. Files
 * live in a TemporaryFolder, which JUnit recreates for each test and deletes afterwards.
 */
package kr.co.dormerex.nanoframe.management.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.dormerex.nanoframe.management.util.file.FileUtil;
import kr.co.dormerex.nanoframe.management.util.string.StringUtil;
import kr.co.dormerex.nanoframe.management.util.thread.ThreadPool;
import kr.co.dormerex.nanoframe.management.util.xml.XmlUtil;

import org.jdom.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file, string, XML and thread-pool helpers.
 */
public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void splitsPackagesAndJoinsNames() {
		// split drops empty tokens, so "a,b,," gives [a, b], and a null input gives an empty list
		// rather than an error.
		assertEquals(Arrays.asList("a", "b"), StringUtil.split("a,b,,", ","));
		assertEquals(Collections.emptyList(), StringUtil.split(null, ","));
		assertEquals(Arrays.asList("a;version=\"[1,2)\"", "b"), StringUtil.getPackageList("a;version=\"[1,2)\",b"));
		assertEquals(Arrays.asList("a", ""), StringUtil.getPackageList("a,"));
		// Null and empty parts are skipped, and the rest are joined with dots. All-empty input
		// gives "".
		assertEquals("app.proc", StringUtil.connectString("app", null, "", "proc"));
		assertEquals("", StringUtil.connectString("", null));
		assertTrue(StringUtil.getErrorStack(new IllegalStateException("boom")).contains("IllegalStateException: boom"));
	}

	@Test
	public void generatesLaunchScript() {
		Map<String, String> sys = Collections.singletonMap("proc", "P1");
		Map<String, String> env = Collections.singletonMap("LANG", "C");
		// LinkedHashMap keeps insertion order, so the options appear in the asserted order.
		Map<String, String> xx = new LinkedHashMap<String, String>();
		xx.put("UseG1GC", "+");
		xx.put("MaxPermSize", "256m");
		Map<String, String> x = new LinkedHashMap<String, String>();
		x.put("ms", "512m");
		x.put("rs", "");
		x.put("loggc", "gc.log");
		String script = StringUtil.generateScript("A", "G", "/lib", "/osgi", "5000", sys, env, xx, x);
		String sep = File.separator;
		assertTrue(script, script.contains("export LANG=C"));
		// A "+" value becomes the prefix in -XX:+UseG1GC, and other XX values follow "=". X values
		// are appended directly, an empty one gives -Xrs, and loggc takes a colon. The jar path is
		// lib/common/org.eclipse.osgi.jar, and the configuration is the osgi home plus the
		// application name.
		assertTrue(script, script.contains("java -Dnanoframe.application=A -Dnanoframe.applicationgroup=G -Dproc=P1 "
				+ "-XX:+UseG1GC -XX:MaxPermSize=256m -Xms512m -Xrs -Xloggc:gc.log "
				+ "-jar /lib" + sep + "common" + sep + "org.eclipse.osgi.jar -console 5000 -configuration /osgi" + sep + "A &"));
		String noPort = StringUtil.generateScript("A", "G", "/lib", "/osgi", "", sys, env, xx, x);
		// An empty port leaves -console with no number.
		assertTrue(noPort, noPort.contains("-console -configuration"));
	}

	@Test
	public void listsAndWritesFiles() throws Exception {
		// Layout: top.jar at the top, common/org.eclipse.osgi.jar, G/sub/app.jar and H/other.jar.
		File lib = tmp.newFolder("lib");
		new File(lib, "common").mkdir();
		new File(lib, "common/org.eclipse.osgi.jar").createNewFile();
		new File(lib, "G/sub").mkdirs();
		new File(lib, "H").mkdir();
		new File(lib, "top.jar").createNewFile();
		new File(lib, "G/sub/app.jar").createNewFile();
		new File(lib, "H/other.jar").createNewFile();
		// For group G, only top.jar and the recursive contents of G are listed, while common and H
		// are skipped. The list is sorted because listFiles order is unspecified.
		List<String> names = FileUtil.getApplicationFileNames(lib.getPath(), "G");
		Collections.sort(names);
		assertEquals(Arrays.asList(new File(lib, "G/sub/app.jar").getAbsolutePath(), new File(lib, "top.jar").getAbsolutePath()), names);
		assertEquals(Arrays.asList("top.jar"), FileUtil.getFileNames(lib.getPath(), false));
		// The full recursive walk counts all 4 files.
		assertEquals(4, FileUtil.getAllFileNames(lib.getPath()).size());
		try {
			FileUtil.getFileNames(new File(lib, "none").getPath(), true);
			fail();
		} catch (RuntimeException expected) {
		}

		// The double slash checks that empty segments are dropped. The path must be absolute,
		// because checkDirExists rebuilds it from the root.
		String deep = tmp.getRoot().getAbsolutePath() + "/a//b/c";
		FileUtil.checkDirExists(deep);
		assertTrue(new File(deep).isDirectory());
		File written = FileUtil.writeFile(deep + "/x.txt", "hello");
		// writeFile always appends the platform line separator after the contents.
		assertEquals("hello" + System.getProperty("line.separator"), new String(Files.readAllBytes(written.toPath())));
		assertTrue(FileUtil.checkFileExist(deep));
	}

	@Test
	public void readsXml() throws Exception {
		Document doc = XmlUtil.stringToDocument("<root><apps><A>3</A></apps></root>");
		assertEquals("3", XmlUtil.getElementValue(doc, "//root/apps/A"));
		assertNull(XmlUtil.getElement(doc, "//root/none"));
		// Malformed XML yields null rather than an exception.
		assertNull(XmlUtil.stringToDocument("<root>"));
		XmlUtil.setElement(doc, "//root/apps", XmlUtil.createElement("B", 4));
		XmlUtil.setElementValue(doc, "//root/apps/A", "5");
		// The regex strips any XML declaration and the whitespace after it, so only the element
		// tree is compared.
		assertEquals("<root><apps><A>5</A><B>4</B></apps></root>",
				XmlUtil.documentToString(doc).replaceAll("<\\?xml[^>]*>\\s*", "").trim());
		String file = tmp.newFile("doc.xml").getPath();
		XmlUtil.writeXmlFile(doc, file);
		// After writeXmlFile returns, this process must hold no descriptor on the file.
		assertFalse(isOpen(file));
		assertEquals("4", XmlUtil.getElementValue(XmlUtil.readXmlFile(file), "//apps/B"));
	}

	/**
	 * Whether this process holds the file open, from the links in /proc/self/fd.
	 */
	static boolean isOpen(String file) throws IOException {
		// Relies on Linux /proc. Each entry is a symlink to an open file, and entries that vanish
		// while being read are skipped.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).toString().equals(new File(file).getCanonicalPath()))
					return true;
			} catch (IOException closed) {
			}
		}
		return false;
	}

	@Test
	public void readsInternalButNotExternalEntities() throws Exception {
		File secret = tmp.newFile("secret.txt");
		Files.write(secret.toPath(), "secret".getBytes());
		// The internal entity expands to "inner" and the external one points at the temp file. The
		// expected text is "inner" alone, whether the XML is parsed from a string or from a file.
		String xml = "<!DOCTYPE r [<!ENTITY in \"inner\"><!ENTITY out SYSTEM \"" + secret.toURI() + "\">]><r>&in;&out;</r>";
		assertEquals("inner", XmlUtil.stringToDocument(xml).getRootElement().getText());
		File file = tmp.newFile("entities.xml");
		Files.write(file.toPath(), xml.getBytes());
		assertEquals("inner", XmlUtil.readXmlFile(file.getPath()).getRootElement().getText());
	}

	/**
	 * The timeout ends the test if the blocked submitter is never released.
	 */
	@Test(timeout = 20000)
	public void callerWaitsWhenPoolAndQueueAreFull() throws Exception {
		final ThreadPool pool = new ThreadPool();
		// One worker and a queue of one: the first task occupies the worker, the second waits in
		// the queue, and the third has no place.
		pool.setCorePoolSize(1);
		pool.setMaxPoolSize(1);
		pool.setQueueSize(1);
		pool.initialize();
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicInteger done = new AtomicInteger();
		final Runnable task = new Runnable() {
			public void run() {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
				done.incrementAndGet();
			}
		};
		pool.execute(task);
		pool.execute(task);
		final CountDownLatch submitted = new CountDownLatch(1);
		new Thread() {
			public void run() {
				pool.execute(task);
				submitted.countDown();
			}
		}.start();
		// The third submit runs on its own thread. If its latch is still unset after 1200 ms,
		// execute is blocking the caller instead of rejecting the task or running it.
		assertFalse("the third task must wait for a free worker", submitted.await(1200, TimeUnit.MILLISECONDS));
		release.countDown();
		assertTrue(submitted.await(10, TimeUnit.SECONDS));
		// The test waits until all three tasks have run, including the one whose submit was
		// blocked.
		while (done.get() < 3) {
			Thread.sleep(50);
		}
	}
}
