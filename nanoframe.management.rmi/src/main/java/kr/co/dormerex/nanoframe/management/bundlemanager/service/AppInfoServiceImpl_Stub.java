/*
 * Client-side proxy for the application-info remote service: getApplicationInfo forwards the call
 * through the RemoteRef given to the constructor and returns the org.jdom Document that the remote
 * side sends back. The call depends on the Method object that the static initializer looks up on
 * the interface, because invoke is handed that Method.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import kr.co.dormerex.nanoframe.management.rmi.service.bundlemanager.AppInfoService;

import org.jdom.Document;

public final class AppInfoServiceImpl_Stub extends RemoteStub
  implements AppInfoService
{
  private static final long serialVersionUID = 2L;
  private static Method $method_getApplicationInfo_0;
  static Class appInfoServiceClass;

  public AppInfoServiceImpl_Stub(RemoteRef ref)
  {
    super(ref);
  }

  public Document getApplicationInfo()
    throws RemoteException
  {
    try
    {
      // The method takes no arguments, so null is passed instead of an array. The long is the
      // method hash that RemoteRef.invoke uses to name the operation, and the reply is cast to
      // Document.
      return (Document)this.ref.invoke(this, $method_getApplicationInfo_0, null, 1183889054855590504L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Checked exceptions other than RemoteException are wrapped here because the interface
      // method declares only RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // Resolves the remote interface methods once when the stub class is loaded.
  static
  {
    try
    {
      Class interfaceClass = appInfoServiceClass != null ? appInfoServiceClass : (appInfoServiceClass = class$("kr.co.dormerex.nanoframe.management.rmi.service.bundlemanager.AppInfoService"));
      $method_getApplicationInfo_0 = interfaceClass.getMethod("getApplicationInfo", new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
      // Turning the checked exception into an Error makes class initialization fail outright.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing interface class becomes an Error, which also aborts the static initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
