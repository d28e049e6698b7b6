/*
 * Client-side proxy for MonitoringItemService with a single method: setUpMonitoringItem sends its
 * Server argument through the RemoteRef given to the constructor and waits for the remote call to
 * finish. The static initializer resolves that Method once, and the call hands it to ref.invoke
 * together with a fixed hash.
 */
package kr.co.dormerex.nanoframe.management.agent.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Server;
import kr.co.dormerex.nanoframe.management.rmi.service.agent.MonitoringItemService;

public final class MonitoringItemServiceImpl_Stub
    extends RemoteStub
    implements MonitoringItemService {
    private static final long serialVersionUID = 2;
    
    private static Method $method_setUpMonitoringItem_0;
    
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$service$agent$MonitoringItemService;
    static java.lang.Class class$kr$co$aim$nanoframe$management$rmi$info$application$Server;
    
    static {
	try {
	    // The lookup uses the declared Server parameter type; if the interface no longer has this
	    // signature, class initialization fails with NoSuchMethodError.
	    $method_setUpMonitoringItem_0 = ((class$kr$co$aim$nanoframe$management$rmi$service$agent$MonitoringItemService != null) ? class$kr$co$aim$nanoframe$management$rmi$service$agent$MonitoringItemService : (class$kr$co$aim$nanoframe$management$rmi$service$agent$MonitoringItemService = class$("kr.co.dormerex.nanoframe.management.rmi.service.agent.MonitoringItemService"))).getMethod("setUpMonitoringItem", new Class[] {(class$kr$co$aim$nanoframe$management$rmi$info$application$Server != null) ? class$kr$co$aim$nanoframe$management$rmi$info$application$Server : (class$kr$co$aim$nanoframe$management$rmi$info$application$Server = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Server"))});
	}
	catch (NoSuchMethodException ex) {
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    public MonitoringItemServiceImpl_Stub(RemoteRef r) {
	super(r);
    }
    
    public void setUpMonitoringItem(Server server)
    throws RemoteException {
	try {
	    // The reply is ignored because the method is void; only exceptions come back to the
	    // caller.
	    ref.invoke(this, $method_setUpMonitoringItem_0, new Object[] {server}, -5469332103682614835L);
	    return;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Checked exceptions that the interface does not declare arrive wrapped in
	    // UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    static Class class$(String className) {
	// Loads the class by name, so a missing class shows up as NoClassDefFoundError during stub
	// initialization.
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
}
