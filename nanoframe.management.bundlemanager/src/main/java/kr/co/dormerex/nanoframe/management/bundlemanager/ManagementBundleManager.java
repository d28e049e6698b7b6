/*
 * Runs the bundle manager's RMI server inside the OSGi container and announces it to a local
 * agent. setApplicationContext keeps the Spring context and may replace the inherited RMI registry
 * and service ports from system properties. initialize() must come after it: it publishes this
 * object as the static instance, reads the application, process group and process names, binds
 * three remote service beans under names ending in those values, registers them through RmiServer,
 * and then reports start-completed to the agent's process service. shutdown() unregisters the
 * services again.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager;

import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import kr.co.dormerex.nanoframe.management.rmi.RmiServer;
import kr.co.dormerex.nanoframe.management.rmi.ServiceName;
import kr.co.dormerex.nanoframe.management.rmi.service.BundleService;
import kr.co.dormerex.nanoframe.management.rmi.service.MonitoringService;
import kr.co.dormerex.nanoframe.management.rmi.service.ProcessService;
import kr.co.dormerex.nanoframe.management.rmi.service.bundlemanager.AppInfoService;
import kr.co.dormerex.nanoframe.management.rmi.util.RmiServiceUtil;
import kr.co.dormerex.nanoframe.management.util.constant.PropertyName;
import kr.co.dormerex.nanoframe.management.util.string.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osgi.framework.BundleContext;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.osgi.context.BundleContextAware;

public class ManagementBundleManager extends RmiServer
implements ApplicationContextAware , BundleContextAware {
	
	/**
	 * Holds the Spring context that getBean resolves bean names against.
	 */
	private Log logger = LogFactory.getLog(ManagementBundleManager.class);
	
	/**
	 * Set by Spring; getBean reaches it through the static instance.
	 */
	private ApplicationContext appContext;
	
	/**
	 * Set by Spring OSGi; BundleUtil callers and AppInfoServiceImpl reach it through
	 * getInstance().
	 */
	private BundleContext bundleContext;
	
	/**
	 * Stays null until initialize() runs, so getInstance() and getBean() are only usable
	 * afterwards.
	 */
	private static ManagementBundleManager instance;
	
	private String application;
	
	private String processGroup;
	
	private String process;
	
	@Override
	public void setApplicationContext(ApplicationContext appContext)
			throws BeansException {
		this.appContext = appContext;
		try {
			// If the property is missing or empty, the inherited port is kept. A non-numeric value
			// makes Integer.valueOf throw; the catch logs it and the port stays unchanged.
			String localRmiRegistryPort = System.getProperty("localRmiRegistryPort");
			if (StringUtils.isNotEmpty(localRmiRegistryPort))
				this.localRmiRegistryPort = Integer.valueOf(localRmiRegistryPort);
		} catch (Exception e) {
			// Logged and not rethrown, so a bad registry port does not stop the service port from
			// being read.
			logger.error(e,e);
		}
		try {
			String localRmiServicePort = System.getProperty("localRmiServicePort");
			if (StringUtils.isNotEmpty(localRmiServicePort))
				this.localRmiServicePort =  Integer.valueOf(localRmiServicePort);
		} catch (Exception e) {
			logger.error(e,e);
		}
	}

	@Override
	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}
	
	public BundleContext getBundleContext() {
		return this.bundleContext;
	}
	
	public static ManagementBundleManager getInstance() {
		return instance;
	}
	
	public String getApplication() {
		return application;
	}

	public String getProcessGroup() {
		return processGroup;
	}

	public String getProcess() {
		return process;
	}

	public void initialize() {
		try {
			// Set first because setServiceObj calls getBean, which goes through this static field.
			instance = this;
			
			// These three values form the suffix of every bound service name and are sent in the
			// start report, so they must be read before setServiceObj and reportStartCompleted.
			this.application = System.getProperty(PropertyName.APPLICATION);		
			this.processGroup = System.getProperty(PropertyName.PROCESSGRUOP);
			this.process = System.getProperty(PropertyName.PROCESS);
			
			// Both flags are set before registerServices runs.
			this.permanentRmiRegistry = false;
			this.createRegistry = true;
			
			// Services must be added before registerServices binds them.
			setServiceObj();
			
			super.registerServices();
			
			// Runs only after registration succeeds. Any exception in this block skips the
			// remaining steps and is only logged, so for example a failed setServiceObj leaves
			// nothing registered and nothing reported.
			reportStartCompleted();
			
		} catch (Exception e) {
			logger.error(e,e);
		}
	}
	
	public void shutdown() {
		try {			
			super.unregisterServices();
		} catch (Exception e) {
			logger.error(e,e);
		}
	}
	
	/**
	 * Each bean is looked up by the simple name of its interface, for example "BundleService". It
	 * is bound as a ServiceName constant plus "/" plus getAppFullName(). The cast to Remote fails
	 * if the bean does not implement it.
	 */
	public void setServiceObj() throws RemoteException, UnknownHostException {			
		super.addServiceObj(
		 	ServiceName.BUNDLEMANAGER_BUNDLE_SERVICE+"/"+getAppFullName(), 
		 	(Remote)getBean(BundleService.class.getSimpleName()));
		super.addServiceObj(
		 	ServiceName.BUNDLEMANAGER_APPINFO_SERVICE+"/"+getAppFullName(), 
		 	(Remote)getBean(AppInfoService.class.getSimpleName()));
		super.addServiceObj(
		 	ServiceName.BUNDLEMANAGER_MONITORING_SERVICE+"/"+getAppFullName(), 
		 	(Remote)getBean(MonitoringService.class.getSimpleName()));		
	}
	
	
	/**
	 * Builds a Process descriptor from the names read in initialize. It finds the agent's process
	 * service in the registry on localhost at localRmiRegistryPort, the port that
	 * setApplicationContext may have overridden. Lookup and call failures propagate to initialize,
	 * which logs them.
	 */
	private void reportStartCompleted() throws Exception
	{		
		kr.co.dormerex.nanoframe.management.rmi.info.application.Process rmiProcess =
				new kr.co.dormerex.nanoframe.management.rmi.info.application.Process();
		rmiProcess.setName(process);
		rmiProcess.setApplication(this.application);
		rmiProcess.setProcessGroup(this.processGroup);
		
		ProcessService processService = (ProcessService)RmiServiceUtil.getService(
			"localhost", 
			super.localRmiRegistryPort, 
			ServiceName.AGENT_PROCESS_SERVICE);
		processService.startCompleted(rmiProcess);
		
		logger.info("BundleManager has been started.");
	}
	
	private String getAppFullName() {
		// Combines the three names from initialize, so this gives a usable suffix only after they
		// have been read.
		return StringUtil.connectString(this.application,this.processGroup,this.process);
	}
	
	/**
	 * Static access point for other classes. It needs initialize() to have set instance and
	 * setApplicationContext to have supplied the context.
	 */
	public static Object getBean(String beanName) {
		return instance.appContext.getBean(beanName);
	}
	

}
