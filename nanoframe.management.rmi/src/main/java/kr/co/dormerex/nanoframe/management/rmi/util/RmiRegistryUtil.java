package kr.co.dormerex.nanoframe.management.rmi.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

/**
 * RMI Registry 유틸리티
 */
public class RmiRegistryUtil {
    /**
     * 해당 포트에 locate rmi registry를 location 혹은 생성한다.
     *
     * @param rmiRegistryPort
     * @param createRegistry
     * @param permanent
     *
     * @exception RemoteException
     */
    public static void locateRmiRegistry(int rmiRegistryPort, boolean createRegistry, boolean permanent) throws RemoteException {
        // checkPortOpen returns true when the port is already bound. The port is then accepted
        // only if a registry answers list(); any failure means another process owns it.
        if (RmiRegistryUtil.checkPortOpen(rmiRegistryPort)) {
            try {
                Registry rmiRegistry = getRmiRegistry("localhost", rmiRegistryPort);
                rmiRegistry.list();
            }
            catch (Exception ex) {
                throw new RemoteException("Port(" + rmiRegistryPort + ") is already used by another process", ex);
            }
        }
        else if (createRegistry) {
            // If the port is free and createRegistry is false, nothing is started and no error is
            // raised.
            runRmiRegistry(rmiRegistryPort, permanent);
        }
    }

    /**
     * 해당 포트에 RMI Registry를 생성한다.
     *
     * @param port
     * @param permanent
     *
     * @exception RemoteException
     */
    private static void runRmiRegistry(int port, boolean permanent) throws RemoteException {
        if (permanent) {
            // os.name picks the shell: cmd /c on Windows, sh -c elsewhere. rmiregistry must be on
            // that shell's PATH.
            String os = System.getProperty("os.name");
            List<String> cmdList = new ArrayList<String>();
            if (os.contains("Windows")){
                cmdList.add("cmd");
                cmdList.add("/c");
            }else{
                cmdList.add("sh");
                cmdList.add("-c");
            }
            cmdList.add("rmiregistry " + String.valueOf(port));
            try {
                Process registry = new ProcessBuilder(cmdList).start();
                // The external registry is a separate OS process that outlives this JVM. The pause
                // gives it time to bind; a shell that has already ended could not run it.
                Thread.sleep(1000);
                if (!registry.isAlive())
                    throw new IOException("rmiregistry ended with exit code " + registry.exitValue());
            }
            catch (Exception ex) {
                throw new RemoteException("Could not start rmiregistry on port " + port, ex);
            }
        }
        else {
            // This registry lives inside this JVM and ends with it.
            LocateRegistry.createRegistry(port);
        }
    }

    /**
     * Locate the RMI Registry of the given ip, port
     *
     * @param ip
     * @param rmiRegistryPort
     * @return
     * @throws RemoteException
     */
    public static Registry getRmiRegistry(String ip, int rmiRegistryPort) throws RemoteException {
        return LocateRegistry.getRegistry(ip, rmiRegistryPort);
    }

    /**
     * 해당 포트가 Open되어 있는지 체크한다.
     *
     * @param port
     * @return
     */
    public static boolean checkPortOpen(int port) {
        // Binding succeeds only on a free port, so true means in use. Any IOException counts as in
        // use.
        boolean isOpen = true;
        try {
            ServerSocket sock = new ServerSocket(port);
            sock.close();
            isOpen = false;
        }
        catch (IOException ex) {
            // binding failed: the port is already in use
        }
        return isOpen;
    }
}
