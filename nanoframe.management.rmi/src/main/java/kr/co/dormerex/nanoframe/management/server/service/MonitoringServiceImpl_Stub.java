/*
 * Acts as the client-side RMI proxy for the monitoring service, forwarding each of its three calls
 * through the inherited remote reference with a Method resolved once at class load and a fixed
 * operation hash. Only getResourceUsage returns data, cast from the Object that invoke yields,
 * while the other two discard the result. Runtime and remote exceptions pass through unchanged and
 * other checked ones are wrapped in UnexpectedException, the same as in the bundle stub.
 */
package kr.co.dormerex.nanoframe.management.server.service;

public final class MonitoringServiceImpl_Stub
    extends java.rmi.server.RemoteStub
    implements kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_chageOsgiPort_0;
    private static java.lang.reflect.Method $method_getResourceUsage_1;
    private static java.lang.reflect.Method $method_reportMonitoring_2;
    static java.lang.Class monitoringServiceClass;
    static java.lang.Class processClass;
    /**
     * Only reportMonitoring takes a List; getMethod must match the raw interface type, since
     * element types are not part of the lookup.
     */
    static java.lang.Class listClass;
    
    static {
	try {
	    // The name is looked up exactly as spelled, so it must equal the interface method's name
	    // character for character or this lookup throws NoSuchMethodException.
	    $method_chageOsgiPort_0 = (monitoringServiceClass !=null ? monitoringServiceClass : (monitoringServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"))).getMethod("chageOsgiPort", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	    $method_getResourceUsage_1 = (monitoringServiceClass !=null ? monitoringServiceClass : (monitoringServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"))).getMethod("getResourceUsage", new java.lang.Class[] {(processClass !=null ? processClass : (processClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")))});
	    $method_reportMonitoring_2 = (monitoringServiceClass !=null ? monitoringServiceClass : (monitoringServiceClass = loadClass("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"))).getMethod("reportMonitoring", new java.lang.Class[] {(listClass !=null ? listClass : (listClass = loadClass("java.util.List")))});
	} catch (java.lang.NoSuchMethodException e) {
	    // Converting to an Error lets the static block avoid a checked throws clause and makes
	    // loading this class fail at once.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }
    
    /**
     * The superclass stores the reference as the protected ref field used by each forwarding
     * method.
     */
    public MonitoringServiceImpl_Stub(java.rmi.server.RemoteRef remoteRef) {
	super(remoteRef);
    }
    
    public void chageOsgiPort(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    ref.invoke(this, $method_chageOsgiPort_0, new java.lang.Object[] {process}, -7487024232955145235L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage getResourceUsage(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws java.rmi.RemoteException {
	try {
	    // The cast assumes the server returned a ResourceUsage or null; a null result passes the
	    // cast and is returned as is.
	    kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage ret = (kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage) ref.invoke(this, $method_getResourceUsage_1, new java.lang.Object[] {process}, 6076139152769229790L);
	    return ret;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void reportMonitoring(java.util.List processList) throws java.rmi.RemoteException {
	try {
	    // The list travels as a single argument and is marshalled by RMI, so its elements must be
	    // serializable; an empty list is sent like any other.
	    ref.invoke(this, $method_reportMonitoring_2, new java.lang.Object[] {processList}, 4816389631745631762L);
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
	    // Class.forName resolves the name through this class's own loader, so the named types must
	    // be visible to it.
	    throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
    }
}
