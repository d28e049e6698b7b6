/*
 * Sends one-way messages and request-reply calls over TIBCO Rendezvous daemon transports. With
 * transportSize 1 it uses the adaptor's single transport; with a larger size afterPropertiesSet
 * builds a pool of that many transports on the same service, network and daemon, and getTp hands
 * them out round-robin. Every send and request overload funnels into its subject-taking variant,
 * which wraps a String in a new message or reuses a given TibrvMsg, and the calls that do the work
 * are synchronized on this instance.
 */
package kr.co.dormerex.nanoframe.esb.tibco;

import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvFtMember;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvRvdTransport;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.nanoframe.esb.IRequester;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.TibDQAdaptor;
import kr.co.dormerex.nanoframe.exception.ErrorSignal;
import kr.co.dormerex.nanoframe.exception.nanoFrameErrorSignal;
import kr.co.dormerex.nanoframe.management.util.string.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.helpers.OptionConverter;
import org.springframework.beans.factory.InitializingBean;

public class DefaultRequester extends TibDQAdaptor implements
		InitializingBean, IRequester {
	public static Log log = LogFactory.getLog(DefaultRequester.class);
	
	private int timeOut = 10000;
	private String sendSubjectName;
	private List<TibrvRvdTransport> tpList = new ArrayList<TibrvRvdTransport>();
	
	/**
	 * Number of transports to use; 1 means the adaptor's own transport and no pool.
	 */
	private int transportSize = 1;
	
	public int getTransportSize() {
		return transportSize;
	}
	public void setTransportSize(int transportSize) {
		this.transportSize = transportSize;
	}
	public String getSendSubjectName() {
		return sendSubjectName;
	}
	public void setSendSubjectName(String sendSubjectName) {
		// ${name} placeholders in the subject are filled in by log4j's OptionConverter from system
		// properties, since no extra properties are passed.
		this.sendSubjectName = OptionConverter.substVars(sendSubjectName,null);
	}
	public int getTimeOut() {
		return timeOut;
	}
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	public void afterPropertiesSet() throws Exception {
		// Only the single-transport case calls super.open(); in pooled mode the adaptor is not
		// opened here, and each pooled transport is created directly, with Tibrv.open called once
		// per transport.
		if (transportSize==1){
			super.open();
		}else{
			for (int i =0; i<transportSize;i++){
				Tibrv.open(2);
				tpList.add(new TibrvRvdTransport(getService(), getNetwork(), getDaemon()));
			}
		}
	}
	/**
	 * Index of the transport last handed out; starting at -1 makes the first call return index 0,
	 * so with 3 transports successive calls return 0, 1, 2, 0, 1 and so on. It is read and written
	 * under getTp's lock.
	 */
	int currentidx = -1;
	// round-robin over the transport pool
	public synchronized TibrvRvdTransport getTp(){
		if (transportSize==1) {
			return getTransport();
		}else{
			currentidx++;
			if (currentidx  >= transportSize){
				currentidx = 0;
			}
			return tpList.get(currentidx);
		}
	}
	public void reply(String replySubjectName, Object msg) {
		this.send(replySubjectName, msg);
	}
	public synchronized void send(Object msg) {
		this.send(this.sendSubjectName, msg);
	}
	public synchronized void send(String subjectName, Object msg)
			throws nanoFrameErrorSignal {
		TibrvMsg tibrvMSg = null;
		try {
			if (msg instanceof String) {
				tibrvMSg = new TibrvMsg();
				tibrvMSg.setSendSubject(subjectName);				
				tibrvMSg.add(getDataField(), msg);		
			} else if (msg instanceof TibrvMsg) {
				tibrvMSg = (TibrvMsg) msg;
				tibrvMSg.setSendSubject(subjectName);
			} else {
				throw new nanoFrameErrorSignal("InvalidMessageType","Message class does not match [String or TibrvMsg]");				
			}
			// Each send takes the next transport in the rotation, so consecutive messages may
			// leave over different transports.
			this.getTp().send(tibrvMSg);
		} catch (Throwable e) {
			throw ErrorSignal.getNotifyException(e);
		}
		log.info("TIBCO Message Completed" + StringUtil.lineSeparator
				+ ">> SubjectName = " + subjectName);
		log.debug("TIBCO MessageData = " + msg);
	}
	public Object sendRequest(Object message) {
		return this.sendRequest(this.getSendSubjectName(), message);
	}
	public synchronized Object sendRequest(Object msg, int timeout) {
		return this.sendRequest(this.sendSubjectName, msg, timeout);
	}	
	public synchronized Object sendRequest(String subjectName, Object msg) {		
		return this.sendRequest(subjectName, msg, getTimeOut());
	}
	/**
	 * Being synchronized, a request holds this instance's lock for up to the whole timeout, and
	 * other sends and requests wait meanwhile.
	 */
	public synchronized Object sendRequest(String subjectName, Object msg, int timeout) throws nanoFrameErrorSignal{
		try {
			TibrvMsg tibrvMSg = null;
			if (msg instanceof String) {
				tibrvMSg = new TibrvMsg();
				tibrvMSg.setSendSubject(subjectName);
				tibrvMSg.add(getDataField(), msg);
			} else if (msg instanceof TibrvMsg) {
				tibrvMSg = (TibrvMsg) msg;
				tibrvMSg.setSendSubject(subjectName);
			} else {
				throw new nanoFrameErrorSignal("InvalidMessageType","Message class does not match [String or TibrvMsg]");				
			}
			
			// The same conversion applies: 0 uses timeOut, 500 (given or from timeOut) becomes 1000
			// and then 1 second, and 10000 becomes 10 seconds.
			if (timeout <= 0)
				timeout = this.timeOut;
			if (timeout <= 1000)
				timeout = 1000;

			// milliseconds to seconds
			timeout = timeout / 1000;
			
			TibrvMsg replyMsg = this.getTp().sendRequest(tibrvMSg,timeout);
			log.info("TIBCO Message Completed" + StringUtil.lineSeparator
					+ ">> SubjectName = " + subjectName);
			log.debug("TIBCO MessageData = " + msg);
			// A TibrvMsg request returns the reply message itself; a String request returns the
			// reply's first field as a String, or null when no reply came within the timeout.
			if (msg instanceof TibrvMsg)
				return replyMsg;
			else{
				return (null==replyMsg)?null:(String)replyMsg.getFieldByIndex(0).data;
				
			}
		} catch (Throwable e) {
			throw ErrorSignal.getNotifyException(e);
		}
	}
	public void onFtAction(TibrvFtMember member, String ftgroupName, int action) {
	}
	
}
