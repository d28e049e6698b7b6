/*
 * Acts as the client-side proxy for ApplicationService, turning each interface call into a remote
 * invocation through the RemoteRef that RemoteStub holds. The static initializer resolves the
 * fourteen interface methods once, when the class loads. Each method then passes four things to
 * ref.invoke: its cached Method, its arguments packed in an Object[] in parameter order, and a
 * fixed long that the remote side uses to select the operation. Results are cast to the declared
 * return type, and failures are sorted into runtime exceptions, RemoteException, or
 * UnexpectedException. Instances keep no state beyond the RemoteRef, so they share only the static
 * Method and Class caches.
 */
package kr.co.dormerex.nanoframe.management.server.service;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Application;
import kr.co.dormerex.nanoframe.management.rmi.info.application.ApplicationInfo;
import kr.co.dormerex.nanoframe.management.rmi.info.application.ProcessGroup;
import kr.co.dormerex.nanoframe.management.rmi.info.application.Server;
import kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService;

/**
 * Declared final and implements every ApplicationService method, so a caller holding the interface
 * type reaches the remote object only through these forwarding methods.
 */
public final class ApplicationServiceImpl_Stub
    extends RemoteStub
    implements ApplicationService
{
    /**
     * Serialization version of the stub, which travels between JVMs as a serialized object; both
     * sides must agree on it or deserialization fails.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only in the static initializer and read on every call, so once the class has
     * initialized these are never null.
     */
    private static java.lang.reflect.Method addApplicationMethod;
    private static java.lang.reflect.Method addProcessMethod;
    private static java.lang.reflect.Method addProcessGroupMethod;
    private static java.lang.reflect.Method addServerMethod;
    private static java.lang.reflect.Method getApplicationInfoMethod;
    private static java.lang.reflect.Method getServerInfoByIpMethod;
    private static java.lang.reflect.Method modifyApplicationMethod;
    private static java.lang.reflect.Method modifyProcessMethod;
    private static java.lang.reflect.Method modifyProcessGroupMethod;
    private static java.lang.reflect.Method modifyServerMethod;
    private static java.lang.reflect.Method removeApplicationMethod;
    private static java.lang.reflect.Method removeProcessMethod;
    private static java.lang.reflect.Method removeProcessGroupMethod;
    private static java.lang.reflect.Method removeServerMethod;
    
    /**
     * Package-private caches that start as null; the ternary at each use loads a class only on its
     * first reference, so ApplicationService is loaded once even though it appears fourteen times.
     */
    static Class applicationServiceClass;
    static Class applicationClass;
    static Class processClass;
    static Class processGroupClass;
    static Class serverClass;
    static Class stringClass;
    
    static {
	// If the interface no longer declares any of these signatures, the whole class fails to
	// initialize, rather than failing later on that one call.
	try {
	    // getMethod matches exact parameter types, so addApplication is found only while it still
	    // takes a single Application; changing that signature makes this lookup throw
	    // NoSuchMethodException.
	    addApplicationMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("addApplication", new Class[] { ((applicationClass != null) ? applicationClass : (applicationClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Application"))) });
	    addProcessMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("addProcess", new Class[] { ((processClass != null) ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))) });
	    addProcessGroupMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("addProcessGroup", new Class[] { ((processGroupClass != null) ? processGroupClass : (processGroupClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.ProcessGroup"))) });
	    addServerMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("addServer", new Class[] { ((serverClass != null) ? serverClass : (serverClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Server"))) });
	    // The empty Class array matches the no-argument getApplicationInfo.
	    getApplicationInfoMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("getApplicationInfo", new Class[] {  });
	    getServerInfoByIpMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("getServerInfoByIp", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
	    // Application is listed twice because modifyApplication takes two Application parameters;
	    // the order here has to match the interface declaration.
	    modifyApplicationMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("modifyApplication", new Class[] { ((applicationClass != null) ? applicationClass : (applicationClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Application"))), ((applicationClass != null) ? applicationClass : (applicationClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Application"))) });
	    modifyProcessMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("modifyProcess", new Class[] { ((processClass != null) ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))), ((processClass != null) ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))) });
	    modifyProcessGroupMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("modifyProcessGroup", new Class[] { ((processGroupClass != null) ? processGroupClass : (processGroupClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.ProcessGroup"))), ((processGroupClass != null) ? processGroupClass : (processGroupClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.ProcessGroup"))) });
	    modifyServerMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("modifyServer", new Class[] { ((serverClass != null) ? serverClass : (serverClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Server"))), ((serverClass != null) ? serverClass : (serverClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Server"))) });
	    removeApplicationMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("removeApplication", new Class[] { ((applicationClass != null) ? applicationClass : (applicationClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Application"))) });
	    removeProcessMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("removeProcess", new Class[] { ((processClass != null) ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))) });
	    removeProcessGroupMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("removeProcessGroup", new Class[] { ((processGroupClass != null) ? processGroupClass : (processGroupClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.ProcessGroup"))) });
	    removeServerMethod = ((applicationServiceClass != null) ? applicationServiceClass : (applicationServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.server.ApplicationService"))).getMethod("removeServer", new Class[] { ((serverClass != null) ? serverClass : (serverClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Server"))) });
	} catch (NoSuchMethodException e) {
	    // Rethrows as an Error, so a signature mismatch aborts class initialization: the first use
	    // sees this NoSuchMethodError, and later uses get NoClassDefFoundError.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    /**
     * The RemoteRef is kept by RemoteStub as the inherited ref field, which every method below
     * uses for its invocation.
     */
    public ApplicationServiceImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public void addApplication(Application application)
	throws RemoteException
    {
	try {
	    // The single argument is boxed into the array that is sent to the remote side; the long
	    // constant belongs to this method and must stay paired with addApplicationMethod.
	    ref.invoke(this, addApplicationMethod, new Object[] { application }, 1802361209940981348L);
	} catch (RuntimeException e) {
	    // Catch order matters here: unchecked failures pass through unchanged, and RemoteException
	    // must come before Exception because it is a subclass, so the reverse order would not
	    // compile.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // The method declares only RemoteException, so any other checked exception is wrapped in
	    // UnexpectedException; that class is itself a RemoteException, which keeps the declared
	    // contract.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void addProcess(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process)
	throws RemoteException
    {
	try {
	    ref.invoke(this, addProcessMethod, new Object[] { process }, 5917763492230458407L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void addProcessGroup(ProcessGroup processGroup)
	throws RemoteException
    {
	try {
	    ref.invoke(this, addProcessGroupMethod, new Object[] { processGroup }, 6346413228407528238L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void addServer(Server server)
	throws RemoteException
    {
	try {
	    ref.invoke(this, addServerMethod, new Object[] { server }, 2406990928968805050L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so it can be used inside the
     * initializer expressions, where only NoSuchMethodException is caught; a missing class
     * therefore also aborts initialization.
     */
    static Class loadClass(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
    public ApplicationInfo getApplicationInfo()
	throws RemoteException
    {
	try {
	    // Passes null instead of an empty array because there are no parameters. The reply arrives
	    // as Object, and if it is not an ApplicationInfo the cast throws ClassCastException, which
	    // leaves through the RuntimeException clause unchanged.
	    return (ApplicationInfo) ref.invoke(this, getApplicationInfoMethod, null, 620429234218525884L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public Server getServerInfoByIp(String serverIp)
	throws RemoteException
    {
	try {
	    // serverIp is the only argument; the reply is cast to Server in the same way as
	    // getApplicationInfo.
	    return (Server) ref.invoke(this, getServerInfoByIpMethod, new Object[] { serverIp }, 7860108302389693412L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void modifyApplication(Application modApplication, Application application)
	throws RemoteException
    {
	try {
	    // Both objects go to the remote side in the order listed in the array, so swapping them
	    // here would swap the two parameters there as well.
	    ref.invoke(this, modifyApplicationMethod, new Object[] { modApplication, application }, -7231889316317908304L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void modifyProcess(kr.co.dormerex.nanoframe.management.rmi.info.application.Process modProcess, kr.co.dormerex.nanoframe.management.rmi.info.application.Process process)
	throws RemoteException
    {
	try {
	    // Same two-argument pattern as modifyApplication, using the Process type and its own
	    // constant.
	    ref.invoke(this, modifyProcessMethod, new Object[] { modProcess, process }, -1885715113254335858L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void modifyProcessGroup(ProcessGroup modProcessGroup, ProcessGroup processGroup)
	throws RemoteException
    {
	try {
	    // Sends both ProcessGroup arguments in declared order under this method's own constant.
	    ref.invoke(this, modifyProcessGroupMethod, new Object[] { modProcessGroup, processGroup }, -2315354261533297902L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void modifyServer(Server modServer, Server server)
	throws RemoteException
    {
	try {
	    // Sends both Server arguments in declared order; the wrapping rules match every other
	    // method.
	    ref.invoke(this, modifyServerMethod, new Object[] { modServer, server }, -8142563686928205723L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void removeApplication(Application application)
	throws RemoteException
    {
	try {
	    // Sends the single Application to the remote side; there is no return value, so success is
	    // simply the absence of an exception.
	    ref.invoke(this, removeApplicationMethod, new Object[] { application }, -7747579749460863426L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void removeProcess(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process)
	throws RemoteException
    {
	try {
	    // Same single-argument forwarding as removeApplication, for a Process.
	    ref.invoke(this, removeProcessMethod, new Object[] { process }, -3692616102236833541L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void removeProcessGroup(ProcessGroup processGroup)
	throws RemoteException
    {
	try {
	    // Forwards one ProcessGroup under its own constant, with the same exception sorting as
	    // every other method.
	    ref.invoke(this, removeProcessGroupMethod, new Object[] { processGroup }, -7420289597113303882L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void removeServer(Server server)
	throws RemoteException
    {
	try {
	    // Forwards one Server; it is the last of the fourteen methods resolved in the static
	    // initializer.
	    ref.invoke(this, removeServerMethod, new Object[] { server }, 5239830298132439438L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
