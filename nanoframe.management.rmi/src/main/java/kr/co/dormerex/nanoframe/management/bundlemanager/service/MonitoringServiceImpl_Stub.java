/*
 * Client-side proxy for the monitoring remote service. chageOsgiPort and reportMonitoring send
 * calls with no result, while getResourceUsage returns the ResourceUsage that the remote side
 * sends back. Each call goes through the RemoteRef passed to the constructor, together with a
 * Method that the static initializer looks up once.
 */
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
  private static Method $method_chageOsgiPort_0;
  private static Method $method_getResourceUsage_3;
  private static Method $method_reportMonitoring_1;
  static Class monitoringServiceClass;
  static Class processClass;
  /**
   * This field is filled by class$ in the static initializer and stays null until that first
   * lookup.
   */
  static Class listClass;

  public MonitoringServiceImpl_Stub(RemoteRef ref)
  {
    super(ref);
  }

  public void chageOsgiPort(Process process)
    throws RemoteException
  {
    try
    {
      // The method is void, so the value invoke returns is ignored. The long is the hash that
      // RemoteRef.invoke uses to select the remote operation.
      this.ref.invoke(this, $method_chageOsgiPort_0, new Object[] { process }, -7487024232955145235L);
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

  public ResourceUsage getResourceUsage(Process process)
    throws RemoteException
  {
    try
    {
      // A null reply passes the cast and is returned as null. A reply of any other type raises
      // ClassCastException, which the RuntimeException handler rethrows unchanged.
      return (ResourceUsage)this.ref.invoke(this, $method_getResourceUsage_3, new Object[] { process }, 6076139152769229790L);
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

  public void reportMonitoring(List processList)
    throws RemoteException
  {
    try
    {
      // The whole list is sent as a single argument, so its elements must be serializable for
      // marshalling to succeed.
      this.ref.invoke(this, $method_reportMonitoring_1, new Object[] { processList }, 4816389631745631762L);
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
      // Checked exceptions other than RemoteException are wrapped because the interface declares
      // only RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // Resolves the remote interface methods once when the stub class is loaded.
  static
  {
    try
    {
      Class interfaceClass = monitoringServiceClass != null ? monitoringServiceClass : (monitoringServiceClass = class$("kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService"));
      $method_chageOsgiPort_0 = interfaceClass.getMethod("chageOsgiPort", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")) });
      $method_getResourceUsage_3 = interfaceClass.getMethod("getResourceUsage", new Class[] { processClass != null ? processClass : (processClass = class$("kr.co.dormerex.nanoframe.management.rmi.info.application.Process")) });
      // The lookup uses the raw java.util.List class, so the interface parameter must be declared
      // exactly as List for getMethod to find it.
      $method_reportMonitoring_1 = interfaceClass.getMethod("reportMonitoring", new Class[] { listClass != null ? listClass : (listClass = class$("java.util.List")) });
    }
    catch (NoSuchMethodException e)
    {
      // The checked exception becomes an Error, which makes the stub class fail to initialize.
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
      // A missing interface or parameter class also ends initialization with an Error.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
