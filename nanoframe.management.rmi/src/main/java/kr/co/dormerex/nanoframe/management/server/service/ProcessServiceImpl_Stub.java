/*
 * Acts as the client-side RMI proxy for the process service: all five operations take a single
 * Process and are forwarded through the inherited remote reference, using a Method found in the
 * static initializer and a fixed operation hash. Because every lookup shares the same parameter
 * type, processClass is loaded on the first lookup and reused by the remaining four.
 * getProcessInfo returns a JDOM Document built on the remote side, while the other four return
 * nothing. Runtime and remote exceptions reach callers unchanged, and other checked exceptions are
 * wrapped in UnexpectedException.
 */
package kr.co.dormerex.nanoframe.management.server.service;

public final class ProcessServiceImpl_Stub
    extends java.rmi.server.RemoteStub
    implements kr.co.dormerex.nanoframe.management.rmi.service.ProcessService
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_getProcessInfo_0;
    private static java.lang.reflect.Method $method_killProcess_1;
    private static java.lang.reflect.Method $method_startCompleted_2;
    private static java.lang.reflect.Method $method_startProcess_3;
    private static java.lang.reflect.Method $method_stopProcess_4;
    static java.lang.Class processServiceClass;
    /**
     * Filled during the first getMethod lookup and reused by the other four, so Class.forName runs
     * once for each of these two fields.
     */
    static java.lang.Class processClass;
    
    static {
	// If the interface lacks any of the five signatures, initialization stops at that lookup,
	// later ones are never resolved, and the class cannot be used at all.
	try {
	    $method_getProcessInfo_0 = (processServiceClass !=null ? processServiceClass : (processServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("getProcessInfo", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	    $method_killProcess_1 = (processServiceClass !=null ? processServiceClass : (processServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("killProcess", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	    $method_startCompleted_2 = (processServiceClass !=null ? processServiceClass : (processServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("startCompleted", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	    $method_startProcess_3 = (processServiceClass !=null ? processServiceClass : (processServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("startProcess", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	    $method_stopProcess_4 = (processServiceClass !=null ? processServiceClass : (processServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("stopProcess", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }
    
    /**
     * The superclass keeps this reference as the protected ref field that each method below
     * invokes through.
     */
    public ProcessServiceImpl_Stub(java.rmi.server.RemoteRef remoteRef) {
	super(remoteRef);
    }
    
    public org.jdom.Document getProcessInfo(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    // The Document is deserialized by RMI and cast from Object; a different type would surface
	    // as a ClassCastException, which the first catch passes on unchanged.
	    org.jdom.Document ret = (org.jdom.Document) ref.invoke(this, $method_getProcessInfo_0, new java.lang.Object[] {process}, -3159636221223483259L);
	    return ret;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void killProcess(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    // invoke's return value is ignored; the caller learns of success only by the method
	    // returning without an exception.
	    ref.invoke(this, $method_killProcess_1, new java.lang.Object[] {process}, -994976188412234297L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void startCompleted(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    // Each call is independent: this stub enforces no order among startProcess,
	    // startCompleted, stopProcess and killProcess, so any sequencing is left to the caller or
	    // to the server.
	    ref.invoke(this, $method_startCompleted_2, new java.lang.Object[] {process}, 4640478789769320618L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void startProcess(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    // The Process argument is marshalled by RMI, so it must be serializable for the call to
	    // reach the server.
	    ref.invoke(this, $method_startProcess_3, new java.lang.Object[] {process}, -1523111509249638955L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void stopProcess(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    ref.invoke(this, $method_stopProcess_4, new java.lang.Object[] {process}, -3955788472889955818L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // Lazily resolved classes used for the reflective method lookups above.
    static java.lang.Class loadClass(java.lang.String className) {
	try {
	    // Class.forName uses the loader that loaded this stub, so the service interface and
	    // Process must be visible to it.
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException ex) {
	    // Rethrown as an Error because the static initializer cannot propagate a checked
	    // ClassNotFoundException, so class loading fails at once.
	    throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
    }
}
