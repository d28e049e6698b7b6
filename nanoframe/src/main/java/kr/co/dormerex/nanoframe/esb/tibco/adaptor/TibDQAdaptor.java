/*
 * Builds and tears down the Rendezvous objects a listener subclass receives on, using settings
 * injected as Spring properties. open() starts Tibrv and creates the daemon transport. While a
 * static flag shared by all instances is unset, it also subscribes a SystemAdvisoryListener to
 * system advisories on the default queue. It then picks a receiver by runtime class-name suffix: a
 * distributed-queue member for DQListener, a fault-tolerance member plus listener for FTListener,
 * and a plain listener for SubscribeListener. Each receiver gets its own queue and dispatcher
 * thread. Messages arrive in onMsg, which fans them out to callbacks added through register(), and
 * close() destroys everything it can before closing Tibrv.
 */
package kr.co.dormerex.nanoframe.esb.tibco.adaptor;

import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvCmListener;
import com.tibco.tibrv.TibrvCmQueueTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvFtMember;
import com.tibco.tibrv.TibrvFtMemberCallback;
import com.tibco.tibrv.TibrvFtMonitor;
import com.tibco.tibrv.TibrvFtMonitorCallback;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;
import com.tibco.tibrv.TibrvTimer;
import com.tibco.tibrv.TibrvTimerCallback;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.nanoframe.exception.nanoFrameErrorSignal;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.helpers.OptionConverter;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * TIBCO 통신을 위한 Connection을 생성, NanoFrame과 통신이 이루어지게끔 Initialize해준다 
 * 주요 필드 값은 서브클래스에서 spring의 property를 통한 Injection으로 구현
 */
public abstract class TibDQAdaptor implements ApplicationContextAware, TibrvMsgCallback, TibrvFtMemberCallback, TibrvTimerCallback, TibrvFtMonitorCallback
{
	/**
	 * 로그 객체
	 */
	private static Log log = LogFactory.getLog(TibDQAdaptor.class);
	/**
	 * Subject Name
	 */
	private String subjectName;

	/**
	 * Service
	 */
	private String service = "";

	/**
	 * Network
	 */
	private String network = "";

	/**
	 * Daemon
	 */
	private String daemon = "";

	/**
	 * 소캣 IO 담당
	 */
	private TibrvRvdTransport transport;

	/**
	 * Dispatcher
	 */
	private TibrvDispatcher dispatcher;

	/**
	 * CmListner
	 */
	private TibrvCmListener cmlistener;

	/**
	 * Tibco Data 필드
	 */
	private String dataField = "xmlData";

	/**
	 * FT 적용시 기본 weight value
	 */
	private int weightValue;

	/**
	 * ApplicationContext
	 */
	private ApplicationContext applicationContext;
	
	/**
	 * Fault-tolerance group membership, created only on the FTListener path; its callbacks go to
	 * the subclass's onFtAction.
	 */
	private TibrvFtMember tibrvFtMember;
	private TibrvFtMonitor tibrvFtMonitor;
	private TibrvQueue tibrvMonitorQueue;
	private TibrvDispatcher tibrvMonitorDispatcher;
	private TibrvTimer tibrvTimer;
	private TibrvListener tibrvListener;
	private TibrvListener advisoryListener;
	private TibrvDispatcher advisoryDispatcher;
	private TibrvQueue queue;
	private TibrvCmQueueTransport cmqTransport;
	
	/*
	 * queue name
	 */
	private String queueName;
	
	//
	// Queue Option setting
	//
	private int workerWeight = 1;
	private int workerTasks = 1;
	private int schedulerWeight = 1;
	/**
	 * Scheduler heartbeat and activation intervals in seconds. On the DQListener path, open()
	 * requires the heartbeat to be strictly less than the activation, which the defaults 3.0 and
	 * 5.0 satisfy.
	 */
	private double schedulerHeartbeat = 3.0;
	private double schedulerActivation = 5.0;
	
	/*
	 * FOR advisory
	 */
	private static boolean isAdvisoryInitialized = false;
	
	/**
	 * Application Context Set(setter)
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		this.applicationContext = applicationContext;
	}
	

	/**
	 * Application Context Get(getter)
	 */
	public ApplicationContext getApplicationContext(){
		return this.applicationContext;
	}
	
	// not used
	public void onTimer(TibrvTimer timer)
	{
		
	}
	
	// not used
	public void onFtMonitor(TibrvFtMonitor monitor, String name, int state)
	{
		
	}
	
	/**
	 * Weight this member offers in its FT group; only read on the FTListener path.
	 */
	public int getWeightValue() {
		return weightValue;
	}

	public void setWeightValue(int weightValue) {
		this.weightValue = weightValue;
	}

	/**
	 * TibCO Data 필드 값 get(getter)
	 * @return String
	 */
	public String getDataField() {
		return this.dataField;
	}


	protected TibrvCmListener getCmListener()
	{
		return this.cmlistener;
	}
	

	/**
	 * queueName get(getter)
	 */
	public String getQueueName() 
	{	
		// A null name reads as empty, which open() treats as unset and replaces with a name
		// derived from the subject.
		if (queueName == null) {
			queueName = "";
		}
		// ${...} placeholders are replaced with system property values on every read, so the
		// stored text keeps its placeholders.
		return OptionConverter.substVars(this.queueName, null);
	}

	/**
	 * queueName set(setter)
	 */
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
	
	/**
	 * TibCO Data 필드 값 set(setter)
	 * @param String
	 */
	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	/**
	 * Callbacks receive every message in the order they were registered. register() does not check
	 * for duplicates, so a callback added twice is called twice per message.
	 */
	private List<MessageCallBack> eventList = new ArrayList<MessageCallBack>();

	/**
	 * Transport get(getter)
	 * @return TibrvRvdTransport
	 */
	public TibrvRvdTransport getTransport() {
		return transport;
	}

	/**
	 * Transport set(setter)
	 * @param TibrvRvdTransport
	 */
	public void setTransport(TibrvRvdTransport transport) {
		this.transport = transport;
	}

	/**
	 * MessageCallBack 이벤트를 등록하기 위한 메소드
	 * @param MessageCallBack
	 */
	public void register(MessageCallBack callBack)
	{
		eventList.add(callBack);
	}

	/**
	 * 등록된 이벤트 수행하는 메소드
	 */
	public void onMsg(TibrvListener listener, TibrvMsg msg)
	{
		// Runs on the dispatcher thread that drains the queue the listener was created on. A
		// callback that throws stops the remaining callbacks for that message.
		for (int i=0; i < eventList.size(); i++){
			eventList.get(i).onMessage(msg);
		}
	}

	/**
	 * service set(setter)
	 * @param String
	 */
	public void setService(String service) {
		this.service = service;
	}

	/**
	 * network set(setter)
	 * @param String
	 */
	public void setNetwork(String network) {
		this.network = network;
	}

	/**
	 * daemon set(setter)
	 * @param daemon
	 */
	public void setDaemon(String daemon) {
		this.daemon = daemon;
	}

	/**
	 * daemon get(getter)
	 */
	public String getDaemon() {
		return this.daemon;
	}

	/**
	 * subjectName get(getter)
	 */
	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * subjectName set(setter)
	 * @param String
	 */
	public void setSubjectName(String subjectName) {
		// Placeholders are resolved once here at injection time, unlike queueName, which is
		// resolved on every read.
		this.subjectName = OptionConverter.substVars(subjectName, null);
	}

	/**
	 * service name get(getter)
	 */
	public String getService() {
		return service;
	}

	/**
	 * Network get(getter)
	 * @return String
	 */
	public String getNetwork() {
		return network;
	}
	
	
	public int getWorkerWeight() {
		return workerWeight;
	}

	public void setWorkerWeight(int workerWeight) {
		this.workerWeight = workerWeight;
	}

	public int getWorkerTasks() {
		return workerTasks;
	}

	public void setWorkerTasks(int workerTasks) {
		this.workerTasks = workerTasks;
	}

	public int getSchedulerWeight() {
		return schedulerWeight;
	}

	public void setSchedulerWeight(int schedulerWeight) {
		this.schedulerWeight = schedulerWeight;
	}

	public double getSchedulerHeartbeat() {
		return schedulerHeartbeat;
	}

	public void setSchedulerHeartbeat(double schedulerHeartbeat) {
		this.schedulerHeartbeat = schedulerHeartbeat;
	}

	public double getSchedulerActivation() {
		return schedulerActivation;
	}

	public void setSchedulerActivation(double schedulerActivation) {
		this.schedulerActivation = schedulerActivation;
	}

	public void open() throws TibrvException
	{
		Tibrv.open(2);
		
		// The transport is rebuilt on every open() and is shared by the advisory listener and the
		// receiver created below.
		transport = new TibrvRvdTransport(getService(), getNetwork(), getDaemon());
		
		// _RV.*.SYSTEM.> 메시지를 수신 . (만든 어댑터가 close 될 때까지 한번 수행됨)
		//
		if (isAdvisoryInitialized == false) 
		{
			isAdvisoryInitialized = true;
			
			// Subscribes on the shared default queue with the first opening adaptor's transport,
			// so later adaptors see advisories only through that one subscription.
			advisoryListener = new TibrvListener(Tibrv.defaultQueue(), new SystemAdvisoryListener(), transport, "_RV.*.SYSTEM.>", null);
			// Its thread dispatches the default queue the advisory listener uses.
			advisoryDispatcher = new TibrvDispatcher(Tibrv.defaultQueue());
			
			log.info("Advisory Listener initialized");
		}
		
		//
		// Only Listener subclasses initialize a receiver
		// 
		if (!this.getClass().getName().endsWith("Listener"))
			return;
		
		// Adaptors whose class name does not end in Listener have already returned, with only the
		// transport and advisory set up.
		queue = new TibrvQueue();		
		
		// A Listener subclass whose name matches none of the three suffixes gets a queue but no
		// receiver or dispatcher.
		if (this.getClass().getName().endsWith("DQListener"))
		{
			if (getSchedulerHeartbeat() >= getSchedulerActivation())
				throw new nanoFrameErrorSignal("InvalidParameter", "schedulerActivation must be bigger than schedulerHeartbeat");
			
			if (StringUtils.isEmpty(getQueueName()))
			{
				// For example, subject A.B.* gives DQ.A.B.* and then DQ.A.B.All; every .* in the
				// name is replaced, not only a trailing one.
				String name_buff = "DQ." + getSubjectName();
				name_buff = name_buff.replace(".*", ".All");
				setQueueName(name_buff);
			}
			
			// Joins the distributed queue named by getQueueName(), which also resolves any ${...}
			// in an injected name. The worker and scheduler settings come from the weights, task
			// count and intervals above.
			cmqTransport = new TibrvCmQueueTransport(transport, getQueueName(), getWorkerWeight(), getWorkerTasks(), getSchedulerWeight(), getSchedulerHeartbeat(), getSchedulerActivation());
			cmlistener = new TibrvCmListener(queue, this, cmqTransport, getSubjectName(), null);			
			dispatcher = new TibrvDispatcher(queue);			
		}
		else if (this.getClass().getName().endsWith("FTListener"))
		{
			String name_buff = "FT." + getSubjectName();
			// Joins group FT.<subject> with the injected weight, an active goal of one member, a
			// 1.5-second heartbeat, no preparation interval and a 4.8-second activation interval.
			tibrvFtMember = new TibrvFtMember(queue, this, getTransport(), name_buff, getWeightValue(), 1, 1.5, 0, 4.8, null);
			tibrvListener = new TibrvListener(queue, this, getTransport(), getSubjectName(), null);
			
			dispatcher = new TibrvDispatcher(queue);
			
			// Tells the subclass it starts inactive before any FT callback arrives. The member
			// argument is null here, so onFtAction must not rely on it.
			this.onFtAction(null, "FT." + getSubjectName(), TibrvFtMember.DEACTIVATE); // Invoke
		}
		else if (this.getClass().getName().endsWith("SubscribeListener"))			
		{
			tibrvListener = new TibrvListener(queue, this, getTransport(), getSubjectName(), null);
			dispatcher = new TibrvDispatcher(queue);			
		}
		
		log.info("Initialized " + this.getClass().getName() + " TIBCO Adaptor");
	}
	
	public void close()
	{
		try {
			// Each destroy sits in its own catch. A null field left by a path this adaptor did not
			// take, or a failing destroy, does not stop the rest.
			transport.destroy();
		}catch(Exception ex) {}

		try {
			cmlistener.destroy();
		}catch(Exception ex) {}

		try {
			cmqTransport.destroy();
		}catch(Exception ex) {}

		try {
			dispatcher.destroy();
		}catch(Exception ex) {}

		try {
			queue.destroy();
		}catch(Exception ex) {}
		
		try {
			tibrvFtMember.destroy();
		}catch(Exception ex) {}
		
		try {
			tibrvFtMonitor.destroy();
		}catch(Exception ex) {}
		
		try {
			tibrvMonitorQueue.destroy();
		}catch(Exception ex) {}
		
		try {
			tibrvMonitorDispatcher.destroy();
		}catch(Exception ex) {}
		
		try {
			tibrvTimer.destroy();
		}catch(Exception ex) {}
		
		try {
			tibrvListener.destroy();
		}catch(Exception ex) {}
		
		try {
			// Only the adaptor that created the advisory listener gets past this line; the next
			// open() creates it again.
			advisoryListener.destroy();
			advisoryDispatcher.destroy();
			advisoryListener = null;
			isAdvisoryInitialized = false;
		}catch(Exception ex) {}
		
		try {
			// Runs for every adaptor closed, matching the Tibrv.open() that each open() call made.
			Tibrv.close();
		}catch(Exception ex) {}
		
		log.info(this.getClass().getName()+" shutdown completed.");		
	}	
}
