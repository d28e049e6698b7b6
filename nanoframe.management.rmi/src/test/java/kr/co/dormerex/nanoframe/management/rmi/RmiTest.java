/*
 * Starts a real RMI registry on a free port through an anonymous RmiServer that exports a
 * recording ConnectionService. It then checks that connect and disconnect calls arrive over RMI
 * and that unregistering removes the binding. A second test covers error paths: calls before an IP
 * is set, and a port held by a non-RMI listener. The last test loads every generated _Stub class
 * against a proxy RemoteRef, which records the Method and hash that each stub call sends.
 */
package kr.co.dormerex.nanoframe.management.rmi;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.service.ConnectionService;
import kr.co.dormerex.nanoframe.management.rmi.util.RmiRegistryUtil;
import kr.co.dormerex.nanoframe.management.rmi.util.RmiServiceUtil;

import org.junit.Test;

/**
 * The registry and service helpers, RmiServer, and the static stubs.
 */
public class RmiTest {

	/**
	 * Records every connect and disconnect that reaches it over RMI.
	 */
	public static class Connections implements ConnectionService {
		final List<String> calls = new ArrayList<String>();

		public void connect(String module, String ip, int port) {
			calls.add("connect " + module + " " + ip + " " + port);
		}

		public void disconnect(String module, String ip) {
			calls.add("disconnect " + module + " " + ip);
		}
	}

	/**
	 * Binds port 0 so the OS picks an unused port, then closes the socket so the registry can bind
	 * that port.
	 */
	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Test
	public void serverExportsBindsConnectsAndUnbinds() throws Exception {
		final Connections connections = new Connections();
		RmiServer server = new RmiServer() {
			public void setServiceObj() throws RemoteException, UnknownHostException {
				addServiceObj(ServiceName.SERVER_CONNECTION_SERVICE, connections);
			}
		};
		int port = freePort();
		server.setLocalRmiRegistryPort(port);
		server.setLocalRmiServicePort(0);
		server.setPermanentRmiRegistry(false);
		server.setServerIp("localhost");
		// The server's registry port is the local one, so connectToServer reaches the registry
		// this test just started.
		server.setServerRmiRegistryPort(port);
		server.setServiceObj();
		server.registerServices();
		assertTrue(RmiRegistryUtil.checkPortOpen(port));

		server.connectToServer("agent");
		server.disconnectFromServer("agent");
		String ip = java.net.InetAddress.getLocalHost().getHostAddress();
		// The agent reports the host's own address and the local registry port. For example, with
		// port 40000 the first entry reads "connect agent <ip> 40000".
		assertEquals("[connect agent " + ip + " " + port + ", disconnect agent " + ip + "]", connections.calls.toString());

		server.unregisterServices();
		// NotBoundException, not a connection error, shows that the registry is still running and
		// only the name is gone.
		try {
			RmiServiceUtil.getService("localhost", port, ServiceName.SERVER_CONNECTION_SERVICE);
			fail();
		} catch (NotBoundException expected) {
		}
		// A registry already on the port is reused.
		RmiRegistryUtil.locateRmiRegistry(port, true, false);
	}

	@Test
	public void exportAndRegistryErrors() throws Exception {
		RmiServer server = new RmiServer() {
			public void setServiceObj() {
			}
		};
		// No server IP was set on this instance, so exporting a service must fail with
		// UnknownHostException.
		try {
			server.addServiceObj(ServiceName.AGENT_PROCESS_SERVICE, new Connections());
			fail();
		} catch (UnknownHostException expected) {
		}
		try {
			server.connectToServer("agent");
			fail();
		} catch (RuntimeException expected) {
		}
		// A plain socket that accepts and closes each connection holds the port. The port is open
		// but answers nothing as a registry, so locateRmiRegistry must report it as taken.
		final ServerSocket other = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					while (true)
						other.accept().close();
				} catch (Exception closed) {
				}
			}
		}.start();
		try {
			RmiRegistryUtil.locateRmiRegistry(other.getLocalPort(), true, false);
			fail();
		} catch (RemoteException expected) {
			assertTrue(expected.getMessage().contains("already used by another process"));
		} finally {
			// Closing the socket makes accept throw, which ends the loop in the helper thread.
			other.close();
		}
	}

	/**
	 * Every static stub must pass, for each call, the Method of that call and the hash the
	 * receiving RMI runtime computes for it.
	 */
	@Test
	public void stubsSendTheReceiversMethodHashes() throws Exception {
		// This is the JDK's internal routine for RMI method hashes. It is reached by reflection
		// because it is not public API.
		Method computeHash = Class.forName("sun.rmi.server.Util").getMethod("computeMethodHash", Method.class);
		final List<Object[]> sent = new ArrayList<Object[]>();
		// Every RemoteRef method returns null. Only the four-argument invoke(Remote, Method,
		// Object[], long) is recorded, as its Method and its hash.
		RemoteRef ref = (RemoteRef) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {RemoteRef.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("invoke") && args.length == 4)
							sent.add(new Object[] {args[1], args[3]});
						return null;
					}
				});
		// This assumes the classes are loaded from a directory, since stubClasses walks it with
		// listFiles.
		File root = new File(RmiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		int stubs = 0, calls = 0;
		for (String name : stubClasses(root, "")) {
			Class<?> stubClass = Class.forName(name);
			Remote stub = (Remote) stubClass.getConstructor(RemoteRef.class).newInstance(ref);
			stubs++;
			for (Method method : stubClass.getDeclaredMethods()) {
				// Only public instance methods are remote calls. The static loadClass helper is
				// skipped.
				if (!Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers()))
					continue;
				sent.clear();
				// Reference parameters get null. Long parameters get 0, because reflection cannot
				// pass null for a primitive.
				Object[] args = new Object[method.getParameterTypes().length];
				for (int i = 0; i < args.length; i++)
					args[i] = method.getParameterTypes()[i] == long.class ? Long.valueOf(0) : null;
				method.invoke(stub, args);
				assertEquals(name + "." + method.getName(), 1, sent.size());
				Method remote = (Method) sent.get(0)[0];
				assertEquals(name, method.getName(), remote.getName());
				assertArrayEquals(name, method.getParameterTypes(), remote.getParameterTypes());
				// For ProcessServiceImpl_Stub.killProcess, the sent -994976188412234297L must
				// equal computeMethodHash of ProcessService.killProcess(Process).
				assertEquals(name + "." + method.getName(), computeHash.invoke(null, remote), sent.get(0)[1]);
				calls++;
			}
		}
		// These counts pin the current set of stubs. ProcessServiceImpl_Stub supplies 5 of the 58
		// calls, and adding or removing any stub or method changes them.
		assertEquals(13, stubs);
		assertEquals(58, calls);
	}

	/**
	 * Directory names become the dotted package prefix. For example, kr/co/X_Stub.class yields
	 * kr.co.X_Stub.
	 */
	private static List<String> stubClasses(File dir, String pkg) {
		List<String> names = new ArrayList<String>();
		for (File file : dir.listFiles()) {
			if (file.isDirectory())
				names.addAll(stubClasses(file, pkg + file.getName() + "."));
			else if (file.getName().endsWith("_Stub.class"))
				names.add(pkg + file.getName().replace(".class", ""));
		}
		return names;
	}
}
