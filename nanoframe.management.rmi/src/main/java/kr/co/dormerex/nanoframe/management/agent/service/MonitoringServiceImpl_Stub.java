/*
 * Client-side proxy for MonitoringService: chageOsgiPort, getResourceUsage and reportMonitoring
 * each forward their argument through the RemoteRef passed to the constructor, and the remote side
 * runs the implementation. The three Method objects are looked up once in the static initializer,
 * with Class objects cached in static fields through class$. Every call passes its Method, its
 * argument array and a fixed hash to ref.invoke. RuntimeException and RemoteException reach the
 * caller unchanged, while other checked exceptions are wrapped in UnexpectedException.
 */
package kr.co.dormerex.nanoframe.management.agent.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage;
import kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService;

public final class MonitoringServiceImpl_Stub
    extends RemoteStub
    implements MonitoringService {
    /**
     * Keeps serialized stubs compatible between JVMs that hold this class; changing it makes
     * deserialization of stubs written with the old value fail.
     */
    private static final long serialVersionUID = 2;
    
    private static Method $method_chageOsgiPort_0;
    private static Method $method_getResourceUsage_1;
    private static Method $method_reportMonitoring_2;
    /**
     * Each cache field is null until the initializer first loads its class, and the later lookups
     * reuse it.
     */
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService;
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$info$application$Process;
    static java.lang.Class class$java$util$List;
    static {
	try {
	    $method_chageOsgiPort_0 = ((class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService : (class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService = class$("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"))).getMethod("chageOsgiPort", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	    $method_getResourceUsage_1 = ((class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService : (class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService = class$("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"))).getMethod("getResourceUsage", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	    // The lookup uses java.util.List because getMethod matches the declared parameter type
	    // exactly; an implementation class such as ArrayList would not find the method.
	    $method_reportMonitoring_2 = ((class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService : (class$kr$co$aim$nanoframe$management$rmi$service$MonitoringService = class$("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"))).getMethod("reportMonitoring", new Class[] {(class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	}
	catch (NoSuchMethodException ex) {
	    // Failing here stops class initialization, so a stub out of step with MonitoringService
	    // cannot be created at all.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    public MonitoringServiceImpl_Stub(RemoteRef r) {
	super(r);
    }
    
    public void chageOsgiPort(Process process)
    throws RemoteException {
	try {
	    // The hash argument identifies chageOsgiPort to the remote side, and nothing is returned.
	    ref.invoke(this, $method_chageOsgiPort_0, new Object[] {process}, -7487024232955145235L);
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
     * Only the static initializer calls this; its place between the remote methods has no effect
     * on behaviour.
     */
    static Class class$(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    public ResourceUsage getResourceUsage(Process process) throws RemoteException {
		try {
		    Object ret = ref.invoke(this, $method_getResourceUsage_1, new Object[] {process}, 6076139152769229790L);
		    // A null reply casts to null; a reply of another type raises ClassCastException, which
		    // the RuntimeException clause rethrows unchanged.
		    return ((ResourceUsage) ret);
		} catch (RuntimeException e) {
		    throw e;
		} catch (RemoteException e) {
		    throw e;
		} catch (Exception e) {
		    throw new UnexpectedException("undeclared checked exception", e);
		}
    }
    
    public void reportMonitoring(List processList) throws RemoteException {
		try {
		    // The whole list is sent as one argument, so each of its elements must be serializable
		    // or remote for the call to succeed.
		    ref.invoke(this, $method_reportMonitoring_2, new Object[] {processList}, 4816389631745631762L);
		    return;
		} catch (RuntimeException e) {
		    throw e;
		} catch (RemoteException e) {
		    throw e;
		} catch (Exception e) {
		    throw new UnexpectedException("undeclared checked exception", e);
		}
    }
}
