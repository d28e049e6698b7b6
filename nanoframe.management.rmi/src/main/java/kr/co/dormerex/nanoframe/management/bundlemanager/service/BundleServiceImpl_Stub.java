/*
 * Client-side proxy for the bundle management remote service. Each of its four methods packs its
 * arguments into an Object array and forwards the call through the RemoteRef given to the
 * constructor, casting any reply to the declared return type. All four calls rely on Method
 * objects that the static initializer looks up on the interface, and those lookups share the
 * cached Process class. Every method handles exceptions the same way, so callers see only runtime
 * exceptions, RemoteException or UnexpectedException.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.bundle.BundleInfo;
import kr.co.dormerex.nanoframe.management.rmi.service.BundleService;

public final class BundleServiceImpl_Stub extends RemoteStub
  implements BundleService
{
  private static final long serialVersionUID = 2L;
  private static Method $method_getAllBundleState_1;
  private static Method $method_getBundleInfo_2;
  private static Method $method_startBundle_3;
  private static Method $method_stopBundle_0;
  /**
   * These class caches are filled by class$ during static initialization, so each class name is
   * loaded at most once.
   */
  static Class bundleServiceClass;
  static Class processClass;
  static Class stringClass;

  public BundleServiceImpl_Stub(RemoteRef ref)
  {
    super(ref);
  }

  public List getAllBundleState(Process process)
    throws RemoteException
  {
    try
    {
      // The reply is cast to a raw List, so the element types are not checked here.
      return (List)this.ref.invoke(this, $method_getAllBundleState_1, new Object[] { process }, 4680085841592385780L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      // This handler sits before the generic Exception handler, so a RemoteException, itself a
      // checked exception, is rethrown unchanged instead of being wrapped.
      throw e;
    }
    catch (Exception e)
    {
      // Wrapping is needed because the interface method declares only RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public BundleInfo getBundleInfo(Process process, String bundleId)
    throws RemoteException
  {
    try
    {
      // bundleId is a String here, unlike the long ids that startBundle and stopBundle take.
      return (BundleInfo)this.ref.invoke(this, $method_getBundleInfo_2, new Object[] { process, bundleId }, -7972954144734719998L);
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
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void startBundle(Process process, long bundleId)
    throws RemoteException
  {
    try
    {
      // The primitive long has to be boxed to fit in the Object array. The Method it is paired
      // with was resolved with Long.TYPE, which matches the primitive parameter.
      this.ref.invoke(this, $method_startBundle_3, new Object[] { process, new Long(bundleId) }, -6341434716629771791L);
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
      // Same wrapping rule as the other methods: only RemoteException is declared.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void stopBundle(Process process, long bundleId)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_stopBundle_0, new Object[] { process, new Long(bundleId) }, -4955276424994163333L);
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
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // Resolves the remote interface methods once when the stub class is loaded.
  static
  {
    try
    {
      Class interfaceClass = bundleServiceClass != null ? bundleServiceClass : (bundleServiceClass = class$("kr.co.dormerex.nanoframe.management.rmi.service.BundleService"));
      // Each later lookup reuses processClass once it is set, so only the first Process lookup
      // calls class$.
      $method_getAllBundleState_1 = interfaceClass.getMethod("getAllBundleState", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")) });
      $method_getBundleInfo_2 = interfaceClass.getMethod("getBundleInfo", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")), stringClass != null ? stringClass : (stringClass = class$("java.lang.String")) });
      // Long.TYPE is the primitive long class. Long.class would not match the parameter, and
      // getMethod would throw NoSuchMethodException.
      $method_startBundle_3 = interfaceClass.getMethod("startBundle", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")), Long.TYPE });
      $method_stopBundle_0 = interfaceClass.getMethod("stopBundle", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")), Long.TYPE });
    }
    catch (NoSuchMethodException e)
    {
      // Turning the checked exception into an Error makes class initialization fail, so the stub
      // class cannot be used at all.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  static Class class$(String className)
  {
    try
    {
      // A missing class becomes NoClassDefFoundError, which also aborts the static initializer.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
