/*
 * Client-side proxy for ProcessService: getProcessInfo, killProcess, startCompleted, startProcess
 * and stopProcess each take a Process and forward it through the RemoteRef passed to the
 * constructor, so the work happens in the remote JVM. The static initializer resolves all five
 * Method objects once, caching the interface and Process Class objects in static fields through
 * class$. Each call passes its Method, a one-element argument array and a fixed hash to
 * ref.invoke. getProcessInfo casts the reply to a JDOM Document; the others ignore it.
 */
package kr.co.dormerex.nanoframe.management.agent.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.service.ProcessService;

import org.jdom.Document;

public final class ProcessServiceImpl_Stub
    extends RemoteStub
    implements ProcessService {
    /**
     * Fixed so that a stub serialized by one JVM deserializes against this class in another; a
     * mismatch there raises InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once in the static initializer, which the JVM runs once under its class initialization
     * lock, so later calls from any thread see the resolved Methods.
     */
    private static Method $method_getProcessInfo_0;
    private static Method $method_killProcess_1;
    private static Method $method_startCompleted_2;
    private static Method $method_startProcess_3;
    private static Method $method_stopProcess_4;
    
    /**
     * Both caches start null; the first lookup stores the loaded Class, and the remaining four
     * lookups reuse it.
     */
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$service$ProcessService;
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$info$application$Process;
    
    static {
	try {
	    // Every lookup passes only the Process type, matching the single parameter that each of
	    // the five methods declares.
	    $method_getProcessInfo_0 = ((class$kr$co$aim$nanoframe$management$rmi$service$ProcessService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$ProcessService : (class$kr$co$aim$nanoframe$management$rmi$service$ProcessService = class$("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("getProcessInfo", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	    $method_killProcess_1 = ((class$kr$co$aim$nanoframe$management$rmi$service$ProcessService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$ProcessService : (class$kr$co$aim$nanoframe$management$rmi$service$ProcessService = class$("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("killProcess", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	    $method_startCompleted_2 = ((class$kr$co$aim$nanoframe$management$rmi$service$ProcessService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$ProcessService : (class$kr$co$aim$nanoframe$management$rmi$service$ProcessService = class$("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("startCompleted", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	    $method_startProcess_3 = ((class$kr$co$aim$nanoframe$management$rmi$service$ProcessService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$ProcessService : (class$kr$co$aim$nanoframe$management$rmi$service$ProcessService = class$("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("startProcess", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	    $method_stopProcess_4 = ((class$kr$co$aim$nanoframe$management$rmi$service$ProcessService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$ProcessService : (class$kr$co$aim$nanoframe$management$rmi$service$ProcessService = class$("kr.co.dormerex.nanoframe.management.rmi.service.ProcessService"))).getMethod("stopProcess", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	}
	catch (NoSuchMethodException ex) {
	    // Because this is an Error, it leaves class initialization unwrapped, and the stub class
	    // becomes unusable instead of failing later at call time.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    public ProcessServiceImpl_Stub(RemoteRef r) {
	// Stores the reference in the inherited ref field, which all five methods use.
	super(r);
    }
    
    public Document getProcessInfo(Process process)
    throws RemoteException {
	try {
	    // The hash identifies getProcessInfo to the remote side; the Document reply is
	    // unmarshalled on this side, so the JDOM classes must be on the caller's class path.
	    Object ret = ref.invoke(this, $method_getProcessInfo_0, new Object[] {process}, -3159636221223483259L);
	    return ((Document) ret);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Only checked exceptions other than RemoteException reach this clause; wrapping them
	    // keeps the method within the interface's throws clause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void killProcess(Process process)
    throws RemoteException {
	try {
	    // The reply is not used; the call returns once the remote side has finished, or throws if
	    // it failed.
	    ref.invoke(this, $method_killProcess_1, new Object[] {process}, -994976188412234297L);
	    return;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void startCompleted(Process process)
    throws RemoteException {
	try {
	    // startCompleted, startProcess and stopProcess follow the same pattern as killProcess and
	    // differ only in the Method and hash they pass.
	    ref.invoke(this, $method_startCompleted_2, new Object[] {process}, 4640478789769320618L);
	    return;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void startProcess(Process process)
    throws RemoteException {
	try {
	    ref.invoke(this, $method_startProcess_3, new Object[] {process}, -1523111509249638955L);
	    return;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void stopProcess(Process process)
    throws RemoteException {
	try {
	    ref.invoke(this, $method_stopProcess_4, new Object[] {process}, -3955788472889955818L);
	    return;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Converts ClassNotFoundException to NoClassDefFoundError, so the lazy cache expressions in
     * the static initializer need no checked-exception handling.
     */
    static Class class$(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
}
