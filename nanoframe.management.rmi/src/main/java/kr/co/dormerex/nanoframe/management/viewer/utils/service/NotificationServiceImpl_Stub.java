/*
 * Client-side proxy for NotificationService with two operations: changeProcessState sends a
 * Process and notifyUser sends a String. Each goes through the inherited RemoteRef with its
 * reflected Method and a fixed long identifier. Both Method objects are resolved once in the
 * static initializer. Runtime and remote exceptions pass through, and other checked ones are
 * wrapped in UnexpectedException.
 */
package kr.co.dormerex.nanoframe.management.viewer.utils.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import kr.co.dormerex.nanoframe.management.rmi.service.ui.NotificationService;

public final class NotificationServiceImpl_Stub
    extends RemoteStub
    implements NotificationService
{
    private static final long serialVersionUID = 2L;
    /**
     * Set once during class initialization and shared by all instances; each is paired with its
     * own identifier in the calls below.
     */
    private static Method $method_changeProcessState_0;
    private static Method $method_notifyUser_1;
    static Class class$kr$co$aim$nanoframe$management$rmi$service$ui$NotificationService;
    static Class class$kr$co$aim$nanoframe$management$rmi$info$application$Process;
    static Class class$java$lang$String;

    static {
        try {
            $method_changeProcessState_0 = (class$kr$co$aim$nanoframe$management$rmi$service$ui$NotificationService != null ? class$kr$co$aim$nanoframe$management$rmi$service$ui$NotificationService : (class$kr$co$aim$nanoframe$management$rmi$service$ui$NotificationService = class$("kr.co.dormerex.nanoframe.management.rmi.service.ui.NotificationService"))).getMethod("changeProcessState", (class$kr$co$aim$nanoframe$management$rmi$info$application$Process != null ? class$kr$co$aim$nanoframe$management$rmi$info$application$Process : (class$kr$co$aim$nanoframe$management$rmi$info$application$Process = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process"))));
            $method_notifyUser_1 = (class$kr$co$aim$nanoframe$management$rmi$service$ui$NotificationService != null ? class$kr$co$aim$nanoframe$management$rmi$service$ui$NotificationService : (class$kr$co$aim$nanoframe$management$rmi$service$ui$NotificationService = class$("kr.co.dormerex.nanoframe.management.rmi.service.ui.NotificationService"))).getMethod("notifyUser", (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
        }
        catch (NoSuchMethodException e) {
            // An Error raised here aborts class initialization, so later uses of the class fail
            // with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    public NotificationServiceImpl_Stub(final RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * The parameter type is fully qualified because java.lang.Process is implicitly imported, and
     * the simple name would otherwise resolve to it and no longer match the interface.
     */
    public void changeProcessState(final kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws RemoteException {
        try {
            // The Process is the sole array element; any result from invoke is dropped because the
            // operation is void.
            super.ref.invoke(this, NotificationServiceImpl_Stub.$method_changeProcessState_0, new Object[] { process }, 240265974519591553L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the static initializer needs no
     * separate catch for it.
     */
    static Class class$(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void notifyUser(final String message) throws RemoteException {
        try {
            // The message string is sent as the only argument under this operation's own
            // identifier.
            super.ref.invoke(this, NotificationServiceImpl_Stub.$method_notifyUser_1, new Object[] { message }, -5651328467450541125L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
