/*
 * Tests nanoframe's messaging adaptors, event bus and BPEL repository together, in a Spring
 * context built over an embedded Equinox framework. start boots the framework and gives its
 * context to BundleUtil, so service lookups work. It then writes the BPEL folder and publishes its
 * path in test.bpel.dir before core-test.xml loads. The tests share the framework, the context and
 * the recorder. NAME_ASCENDING ordering decides which state each test inherits, and z_ shuts down
 * the context's listeners, so it has to sort last.
 */
package kr.co.dormerex.nanoframe;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import kr.co.dormerex.nanoflow.core.activity.BpelProcess;
import kr.co.dormerex.nanoframe.esb.tibco.CMRequester;
import kr.co.dormerex.nanoframe.esb.tibco.CMessageConfUtil;
import kr.co.dormerex.nanoframe.esb.tibco.DQListener;
import kr.co.dormerex.nanoframe.esb.tibco.DefaultRequester;
import kr.co.dormerex.nanoframe.esb.tibco.FTListener;
import kr.co.dormerex.nanoframe.event.BundleMessageEventAdaptor;
import kr.co.dormerex.nanoframe.exception.nanoFrameErrorSignal;
import kr.co.dormerex.nanoframe.fos.nanoflow.BpelExRepository;
import kr.co.dormerex.nanoframe.management.util.xml.XmlUtil;
import kr.co.dormerex.nanoframe.util.bundle.BundleUtil;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.jdom.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * The adaptors, the event bus and the BPEL repository as Spring creates them, on the
 * Rendezvous replacement, with OSGi lookups in an embedded Equinox. The last test closes the
 * listeners.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreTest {
	/**
	 * Static so that ServiceExporter can register each bean in this framework while Spring is
	 * still building the context.
	 */
	static Framework framework;
	static GenericXmlApplicationContext context;
	/**
	 * Temporary folder of BPEL files that g_executeRuns... rewrites while the repository watches
	 * it.
	 */
	static File bpels;
	/**
	 * Bean from the context whose events list every messaging test polls and checks.
	 */
	static Recorder recorder;

	@BeforeClass
	public static void start() throws Exception {
		// Fresh storage each run, so the framework starts with no bundles persisted by an earlier
		// run.
		File storage = Files.createTempDirectory("equinox").toFile();
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", storage.getAbsolutePath());
		framework = new EquinoxFactory().newFramework(config);
		framework.start();
		// Must come before the context is built: BundleUtil keeps this context in a static field,
		// and every lookup it makes goes through that field.
		new BundleUtil().start(framework.getBundleContext());

		bpels = Files.createTempDirectory("bpels").toFile();
		// Two valid processes, one malformed document and one file without the .bpel ending.
		// g_executeRuns expects only dispatching.bpel and other.bpel to be registered.
		write("dispatching.bpel", "<process><receive/><reply/></process>");
		write("other.bpel", "<process/>");
		write("broken.bpel", "<process>");
		write("notes.txt", "not a bpel");
		System.setProperty("test.bpel.dir", bpels.getAbsolutePath());
		// The system property is set first so that the XML configuration can resolve the folder
		// while it loads.
		context = new GenericXmlApplicationContext("classpath:core-test.xml");
		recorder = context.getBean(Recorder.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		context.close();
		framework.stop();
	}

	/**
	 * Creates or overwrites one file in the BPEL folder.
	 */
	static void write(String name, String text) throws Exception {
		Files.write(new File(bpels, name).toPath(), text.getBytes());
	}

	/**
	 * Polls up to 100 times at 100 ms each, about ten seconds, then fails with the events seen so
	 * far in the message.
	 */
	static void await(String event) throws InterruptedException {
		for (int i = 0; i < 100 && !recorder.events.contains(event); i++)
			Thread.sleep(100);
		assertTrue(event + " in " + recorder.events, recorder.events.contains(event));
	}

	@Test
	public void a_subscribeListenerDeliversToRegisteredEventsOnce() throws Exception {
		recorder.bind(null, null);
		context.getBean(BundleMessageEventAdaptor.class).registerEvent("recorder", "subscriber");
		// Clearing after registration drops anything recorded earlier, so the exact-list check
		// below sees only this send.
		recorder.events.clear();
		context.getBean("requester", DefaultRequester.class).send("hello");
		await("subscriber:hello");
		// Waits past the first delivery so that a duplicate copy would have time to arrive and
		// break the equality check.
		Thread.sleep(300);
		assertEquals(Arrays.asList("subscriber:hello"), recorder.events);
	}

	@Test
	public void b_requesterGetsTheReplyOrNullOnTimeout() {
		DefaultRequester requester = context.getBean("requester", DefaultRequester.class);
		// Recorder answers through the replier bean with a re: prefix, so ping comes back as
		// re:ping.
		assertEquals("re:ping", requester.sendRequest("ping"));

		long start = System.currentTimeMillis();
		// No one answers this subject. The 950 to 1900 ms window expects the 500 ms timeout to be
		// raised to one second, with null returned.
		assertNull(requester.sendRequest("NOBODY.HOME", "ping", 500));
		long waited = System.currentTimeMillis() - start;
		assertTrue("500 ms is raised to one second: " + waited, waited >= 950 && waited < 1900);

		try {
			// Sending an Integer must be rejected with the InvalidMessageType code.
			requester.send(Integer.valueOf(1));
			fail();
		} catch (nanoFrameErrorSignal expected) {
			assertEquals("InvalidMessageType", expected.getCode());
		}
	}

	@Test
	public void c_requesterPoolTakesTransportsInTurn() throws Exception {
		// Created outside Spring, so afterPropertiesSet is called by hand to initialise the
		// requester.
		DefaultRequester pooled = new DefaultRequester();
		pooled.setTransportSize(3);
		pooled.setSendSubjectName("TEST.SUB.POOL");
		pooled.afterPropertiesSet();
		Object first = pooled.getTp();
		// With transportSize 3, three calls give three distinct transports and the fourth wraps
		// round to the first.
		assertEquals(3, new HashSet<Object>(Arrays.asList(first, pooled.getTp(), pooled.getTp())).size());
		assertSame(first, pooled.getTp());
		assertEquals("re:pool", pooled.sendRequest("pool"));
	}

	@Test
	public void d_dqWorkersShareTheCertifiedQueue() throws Exception {
		recorder.events.clear();
		CMRequester requester = context.getBean(CMRequester.class);
		// Four sends, job0 to job3. The await below expects even jobs at dqA and odd jobs at dqB.
		for (int i = 0; i < 4; i++)
			requester.send("job" + i);
		for (int i = 0; i < 4; i++)
			await((i % 2 == 0 ? "dqA:job" : "dqB:job") + i);
		// Exactly four events means no job reached both workers.
		assertEquals(4, recorder.events.size());
		// Recorder replies to dq requests with a done: prefix through the receiving listener.
		assertEquals("done:work", requester.sendRequest("work"));
		assertEquals("DQ.TEST.DQ", context.getBean("dqA", DQListener.class).getQueueName());
	}

	@Test
	public void d_unconfirmedCertifiedMessageIsReportedAfterItsTimeLimit() throws Exception {
		final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
		// Captures every log4j event from CMRequester whose message starts with [RV ADVISORY],
		// recording its level and text.
		Logger.getLogger(CMRequester.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (String.valueOf(event.getMessage()).startsWith("[RV ADVISORY]"))
					errors.add(event.getLevel() + " " + event.getMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		DQListener silent = new DQListener();
		silent.setSubjectName("TEST.UNCONFIRMED");
		// Explicit confirmation is switched on but nothing confirms. With a one-second time limit,
		// the requester is expected to log exactly one ERROR advisory naming DELIVERY.FAILED for
		// this subject.
		silent.setExplicitConfirm(true);
		silent.afterPropertiesSet();
		CMRequester requester = new CMRequester();
		requester.setSendSubjectName("TEST.UNCONFIRMED");
		requester.setTimeLimit(1);
		requester.afterPropertiesSet();
		requester.send("lost");
		// Polls up to 50 × 100 ms, five seconds, for the advisory.
		for (int i = 0; i < 50 && errors.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(1, errors.size());
		assertTrue(errors.get(0), errors.get(0).startsWith("ERROR [RV ADVISORY]") && errors.get(0).contains("DELIVERY.FAILED.TEST.UNCONFIRMED"));
		// Both are closed here because they were made outside the shared context.
		silent.unListen();
		requester.close();
	}

	@Test
	public void e_dqRulesOnQueueNameAndHeartbeat() throws Exception {
		DQListener listener = new DQListener();
		listener.setSubjectName("RULE.Q.*");
		listener.afterPropertiesSet();
		// A trailing * in the subject becomes All in the queue name: RULE.Q.* gives DQ.RULE.Q.All.
		assertEquals("DQ.RULE.Q.All", listener.getQueueName());
		listener.unListen();

		DQListener wrong = new DQListener();
		wrong.setSubjectName("RULE.Q");
		// With subject RULE.Q and a scheduler heartbeat of 5, afterPropertiesSet must reject the
		// listener with InvalidParameter.
		wrong.setSchedulerHeartbeat(5);
		try {
			wrong.afterPropertiesSet();
			fail();
		} catch (nanoFrameErrorSignal expected) {
			assertEquals("InvalidParameter", expected.getCode());
		}
	}

	@Test
	public void f_ftListenerForwardsOnlyWhileActive() throws Exception {
		FTListener ft = context.getBean("ft", FTListener.class);
		// Recorder records each onFTAction call as ft active=..., so this waits for the context's
		// ft member to take the active role.
		await("ft active=true");
		assertTrue(ft.isActivated());
		DefaultRequester requester = context.getBean("requester", DefaultRequester.class);
		requester.send("TEST.FT", "one");
		await("ft:one");

		FTListener heavier = new FTListener();
		heavier.setSubjectName("TEST.FT");
		// A second member on TEST.FT with weight 20 is expected to take over. ft then deactivates,
		// and its messages stop reaching the recorder.
		heavier.setWeightValue(20);
		heavier.setApplicationContext(context);
		heavier.afterPropertiesSet();
		await("ft active=false");
		assertFalse(ft.isActivated());
		requester.send("TEST.FT", "two");
		// Half a second for a delivery that must not happen.
		Thread.sleep(500);
		assertFalse(recorder.events.contains("ft:two"));
		heavier.unListen();
	}

	@Test
	public void g_executeRunsTheRootBpelAndTheRepositoryFollowsItsFolder() throws Exception {
		BpelExRepository repository = context.getBean(BpelExRepository.class);
		Map<QName, BpelProcess> registered = repository.getRegisteredBpelProcesses();
		QName dispatching = new QName("http://bpel.dormerex.co.kr/bpelj/", "dispatching.bpel");
		QName other = new QName("http://bpel.dormerex.co.kr/bpelj/", "other.bpel");
		QName added = new QName("http://bpel.dormerex.co.kr/bpelj/", "added.bpel");
		// broken.bpel fails to parse and notes.txt lacks the .bpel ending, so only two keys are
		// registered.
		assertEquals(new HashSet<QName>(Arrays.asList(dispatching, other)), registered.keySet());

		// execute comes from the event template. The test expects one process run through the
		// manager and no failed run.
		recorder.execute(new Object[] {"data"});
		for (int i = 0; i < 50 && repository.getBpelProcessManager().getExecutedBpelProcessSize() == 0; i++)
			Thread.sleep(100);
		assertEquals(1, repository.getBpelProcessManager().getExecutedBpelProcessSize());
		assertEquals(0, repository.getBpelProcessManager().getExceptionBpelProcessSize());

		// Relies on registered being the repository's live map: the loops below see the watcher's
		// changes without fetching the map again.
		BpelProcess unchanged = registered.get(dispatching);
		BpelProcess before = registered.get(other);
		write("other.bpel", "<process><invoke/></process>");
		// Moving the timestamp five seconds ahead makes FileWatcher see a different lastModified,
		// even if the rewrite lands in the same clock tick.
		new File(bpels, "other.bpel").setLastModified(System.currentTimeMillis() + 5000);
		write("added.bpel", "<process/>");
		new File(bpels, "broken.bpel").delete();
		// Up to five seconds for other.bpel to be replaced by a new process object and for
		// added.bpel to be registered.
		for (int i = 0; i < 50 && (registered.get(other) == before || !registered.containsKey(added)); i++)
			Thread.sleep(100);
		assertNotSame(before, registered.get(other));
		// dispatching.bpel was not touched, so its process object must still be the same instance.
		assertSame(unchanged, registered.get(dispatching));
		assertTrue(registered.containsKey(added));

		new File(bpels, "added.bpel").delete();
		for (int i = 0; i < 50 && registered.containsKey(added); i++)
			Thread.sleep(100);
		assertFalse(registered.containsKey(added));

		// The folder again holds only dispatching.bpel, other.bpel and notes.txt, so reload must
		// produce the original two keys.
		repository.reload();
		assertEquals(new HashSet<QName>(Arrays.asList(dispatching, other)), registered.keySet());
	}

	/**
	 * Builds an exploded bundle directory with a minimal manifest and writes the name and content
	 * pairs under META-INF/bpels. bpels must have an even length, or bpels[i + 1] runs past the
	 * end.
	 */
	static File bpelBundle(String symbolicName, String... bpels) throws Exception {
		File dir = Files.createTempDirectory("bundle").toFile();
		File bpelDir = new File(dir, "META-INF/bpels");
		bpelDir.mkdirs();
		Files.write(new File(dir, "META-INF/MANIFEST.MF").toPath(),
				("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: " + symbolicName + "\n").getBytes());
		for (int i = 0; i < bpels.length; i += 2)
			Files.write(new File(bpelDir, bpels[i]).toPath(), bpels[i + 1].getBytes());
		return dir;
	}

	@Test
	public void g_repositoryFallsBackToBundleEntries() throws Exception {
		File dir = bpelBundle("bpels", "inner.bpel", "<process/>", "broken.BPEL", "<process>");
		File bpelDir = new File(dir, "META-INF/bpels");
		// Installing by reference: keeps the directory in place, so bundle entries map to these
		// files on disk and the paths can be compared canonically.
		Bundle bundle = framework.getBundleContext().installBundle("reference:" + dir.toURI());

		assertEquals(bpelDir.getCanonicalFile(), BundleUtil.getBundleResource(bundle, "/META-INF/bpels").getCanonicalFile());
		assertNull(BundleUtil.getBundleResource(bundle, "/none"));
		List<File> all = new ArrayList<File>();
		List<String> failed = new ArrayList<String>();
		// Both entries match .BPEL regardless of case and both are added to all. broken.BPEL fails
		// to parse, giving one document, two files and one failure.
		assertEquals(1, BundleUtil.getBundleBpels(bundle, "/META-INF/bpels", all, failed).size());
		assertEquals(2, all.size());
		assertEquals(1, failed.size());

		// the files of the first name's bundle, then the repository's own bundle's entries for a
		// name that no bundle has
		Bundle own = framework.getBundleContext().installBundle("reference:" + bpelBundle("own", "own.bpel", "<process/>").toURI());
		// Started so that it has a bundle context to give the repository.
		own.start();
		BpelExRepository repository = new BpelExRepository();
		repository.setBundleContext(own.getBundleContext());
		repository.setBundleSymbolicNameList(new ArrayList<String>(Arrays.asList("bpels", "nosuch")));
		repository.setBpelWatch(false);
		repository.init();
		// broken.BPEL is missing from the keys because it failed to parse.
		assertEquals(new HashSet<QName>(Arrays.asList(new QName("http://bpel.dormerex.co.kr/bpelj/", "inner.bpel"),
				new QName("http://bpel.dormerex.co.kr/bpelj/", "own.bpel"))), repository.getRegisteredBpelProcesses().keySet());
	}

	@Test
	public void h_confUtilFallsBack() {
		// ORDER is 3, STOCK is not numeric, PAY repeats 3, and MES holds only a Listen element
		// listing 01,05.
		Document doc = XmlUtil.stringToDocument("<multicastgroup><apps><ORDER>3</ORDER><STOCK>x</STOCK>"
				+ "<PAY>3</PAY><MES><Listen>01,05</Listen></MES></apps></multicastgroup>");
		assertEquals(Arrays.asList("01", "05"), CMessageConfUtil.getListenSessionList(doc, "MES"));
		// An application with no Listen entry falls back to sessions 01 and 02.
		assertEquals(Arrays.asList("01", "02"), CMessageConfUtil.getListenSessionList(doc, "NONE"));
		// Names are matched regardless of case, so order finds ORDER's 3.
		assertEquals(3, CMessageConfUtil.getRequesterSessionId(doc, "order"));
		// A value that is not numeric, and a missing application, both give the default 1.
		assertEquals(1, CMessageConfUtil.getRequesterSessionId(doc, "STOCK"));
		assertEquals(1, CMessageConfUtil.getRequesterSessionId(doc, "NONE"));
		// Three values for four applications: PAY's 3 repeats ORDER's and is listed once, and MES,
		// which holds only an element, adds an empty text.
		assertEquals(Arrays.asList("3", "x", ""), CMessageConfUtil.getRequesterSessionId(doc));
		Document empty = XmlUtil.stringToDocument("<multicastgroup/>");
		assertEquals(1, CMessageConfUtil.getRequesterSessionId(empty, "ORDER"));
		assertEquals(Collections.emptyList(), CMessageConfUtil.getRequesterSessionId(empty));
	}

	@Test
	public void z_terminateClosesEveryListener() throws Exception {
		// terminate is expected to close every listener, so a later send reaches nothing. That is
		// why this test must sort last.
		context.getBean(BundleMessageEventAdaptor.class).terminate();
		recorder.events.clear();
		context.getBean("requester", DefaultRequester.class).send("late");
		Thread.sleep(500);
		assertEquals(Collections.emptyList(), recorder.events);
	}
}
