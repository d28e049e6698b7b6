package kr.co.dormerex.nanoframe.management.bundlemanager.service;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.application.Process;
import kr.co.dormerex.nanoframe.management.rmi.info.resource.ResourceUsage;
import kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService;

public final class MonitoringServiceImpl_Stub extends RemoteStub
  implements MonitoringService
{
  private static final long serialVersionUID = 2L;
  /**
   * The name is resolved by exact string below, so this spelling has to match the interface
   * method.
   */
  private static Method $method_chageOsgiPort_0;
  private static Method $method_getResourceUsage_3;
  private static Method $method_reportMonitoring_1;
  static Class monitoringServiceClass;
  static Class processClass;
  static Class listClass;

  public MonitoringServiceImpl_Stub(RemoteRef paramRemoteRef)
  {
    super(paramRemoteRef);
  }

  public void chageOsgiPort(Process paramProcess)
    throws RemoteException
  {
    try
    {
      // The long is the method hash the server uses to dispatch. It must agree with the server's
      // interface.
      this.ref.invoke(this, $method_chageOsgiPort_0, new Object[] { paramProcess }, -7487024232955145235L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ResourceUsage getResourceUsage(Process paramProcess)
    throws RemoteException
  {
    try
    {
      return (ResourceUsage)this.ref.invoke(this, $method_getResourceUsage_3, new Object[] { paramProcess }, 6076139152769229790L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void reportMonitoring(List paramList)
    throws RemoteException
  {
    try
    {
      // The list is marshalled by serialization, so its elements must be serializable or remote.
      this.ref.invoke(this, $method_reportMonitoring_1, new Object[] { paramList }, 4816389631745631762L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      // The interface declares only RemoteException, so other checked exceptions are wrapped.
      // Catch order matters because RemoteException is itself an Exception.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  // Resolves the remote interface methods once when the stub class is loaded.
  static
  {
    try
    {
      Class localClass1 = monitoringServiceClass != null ? monitoringServiceClass : (monitoringServiceClass = class$("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"));
      $method_chageOsgiPort_0 = localClass1.getMethod("chageOsgiPort", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")) });
      $method_getResourceUsage_3 = localClass1.getMethod("getResourceUsage", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")) });
      // The lookup is by java.util.List, so the interface parameter must be declared as List, not
      // a concrete list type.
      $method_reportMonitoring_1 = localClass1.getMethod("reportMonitoring", new Class[] { listClass != null ? listClass : (listClass = class$("java.util.List")) });
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      // Any failed lookup stops the class from initializing, so the stub is unusable.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  static Class class$(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Turns the checked exception into an Error so the static initializer can propagate it.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
