/*
 * Builds a small server, application, group and process tree, sends it through Java serialization
 * and checks that name lookups still resolve on the copy. It also checks the exact messages of
 * failed lookups and duplicate servers, and the add and remove calls of the deploy-path and user
 * collections. Each test builds its own tree, so no state is shared between tests.
 */
package kr.co.dormerex.nanoframe.management.rmi;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Application;
import kr.co.dormerex.nanoframe.management.rmi.info.application.ApplicationInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.application.ProcessGroup;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Server;
import kr.co.dormerex.nanoframe.management.rmi.info.deploy.DeployItem;
import kr.co.dormerex.nanoframe.management.rmi.info.deploy.DeployPath;
import kr.co.dormerex.nanoframe.management.rmi.info.user.User;
import kr.co.dormerex.nanoframe.management.rmi.info.user.UserInfo;

import org.junit.Test;

/**
 * The serializable model and its lookups.
 */
public class ModelTest {

	/**
	 * Only the name is set, since every lookup below goes by name.
	 */
	private static Process process(String name) {
		Process process = new Process();
		process.setName(name);
		return process;
	}

	private static ApplicationInfo tree() {
		ProcessGroup group = new ProcessGroup();
		group.setName("G");
		group.addProcess(process("P1"));
		Application app = new Application();
		app.setName("A");
		app.addProcessGroup(group);
		// P0 belongs to the application itself, outside any group, so lookups reach it with an
		// empty group name.
		app.addProcess(process("P0"));
		Server server = new Server();
		server.setName("S");
		server.setIp("10.0.0.1");
		server.addApplication(app);
		ApplicationInfo info = new ApplicationInfo();
		info.addServer(server);
		return info;
	}

	@Test
	public void treeTravelsAndResolves() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(tree());
		ApplicationInfo info = (ApplicationInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals("P1", info.getProcess("S", "A", "G", "P1").getName());
		// An empty group name selects the application's own processes, which is how P0 is found.
		assertEquals("P0", info.getProcess("S", "A", "", "P0").getName());
		assertEquals("P1", info.getServer("S").getProcess("A", "G", "P1").getName());
		assertNull(info.getServer("S").getProcess("A", null, "P1"));
		// Both lookup routes must return the same instance from the deserialized copy, not two
		// equal objects.
		assertSame(info.getProcessGroup("S", "A", "G").getProcess("P1"), info.getApplication("S", "A").getProcess("G", "P1"));
	}

	@Test
	public void lookupErrors() {
		ApplicationInfo info = tree();
		Server copy = new Server();
		copy.setName("S2");
		copy.setIp("10.0.0.1");
		// The copy has a new name but the same IP, and adding it must fail, so duplicates are
		// detected by IP.
		assertError("Duplicated IP(10.0.0.1)", info, copy, null);
		assertError("Server(X) not found", info, null, new String[] {"X", "A", "G", "P1"});
		assertError("Application(X) not found", info, null, new String[] {"S", "X", "G", "P1"});
		assertError("ProcessGroup(X) not found", info, null, new String[] {"S", "A", "X", "P1"});
		assertError("Process(X) not found", info, null, new String[] {"S", "A", "G", "X"});
		assertError("Process(P1) not found", info, null, new String[] {"S", "A", null, "P1"});
	}

	/**
	 * Passing a server tests addServiceObj-style insertion through addServer; passing null tests a
	 * four-part process lookup instead.
	 */
	private static void assertError(String message, ApplicationInfo info, Server server, String[] path) {
		try {
			if (server != null)
				info.addServer(server);
			else
				info.getProcess(path[0], path[1], path[2], path[3]);
			// The AssertionError from fail is an Error, not a RuntimeException, so the catch below
			// cannot swallow it.
			fail(message);
		} catch (RuntimeException ex) {
			assertEquals(message, ex.getMessage());
		}
	}

	@Test
	public void deployPathsAndUsers() {
		DeployPath deployPath = new DeployPath();
		DeployItem item = new DeployItem();
		item.setPath("/lib");
		deployPath.addLibPath(item);
		deployPath.addBpelPath(new DeployItem());
		// The test never names the item, yet it reports "libPath" once it is added as the lib
		// path.
		assertEquals("libPath", deployPath.getLibPath().getName());
		assertEquals("/lib", deployPath.getLibPath().getPath());
		// The bpel item was never set to checked, yet it reports isCheck as true.
		assertTrue(deployPath.getBpelPath().isCheck());
		deployPath.removeLibPath();
		assertNull(deployPath.getLibPath());
		assertNull(deployPath.getTargetPlatform());

		UserInfo users = new UserInfo();
		User user = new User();
		user.setId("admin");
		users.addUser(user);
		assertSame(user, users.getUser("admin"));
		users.removeUser(user);
		assertFalse(users.getUserIterator().hasNext());
	}
}
