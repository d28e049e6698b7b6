/*
 * Builds a JDOM document describing the runtime settings of services found in the OSGi service
 * registry. Each service's values are read by calling its getters by name through ReflectUtil, so
 * this class needs no compile-time type for them. The root ApplicationInformation always holds a
 * nanoFrame section, then a nanoFlow section when a process manager service exists, then a copy of
 * each custom provider's document root. Each part is guarded separately, so a failing part is
 * logged and left out or cut short while the rest is still returned. All lookups go through
 * ManagementBundleManager.getInstance(), so it must be initialized first.
 */
package kr.co.dormerex.nanoframe.management.bundlemanager.service;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;

import kr.co.dormerex.nanoframe.management.bundlemanager.ManagementBundleManager;
import kr.co.dormerex.nanoframe.management.bundlemanager.util.BundleUtil;
import kr.co.dormerex.nanoframe.management.rmi.service.bundlemanager.AppInfoService;
import kr.co.dormerex.nanoframe.management.util.reflect.ReflectUtil;
import kr.co.dormerex.nanoframe.management.util.xml.XmlUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.osgi.framework.ServiceReference;

public class AppInfoServiceImpl implements AppInfoService {
	
	private Log logger = LogFactory.getLog(AppInfoServiceImpl.class);
	

	@Override
	public Document getApplicationInfo() {
		Element rootElement = new Element("ApplicationInformation");
		Document appInfo = new Document(rootElement);
		
		rootElement.addContent(getNanoFrameInfo());
		Element nanoFlowInfo = getNanoFlowInfo();
		if (nanoFlowInfo != null) rootElement.addContent(nanoFlowInfo);
		// Custom provider sections are appended last, after the built-in ones.
		setCustomInfo(rootElement);
		
		return appInfo;
	}
	
	
	private void setCustomInfo(Element appInfo)
	{
		// Providers are found by interface name only. A null result means none are registered, and
		// the section is skipped.
		Object[] services = BundleUtil.getServices(
				ManagementBundleManager.getInstance().getBundleContext(), 
    			"kr.co.dormerex.nanoframe.management.appinfo.AppInfoProvider");
		if (services != null)
		{
			for (Object obj : services)
			{
				try
				{
					// The provider's class is unknown here, so getApplicationInfo is invoked
					// reflectively and its result cast to a JDOM Document.
					Document infoDoc = (Document)ReflectUtil.callMethod(obj, "getApplicationInfo", null, null);
					Element infoEle = infoDoc.getRootElement();
					// The root is cloned because a JDOM element already attached to a document
					// cannot be added to another parent.
					appInfo.addContent((Element)infoEle.clone());
				}
				catch(Exception ex)
				{
					// One failing provider is logged, and the remaining providers are still added.
					logger.error(ex, ex);
				}
			}
		}
	}
	
	/**
	 * Each subsection is built in its own try, so a failing data source lookup does not drop the
	 * communication or transaction parts. The nanoFrame element is returned even when all three
	 * are absent.
	 */
	private Element getNanoFrameInfo() {
		
		Element nanoframe = new Element("nanoFrame");
		
		try {
			Element commInfo = getCommunicationInfo();
			if (commInfo != null) nanoframe.addContent(commInfo);
		} catch (Exception e) {
			logger.error(e,e);
		}
		try {
			Element dSourceInfo = getDataSourceInfo();
			if (dSourceInfo != null) nanoframe.addContent(dSourceInfo);
		} catch (Exception e) {
			logger.error(e,e);
		}
		try {
			Element trxMgrInfo = getTransactionMgrInfo();
			if (trxMgrInfo != null) nanoframe.addContent(trxMgrInfo);
		} catch (Exception e) {
			logger.error(e,e);
		}
		return nanoframe;
	}	
	
	
	/**
	 * Returns null when no service is registered under this class name, and the caller then omits
	 * the DataSource element. A failing getter throws out of this method, so none of this section
	 * is added.
	 */
	private Element getDataSourceInfo() throws Exception {
		
		Element dataSource = null;
		
		Object service = BundleUtil.getService(
				ManagementBundleManager.getInstance().getBundleContext(), 
				"org.apache.commons.dbcp.BasicDataSource");
		
		if (service != null) {
			
			dataSource = new Element("DataSource");
			dataSource.addContent(XmlUtil.createElement("driverClassName",
					ReflectUtil.callMethod(service, "getDriverClassName", null, null)));
			dataSource.addContent(XmlUtil.createElement("url",
					ReflectUtil.callMethod(service, "getUrl", null, null)));
			dataSource.addContent(XmlUtil.createElement("maxActive",
					ReflectUtil.callMethod(service, "getMaxActive", null, null)));
			dataSource.addContent(XmlUtil.createElement("maxIdle",
					ReflectUtil.callMethod(service, "getMaxIdle", null, null)));
			dataSource.addContent(XmlUtil.createElement("minIdle",
					ReflectUtil.callMethod(service, "getMinIdle", null, null)));
			dataSource.addContent(XmlUtil.createElement("initialSize",
					ReflectUtil.callMethod(service, "getInitialSize", null, null)));
			dataSource.addContent(XmlUtil.createElement("maxWait",
					ReflectUtil.callMethod(service, "getMaxWait", null, null)+" millisec"));
			dataSource.addContent(XmlUtil.createElement("validationQuery",
					ReflectUtil.callMethod(service, "getValidationQuery", null, null)));
			dataSource.addContent(XmlUtil.createElement("testOnBorrow",
					ReflectUtil.callMethod(service, "getTestOnBorrow", null, null)));
			dataSource.addContent(XmlUtil.createElement("testOnReturn",
					ReflectUtil.callMethod(service, "getTestOnReturn", null, null)));
			dataSource.addContent(XmlUtil.createElement("testWhileIdle",
					ReflectUtil.callMethod(service, "getTestWhileIdle", null, null)));
			dataSource.addContent(XmlUtil.createElement("timeBetweenEvictionRuns",
					ReflectUtil.callMethod(service, "getTimeBetweenEvictionRunsMillis", null, null)+" millisec"));
			dataSource.addContent(XmlUtil.createElement("minEvictableIdleTime",
					ReflectUtil.callMethod(service, "getMinEvictableIdleTimeMillis", null, null)+" millisec"));
			dataSource.addContent(XmlUtil.createElement("numTestsPerEvictionRun",
					ReflectUtil.callMethod(service, "getNumTestsPerEvictionRun", null, null)));
		}
		
		return dataSource;
	}
	
	/**
	 * Creates the Communication element only when at least one of Listener and Sender was found,
	 * and null otherwise.
	 */
	private Element getCommunicationInfo() {
		
		Element communication = null;
		
		Element listener = getListenerInfo();
		Element sender = getSenderInfo();
		
		if (listener != null || sender != null) {
			communication = new Element("Communication");
			if (listener != null) communication.addContent(listener);
			if (sender != null) communication.addContent(sender);
		}
		
		return communication;
	}
	
	private Element getListenerInfo() {
		
		Element listener = null;
		
		try {
			// getServiceReferences returns null when nothing is registered, and Listener then
			// stays null.
			ServiceReference[] refs = ManagementBundleManager.getInstance().getBundleContext()
					.getServiceReferences("kr.co.dormerex.nanoframe.esb.IListener", null);
			
			Object service;
			if (refs != null) {
				listener = new Element("Listener");
				
				String beanName;
				for (ServiceReference ref : refs) {
					// The Spring OSGi bean name property becomes the element name in
					// getTibrvAdaptorInfo.
					beanName = (String)ref.getProperty("org.springframework.osgi.bean.name");
					service = ManagementBundleManager.getInstance().getBundleContext().getService(ref);
					
					// Each listener is described without a class check. If getTibrvAdaptorInfo
					// throws, the catch ends the loop, and Listener keeps only the entries added
					// before it.
					listener.addContent(getTibrvAdaptorInfo(beanName, service, false));
					// Releases the usage obtained by the getService call above.
					ManagementBundleManager.getInstance().getBundleContext().ungetService(ref);
				}
			}
		} catch (Exception e) {
			logger.error(e,e);
		}
		
		return listener;
		
	}
	
	private Element getSenderInfo() {
		
		Element sender = null;
		
		try {
			ServiceReference[] refs = ManagementBundleManager.getInstance().getBundleContext()
					.getServiceReferences("kr.co.dormerex.nanoframe.esb.IRequester", null);
			
			Object service;
			if (refs != null) {
				sender = new Element("Sender");
				
				String beanName;
				for (ServiceReference ref : refs) {
					beanName = (String)ref.getProperty("org.springframework.osgi.bean.name");
					service = ManagementBundleManager.getInstance().getBundleContext().getService(ref);
					
					Element senderEle = null;
					// Only senders whose class is in the tibco package are read through the TIBRV
					// getters; the others are left out.
					if (service.getClass().getName().contains("kr.co.dormerex.nanoframe.esb.tibco")) {
						senderEle = getTibrvAdaptorInfo(beanName, service, true);
					}
					// Non-matching senders leave senderEle null, so Sender can be returned with no
					// children.
					if (senderEle != null) sender.addContent(senderEle);
					ManagementBundleManager.getInstance().getBundleContext().ungetService(ref);
				}
			}
		} catch (Exception e) {
			logger.error(e,e);
		}
		
		return sender;
	}
	
	
	/**
	 * The element is named after the bean name, so a null or non-XML name makes the JDOM
	 * constructor throw. All three connection fields and dataField are read for every adaptor.
	 * Listeners add subjectName, and senders add their send subject, timeout and CMRequester
	 * extras.
	 */
	private Element getTibrvAdaptorInfo(String beanName, Object service, boolean isSender) throws Exception {
		
		Element tibrvListener = new Element(beanName);
		
		tibrvListener.addContent(XmlUtil.createElement("service",
				ReflectUtil.callMethod(service, "getService", null, null)));
		tibrvListener.addContent(XmlUtil.createElement("network",
				ReflectUtil.callMethod(service, "getNetwork", null, null)));
		tibrvListener.addContent(XmlUtil.createElement("daemon",
				ReflectUtil.callMethod(service, "getDaemon", null, null)));
		
		if (!isSender) {
			tibrvListener.addContent(XmlUtil.createElement("subjectName",
					ReflectUtil.callMethod(service, "getSubjectName", null, null)));
		} else {
			tibrvListener.addContent(XmlUtil.createElement("sendSubjectName",
					ReflectUtil.callMethod(service, "getSendSubjectName", null, null)));
			tibrvListener.addContent(XmlUtil.createElement("timeOut",
					ReflectUtil.callMethod(service, "getTimeOut", null, null)+"millisec"));
			
			// Matched by substring of the class name, so any class whose name contains
			// "CMRequester" also gets the five extra fields.
			if (service.getClass().getName().contains("CMRequester")) {
				tibrvListener.addContent(XmlUtil.createElement("cmName",
						ReflectUtil.callMethod(service, "getCmName", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("requestOld",
						ReflectUtil.callMethod(service, "isRequestOld", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("ledgerName",
						ReflectUtil.callMethod(service, "getLedgerName", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("syncLedger",
						ReflectUtil.callMethod(service, "isSyncLedger", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("timeLimit",
						ReflectUtil.callMethod(service, "getTimeLimit", null, null)+"sec"));
			}
		}
		
		if (!isSender) {
			// Only listeners are checked. DQListener is tested first, so a class name containing
			// both substrings gets the DQListener fields.
			if (service.getClass().getName().contains("DQListener")) {
				tibrvListener.addContent(XmlUtil.createElement("workerWeight",
						ReflectUtil.callMethod(service, "getWorkerWeight", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("workerTasks",
						ReflectUtil.callMethod(service, "getWorkerTasks", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("schedulerWeight",
						ReflectUtil.callMethod(service, "getSchedulerWeight", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("schedulerHeartbeat",
						ReflectUtil.callMethod(service, "getSchedulerHeartbeat", null, null)+" sec"));
				tibrvListener.addContent(XmlUtil.createElement("schedulerActivation",
						ReflectUtil.callMethod(service, "getSchedulerActivation", null, null)+" sec"));
			} else if (service.getClass().getName().contains("FTListener")) {
				tibrvListener.addContent(XmlUtil.createElement("isActivated",
						ReflectUtil.callMethod(service, "isActivated", null, null)));
				tibrvListener.addContent(XmlUtil.createElement("weightValue",
						ReflectUtil.callMethod(service, "getWeightValue", null, null)));
			}
		}
		
		tibrvListener.addContent(XmlUtil.createElement("dataField",
				ReflectUtil.callMethod(service, "getDataField", null, null)));
		
		return tibrvListener;
	}
	
	
	/**
	 * Mirrors getDataSourceInfo: it returns null when the service is absent, and a failing getter
	 * aborts the whole section.
	 */
	private Element getTransactionMgrInfo() throws Exception {
		
		Element trxMgr = null;
		
		Object service = BundleUtil.getService(
				ManagementBundleManager.getInstance().getBundleContext(), 
				"kr.co.dormerex.nanoframe.transaction.TransactionManager");
		
		if (service != null) {
			trxMgr = new Element("TransactionManager");
			trxMgr.addContent(XmlUtil.createElement("propagationBehavior",
					ReflectUtil.callMethod(service, "getPropagationBehavior", null, null)));
			trxMgr.addContent(XmlUtil.createElement("isolationLevel",
					ReflectUtil.callMethod(service, "getIsolationLevel", null, null)));
			trxMgr.addContent(XmlUtil.createElement("transactionTimeout",
					ReflectUtil.callMethod(service, "getTransactionTimeout", null, null)+" sec"));
			trxMgr.addContent(XmlUtil.createElement("autoManaged",
					ReflectUtil.callMethod(service, "isAutoManaged", null, null)));
		}
			
		return trxMgr;
	}
	
	
	/**
	 * Returns null when the service is absent, so getApplicationInfo adds no nanoFlow element. The
	 * manager and thread-pool parts are guarded separately, so either can be missing from a
	 * non-null nanoFlow.
	 */
	private Element getNanoFlowInfo() {
		
		Element nanoflow = null;
		
		Object service = BundleUtil.getService(
				ManagementBundleManager.getInstance().getBundleContext(), 
				"kr.co.dormerex.nanoflow.core.BpelProcessManager");
		
		if (service != null) {
			nanoflow = new Element("nanoFlow");
			
			try {
				nanoflow.addContent(getBpelProcessManagerInfo(service));
			} catch (Exception e) {
				logger.error(e,e);
			}
			try {
				nanoflow.addContent(getThreadPoolInfo(service));
			} catch (Exception e) {
				logger.error(e,e);
			}
		}
		return nanoflow;
	}
	
	
	private Element getThreadPoolInfo(Object service) throws Exception {
		
		Element threadPool = new Element("ThreadPool");
		
		// Throws ClassCastException if getThreadPool returns anything other than a
		// ThreadPoolExecutor. queueSize comes from the service, while currentQueueSize counts the
		// tasks now waiting in the pool's queue.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ReflectUtil.callMethod(service, "getThreadPool", null, null);
		threadPool.addContent(XmlUtil.createElement("maxPoolSize", pool.getMaximumPoolSize()));
		threadPool.addContent(XmlUtil.createElement("corePoolSize", pool.getCorePoolSize()));
		threadPool.addContent(XmlUtil.createElement("keepAliveTime", 
				pool.getKeepAliveTime(TimeUnit.MILLISECONDS)+" millisec"));
		threadPool.addContent(XmlUtil.createElement("queueSize", 
				ReflectUtil.callMethod(service, "getQueueSize", null, null)));
		threadPool.addContent(XmlUtil.createElement("activeCount", pool.getActiveCount()));
		threadPool.addContent(XmlUtil.createElement("currentPoolSize", pool.getPoolSize()));
		threadPool.addContent(XmlUtil.createElement("currentQueueSize", pool.getQueue().size()));
		
		return threadPool;
	}
	
	private Element getBpelProcessManagerInfo(Object service) throws Exception{
		
		Element manager = new Element("BpelProcessManager");
		
		manager.addContent(XmlUtil.createElement("executedBpelProcessSize",
				ReflectUtil.callMethod(service, "getExecutedBpelProcessSize", null, null)));
		manager.addContent(XmlUtil.createElement("exceptionBpelProcessSize",
				ReflectUtil.callMethod(service, "getExceptionBpelProcessSize", null, null)));
		manager.addContent(getRunningBpelProcess(service));
		
		return manager;
	}
	
	/**
	 * Lists only processes that have been running longer than one second, each as an element named
	 * after the local part of its QName. A failure ends the loop but keeps the entries already
	 * added, and the possibly empty element is still returned.
	 */
	private Element getRunningBpelProcess(Object manager) {
		
		Element runningBpelProcEle = new Element("runningBpelProcess");
		
		try {
		
			Map activityMap = (Map)ReflectUtil.callMethod(manager, "getRunningBpelProcesses", null, null);
			
			for (Object proc : activityMap.values()) {
				String runningActivity = (String)ReflectUtil.callMethod(proc, "getRunningActivity", null, null);
				Date current = new Date(System.currentTimeMillis());
				
				// The difference in milliseconds is divided by 1000.0. A process started 2500 ms
				// ago gives 2.5, which is shown as "ElapsedTime=2.50".
				double elapsedTime = (current.getTime()-
						((Date)ReflectUtil.callMethod(proc, "getStartTime", null, null)).getTime())/1000.0;
				
				if (elapsedTime > 1) {
					String text = "ID="+ReflectUtil.callMethod(proc, "getId", null, null)
							+", RunningActivity="+runningActivity
							+", ElapsedTime="+String.format("%.2f", elapsedTime);

					Element bpelProcEle = new Element(((QName)ReflectUtil.callMethod(proc, "getQName", null, null)).getLocalPart());
					bpelProcEle.setText(text);
					
					runningBpelProcEle.addContent(bpelProcEle);
				}
			}
			
		} catch (Exception e) {
			logger.error(e,e);
		}
		return runningBpelProcEle;
	}

}
