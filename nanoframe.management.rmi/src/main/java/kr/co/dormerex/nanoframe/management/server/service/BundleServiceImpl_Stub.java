/*
 * Acts as the client-side RMI proxy for the bundle service: each interface method packs its
 * arguments into an Object array and forwards them through the inherited remote reference,
 * together with a reflective Method and a fixed operation hash. The static initializer resolves
 * the four Method objects once, using loadClass and the cached Class fields, before any call can
 * run. Results come back as Object and are cast to the declared return type, and failures are
 * sorted so that only RuntimeException and RemoteException reach callers unwrapped.
 */
package kr.co.dormerex.nanoframe.management.server.service;

public final class BundleServiceImpl_Stub
    extends java.rmi.server.RemoteStub
    implements kr.co.dormerex.nanoframe.management.rmi.service.BundleService
{
    /**
     * Pinned so the serialized form of this stub stays compatible for as long as the value is left
     * unchanged.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Resolved once in the static initializer and passed to each invoke call; they are never null
     * after the class loads, because a failed lookup stops initialization.
     */
    private static java.lang.reflect.Method $method_getAllBundleState_0;
    private static java.lang.reflect.Method $method_getBundleInfo_1;
    private static java.lang.reflect.Method $method_startBundle_2;
    private static java.lang.reflect.Method $method_stopBundle_3;
    /**
     * Caches for loaded Class objects, filled on first use inside the static block so that
     * repeated lookups of the same type call Class.forName only once.
     */
    static java.lang.Class bundleServiceClass;
    static java.lang.Class processClass;
    static java.lang.Class stringClass;
    
    static {
	// A missing interface method becomes NoSuchMethodError here, so the stub fails when its class
	// initializes rather than on each later call.
	try {
	    $method_getAllBundleState_0 = (bundleServiceClass !=null ? bundleServiceClass : (bundleServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("getAllBundleState", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	    $method_getBundleInfo_1 = (bundleServiceClass !=null ? bundleServiceClass : (bundleServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("getBundleInfo", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))), (stringClass !=null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    // Long.TYPE selects the primitive long parameter, so the lookup matches
	    // startBundle(Process, long) and not a signature taking a boxed Long.
	    $method_startBundle_2 = (bundleServiceClass !=null ? bundleServiceClass : (bundleServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("startBundle", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))), java.lang.Long.TYPE});
	    $method_stopBundle_3 = (bundleServiceClass !=null ? bundleServiceClass : (bundleServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"))).getMethod("stopBundle", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))), java.lang.Long.TYPE});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }
    
    /**
     * The reference is kept by the superclass as the protected ref field, which every method below
     * calls invoke on.
     */
    public BundleServiceImpl_Stub(java.rmi.server.RemoteRef remoteRef) {
	super(remoteRef);
    }
    
    public java.util.List getAllBundleState(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    // The long argument is the operation hash that RemoteRef.invoke uses to identify the
	    // remote method; the returned Object is cast to List, and a ClassCastException here is a
	    // RuntimeException that the first catch passes on unchanged.
	    java.util.List ret = (java.util.List) ref.invoke(this, $method_getAllBundleState_0, new java.lang.Object[] {process}, 4680085841592385780L);
	    return ret;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo getBundleInfo(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process, java.lang.String bundleId) throws java.rmi.RemoteException {
	try {
	    // Unlike start and stop, this call identifies the bundle by a String, which is why its
	    // lookup in the static block uses String rather than Long.TYPE.
	    kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo ret = (kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo) ref.invoke(this, $method_getBundleInfo_1, new java.lang.Object[] {process, bundleId}, -7972954144734719998L);
	    return ret;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void startBundle(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process, long bundleId) throws java.rmi.RemoteException {
	try {
	    // The primitive id is boxed into a Long because invoke only takes an Object array; the
	    // method returns nothing, so invoke's result is discarded.
	    ref.invoke(this, $method_startBundle_2, new java.lang.Object[] {process, new java.lang.Long(bundleId)}, -6341434716629771791L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void stopBundle(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process, long bundleId) throws java.rmi.RemoteException {
	try {
	    ref.invoke(this, $method_stopBundle_3, new java.lang.Object[] {process, new java.lang.Long(bundleId)}, -4955276424994163333L);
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
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException ex) {
	    // Turns a missing class into an Error, so the static initializer, which only catches
	    // NoSuchMethodException, still aborts class loading without needing another checked catch.
	    throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
    }
}
