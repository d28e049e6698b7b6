/*
 * Client-side proxy for the remote UserService. Each interface method packs its arguments into an
 * Object array and hands them, with a reflected Method and a fixed long identifier, to the
 * RemoteRef inherited from RemoteStub, which carries the call to the server object. The static
 * initializer resolves all nine Method objects once, when the class loads, using the class$ helper
 * and the lazily filled Class fields, and every later call reuses them. Exceptions end in one of
 * three ways: runtime and remote exceptions pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException because the interface declares only RemoteException.
 */
package kr.co.dormerex.nanoframe.management.server.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.deploy.DeployPath;
import kr.co.dormerex.nanoframe.management.rmi.info.user.User;
import kr.co.dormerex.nanoframe.management.rmi.service.server.UserService;

/**
 * Final, so no subclass can change the pairing of Method and identifier used below; its only
 * instance state is the ref inherited from RemoteStub.
 */
public final class UserServiceImpl_Stub
    extends RemoteStub
    implements UserService
{
    /**
     * A stub reaches clients by serialization, so this version must match between the copies of
     * the class on the sending and receiving sides.
     */
    private static final long serialVersionUID = 2L;
    /**
     * One Method per remote operation, each set once in the static block. The suffixes 0 to 8
     * follow the operation names alphabetically and play no part in dispatch.
     */
    private static Method $method_addDeployPath_0;
    private static Method $method_addUser_1;
    private static Method $method_changePassword_2;
    private static Method $method_getAllUsers_3;
    private static Method $method_login_4;
    private static Method $method_logout_5;
    private static Method $method_modifyDeployPath_6;
    private static Method $method_removeDeployPath_7;
    private static Method $method_removeUser_8;
    /**
     * Class cache filled on first need through class$. It stays null until then, which is why
     * every use in the static block tests for null before loading.
     */
    static Class class$kr$co$aim$nanoframe$management$rmi$service$server$UserService;
    static Class class$java$lang$String;
    static Class class$kr$co$aim$nanoframe$management$rmi$info$deploy$DeployPath;
    static Class class$kr$co$aim$nanoframe$management$rmi$info$user$User;

    static {
        // getMethod matches a public method by name and exact parameter types in order, so a
        // renamed or retyped interface method ends up in the NoSuchMethodException catch below.
        try {
            // Two Strings then a DeployPath: the first String test loads and stores the Class, and
            // the second finds it already set.
            $method_addDeployPath_0 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("addDeployPath", (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$kr$co$aim$nanoframe$management$rmi$info$deploy$DeployPath != null ? class$kr$co$aim$nanoframe$management$rmi$info$deploy$DeployPath : (class$kr$co$aim$nanoframe$management$rmi$info$deploy$DeployPath = class$("kr.co.dormerex.nanoframe.management.rmi.info.deploy.DeployPath"))));
            $method_addUser_1 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("addUser", (class$kr$co$aim$nanoframe$management$rmi$info$user$User != null ? class$kr$co$aim$nanoframe$management$rmi$info$user$User : (class$kr$co$aim$nanoframe$management$rmi$info$user$User = class$("kr.co.dormerex.nanoframe.management.rmi.info.user.User"))));
            $method_changePassword_2 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("changePassword", (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
            // An empty Class array selects the zero-argument getAllUsers.
            $method_getAllUsers_3 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("getAllUsers", new Class[] {});
            $method_login_4 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("login", (class$kr$co$aim$nanoframe$management$rmi$info$user$User != null ? class$kr$co$aim$nanoframe$management$rmi$info$user$User : (class$kr$co$aim$nanoframe$management$rmi$info$user$User = class$("kr.co.dormerex.nanoframe.management.rmi.info.user.User"))));
            $method_logout_5 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("logout", (class$kr$co$aim$nanoframe$management$rmi$info$user$User != null ? class$kr$co$aim$nanoframe$management$rmi$info$user$User : (class$kr$co$aim$nanoframe$management$rmi$info$user$User = class$("kr.co.dormerex.nanoframe.management.rmi.info.user.User"))));
            $method_modifyDeployPath_6 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("modifyDeployPath", (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$kr$co$aim$nanoframe$management$rmi$info$deploy$DeployPath != null ? class$kr$co$aim$nanoframe$management$rmi$info$deploy$DeployPath : (class$kr$co$aim$nanoframe$management$rmi$info$deploy$DeployPath = class$("kr.co.dormerex.nanoframe.management.rmi.info.deploy.DeployPath"))));
            $method_removeDeployPath_7 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("removeDeployPath", (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
            $method_removeUser_8 = (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService != null ? class$kr$co$aim$nanoframe$management$rmi$service$server$UserService : (class$kr$co$aim$nanoframe$management$rmi$service$server$UserService = class$("kr.co.dormerex.nanoframe.management.rmi.service.server.UserService"))).getMethod("removeUser", (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
        }
        catch (NoSuchMethodException e) {
            // Being an Error, this leaves class initialization unwrapped, and any later attempt to
            // use the class gets NoClassDefFoundError, so a stub that disagrees with its interface
            // is never instantiated.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RemoteRef identifies the remote object and performs the transport; every method below
     * calls it through the inherited ref field.
     */
    public UserServiceImpl_Stub(final RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * The argument array must follow the Method's parameter order, because the values are sent by
     * position; swapping osgiPackage and userId here would go unnoticed at compile time.
     */
    public void addDeployPath(final String osgiPackage, final String userId, final DeployPath deployPath) throws RemoteException {
        try {
            // The long tells the remote side which operation is meant and must stay paired with
            // this Method; invoke's result is ignored because the operation is void.
            super.ref.invoke(this, UserServiceImpl_Stub.$method_addDeployPath_0, new Object[] { osgiPackage, userId, deployPath }, 2187314049761638991L);
        }
        catch (RuntimeException ex) {
            // Unchecked exceptions, whether raised locally or reported from the call, are rethrown
            // untouched before the general catch can wrap them.
            throw ex;
        }
        catch (RemoteException ex) {
            // RemoteException covers transport failures and is the only checked type the interface
            // allows.
            throw ex;
        }
        catch (Exception ex) {
            // Anything else is a checked exception the interface does not declare; wrapping it
            // lets it propagate, with the original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addUser(final User user) throws RemoteException {
        try {
            // The single User goes in a one-slot array; a null user still occupies that slot.
            super.ref.invoke(this, UserServiceImpl_Stub.$method_addUser_1, new Object[] { user }, -3833344850420525938L);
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

    public void changePassword(final String userId, final String newPassword) throws RemoteException {
        try {
            // userId comes before newPassword to match the Method's parameter order.
            super.ref.invoke(this, UserServiceImpl_Stub.$method_changePassword_2, new Object[] { userId, newPassword }, 3371408562921172722L);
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

    public List getAllUsers() throws RemoteException {
        try {
            // A null params array is passed because getAllUsers takes no arguments. The reply is
            // cast to a raw List, so element types are not checked here; a non-List reply throws
            // ClassCastException, which the RuntimeException branch rethrows.
            return (List)super.ref.invoke(this, UserServiceImpl_Stub.$method_getAllUsers_3, null, -8085499765165193171L);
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

    public void login(final User user) throws RemoteException {
        try {
            // login and logout differ only in their Method and identifier, so these two values
            // alone decide which operation the server runs.
            super.ref.invoke(this, UserServiceImpl_Stub.$method_login_4, new Object[] { user }, -2754931076823487662L);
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

    public void logout(final User user) throws RemoteException {
        try {
            super.ref.invoke(this, UserServiceImpl_Stub.$method_logout_5, new Object[] { user }, -5589310355123184261L);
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

    public void modifyDeployPath(final String osgiPackage, final String userId, final DeployPath deployPath) throws RemoteException {
        try {
            // This has the same argument shape as addDeployPath, so only the Method and identifier
            // tell the two operations apart.
            super.ref.invoke(this, UserServiceImpl_Stub.$method_modifyDeployPath_6, new Object[] { osgiPackage, userId, deployPath }, 46426004122686040L);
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

    public void removeDeployPath(final String osgiPackage, final String userId) throws RemoteException {
        try {
            super.ref.invoke(this, UserServiceImpl_Stub.$method_removeDeployPath_7, new Object[] { osgiPackage, userId }, -3241973897364359910L);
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

    public void removeUser(final String userId) throws RemoteException {
        try {
            super.ref.invoke(this, UserServiceImpl_Stub.$method_removeUser_8, new Object[] { userId }, -1295514908828761734L);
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
     * Loads a class by name through Class.forName with this class's loader. A missing class
     * becomes NoClassDefFoundError carrying only the message, so stub initialization fails rather
     * than continuing with a null Class.
     */
    static Class class$(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
