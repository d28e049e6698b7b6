/*
 * Client-side proxy for BundleService: getAllBundleState, getBundleInfo, startBundle and
 * stopBundle each forward their arguments through the RemoteRef passed to the constructor, and the
 * remote JVM runs the real work. The static initializer resolves a reflective Method for each of
 * these four methods once, caching the interface and parameter Class objects in static fields
 * through class$. Each call passes its Method, an argument array and a fixed hash to ref.invoke,
 * then casts the reply to the declared return type. Callers see only runtime exceptions,
 * RemoteException or UnexpectedException.
 */
package kr.co.dormerex.nanoframe.management.agent.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo;
import kr.co.dormerex.nanoframe.management.rmi.service.BundleService;

public final class BundleServiceImpl_Stub
    extends RemoteStub
    implements BundleService {
    /**
     * Fixed so that a stub serialized in one JVM deserializes against this class in another; a
     * mismatch there raises InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once by the static initializer and never reassigned; each field is the Method that the
     * matching stub method passes to ref.invoke.
     */
    private static Method $method_getAllBundleState_0;
    private static Method $method_getBundleInfo_1;
    private static Method $method_startBundle_2;
    private static Method $method_stopBundle_3;
    
    /**
     * Each cache is null until the first lookup loads its class through class$; later lookups in
     * the initializer reuse the stored value.
     */
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$service$BundleService;
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$info$application$Process;
    static java.lang.Class class$java$lang$String;
    
    static {
	// Each parameter array must list the exact declared parameter types, because getMethod matches
	// them exactly; a mismatch ends in the catch below.
	try {
	    $method_getAllBundleState_0 = ((class$kr$co$aim$nanoframe$management$rmi$service$BundleService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$BundleService : (class$kr$co$aim$nanoframe$management$rmi$service$BundleService = class$("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("getAllBundleState", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))});
	    $method_getBundleInfo_1 = ((class$kr$co$aim$nanoframe$management$rmi$service$BundleService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$BundleService : (class$kr$co$aim$nanoframe$management$rmi$service$BundleService = class$("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("getBundleInfo", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // Long.TYPE is the primitive long, matching the long bundleId parameter. Long.class would
	    // not find the method.
	    $method_startBundle_2 = ((class$kr$co$aim$nanoframe$management$rmi$service$BundleService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$BundleService : (class$kr$co$aim$nanoframe$management$rmi$service$BundleService = class$("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("startBundle", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")), Long.TYPE});
	    $method_stopBundle_3 = ((class$kr$co$aim$nanoframe$management$rmi$service$BundleService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$BundleService : (class$kr$co$aim$nanoframe$management$rmi$service$BundleService = class$("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("stopBundle", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")), Long.TYPE});
	}
	catch (NoSuchMethodException ex) {
	    // Because this is an Error, it leaves class initialization unwrapped and the stub class
	    // stays unusable, so a stub out of step with BundleService fails here rather than on its
	    // first call.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    public BundleServiceImpl_Stub(RemoteRef r) {
	// The reference is kept in the inherited ref field, which every method below uses.
	super(r);
    }
    
    public List getAllBundleState(Process process)
    throws RemoteException
    {
	try {
            // The long argument is the hash that RemoteRef.invoke takes to identify this method to
            // the remote side; the one-element array carries the Process.
            Object ret = ref.invoke(this, $method_getAllBundleState_0, new Object[] {process}, 4680085841592385780L);
            // This is a raw List, as declared; a reply of another type throws ClassCastException,
            // which the first catch rethrows unchanged.
            return ((List) ret);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // The interface method does not declare any other checked exception, so it is wrapped in
	    // UnexpectedException, a RemoteException subclass that callers already handle.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public BundleInfo getBundleInfo(Process process, String bundleId)
    throws RemoteException {
	try {
	    // Arguments go in the order of the parameter list resolved for getBundleInfo: the Process
	    // first, then the String id.
	    Object ret = ref.invoke(this, $method_getBundleInfo_1, new Object[] {process, bundleId}, -7972954144734719998L);
	    return ((BundleInfo) ret);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void startBundle(Process process, long bundleId)
    throws RemoteException {
	try {
	    // The long id is boxed because invoke takes an Object array, while the Method still
	    // records the parameter as a primitive long.
	    ref.invoke(this, $method_startBundle_2, new Object[] {process, new Long(bundleId)}, -6341434716629771791L);
	    return;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void stopBundle(Process process, long bundleId)
    throws RemoteException {
	try {
	    ref.invoke(this, $method_stopBundle_3, new Object[] {process, new Long(bundleId)}, -4955276424994163333L);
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
     * Lets the static initializer load classes by name without declaring ClassNotFoundException; a
     * missing class becomes NoClassDefFoundError with the same message.
     */
    static Class class$(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
}
