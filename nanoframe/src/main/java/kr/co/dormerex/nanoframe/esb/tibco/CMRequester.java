/*
 * Sends one-way messages and request-reply calls over a TIBCO Rendezvous certified-messaging
 * transport that wraps the adaptor's plain transport. Spring calls afterPropertiesSet, which opens
 * the adaptor, builds the CM transport and subscribes to delivery advisories for sendSubjectName
 * on the default queue, with a dispatcher feeding them to onMsg. Every send and sendRequest
 * overload funnels into its subject-taking variant, which wraps a String in a new message or
 * reuses a given TibrvMsg, and the calls that do the work are synchronized on this instance. close
 * destroys the listeners, the dispatcher and the transport before the adaptor closes.
 */
package kr.co.dormerex.nanoframe.esb.tibco;

import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvFtMember;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;

import kr.co.dormerex.nanoframe.esb.IRequester;
import kr.co.dormerex.nanoframe.esb.tibco.adaptor.TibDQAdaptor;
import kr.co.dormerex.nanoframe.exception.ErrorSignal;
import kr.co.dormerex.nanoframe.exception.nanoFrameErrorSignal;
import kr.co.dormerex.nanoframe.management.util.string.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class CMRequester extends TibDQAdaptor implements InitializingBean,
		IRequester, TibrvMsgCallback {
	public static Log log = LogFactory.getLog(CMRequester.class);

	private TibrvCmTransport cmTransport;

	private String cmName = null;
	private boolean requestOld = false;

	private String ledgerName = null;
	private boolean syncLedger = false;

	private String sendSubjectName = null;
	/**
	 * Seconds set as the CM transport's default time limit; only positive values are applied, so
	 * the default 0 leaves the transport's own setting in place.
	 */
	private double timeLimit = 0;

	/**
	 * Default request timeout in milliseconds, used when a sendRequest caller passes zero or less.
	 */
	private int timeOut = 10000;

	private TibrvListener confirmListener;
	/**
	 * Advisory subject prefixes; sendSubjectName is appended at setup, so each listener hears only
	 * about messages sent on that one subject.
	 */
	private String confirmAdvisorySubject = "_RV.INFO.RVCM.DELIVERY.CONFIRM.";

	private TibrvListener failListener;
	private String failAdvisorySubject = "_RV.ERROR.RVCM.DELIVERY.FAILED.";

	private TibrvDispatcher dispatcher;

	public TibrvCmTransport getCmTransport() {
		return cmTransport;
	}

	public void setCmTransport(final TibrvCmTransport cmTransport) {
		this.cmTransport = cmTransport;
	}

	public String getCmName() {
		return cmName;
	}

	public void setCmName(final String cmName) {
		this.cmName = cmName;
	}

	public boolean isRequestOld() {
		return requestOld;
	}

	public void setRequestOld(final boolean requestOld) {
		this.requestOld = requestOld;
	}

	public String getLedgerName() {
		return ledgerName;
	}

	public void setLedgerName(final String ledgerName) {
		this.ledgerName = ledgerName;
	}

	public boolean isSyncLedger() {
		return syncLedger;
	}

	public void setSyncLedger(final boolean syncLedger) {
		this.syncLedger = syncLedger;
	}

	public String getSendSubjectName() {
		return sendSubjectName;
	}

	public void setSendSubjectName(final String sendSubjectName) {
		this.sendSubjectName = sendSubjectName;
	}

	public double getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(final double timeLimit) {
		this.timeLimit = timeLimit;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(final int timeOut) {
		this.timeOut = timeOut;
	}

	@Override
	public void afterPropertiesSet() throws Exception {

		// open() has to run first because the CM transport wraps getTransport(), which the adaptor
		// supplies once it is opened.
		open();
		cmTransport = new TibrvCmTransport(getTransport(), cmName, requestOld,
				ledgerName, syncLedger);

		if (this.timeLimit > 0.0) {
			cmTransport.setDefaultTimeLimit(timeLimit);
		}

		// The delivery-confirm listener is created only if trace logging is on at setup, so
		// turning trace on later receives no confirmations.
		if (log.isTraceEnabled()) {
			confirmListener = new TibrvListener(Tibrv.defaultQueue(), this,
					getTransport(), confirmAdvisorySubject + sendSubjectName,
					null);
		}

		failListener = new TibrvListener(Tibrv.defaultQueue(), this,
				getTransport(), failAdvisorySubject + sendSubjectName, null);

		// Without this dispatcher the default queue is never drained and onMsg is never called for
		// either advisory listener.
		dispatcher = new TibrvDispatcher(Tibrv.defaultQueue());
	}

	public void onMsg(TibrvListener listener, TibrvMsg msg) {

		// Confirm advisories are logged at trace level; anything else, which with the two
		// listeners set up here can only be a delivery-failed advisory, is logged as an error.
		if (listener.getSubject().contains(confirmAdvisorySubject)) {
			if (log.isTraceEnabled()) {
				log.trace("[RV ADVISORY] " + msg.toString());
			}
		} else
			log.error("[RV ADVISORY] " + msg.toString());

	}

	public synchronized void send(final Object message) {
		this.send(sendSubjectName, message);
	}

	/**
	 * The catch takes Throwable, so the invalid-type signal thrown below also passes through it
	 * and every failure reaches callers as whatever ErrorSignal.getNotifyException returns.
	 */
	public synchronized void send(final String subjectName,
			final Object message) throws nanoFrameErrorSignal {
		TibrvMsg tibrvMSg = null;
		try {
			if (message instanceof String) {

				tibrvMSg = new TibrvMsg();
				tibrvMSg.setSendSubject(subjectName);
				// A String payload goes into a single field named by getDataField(); sendRequest
				// reads a String reply back from the reply's first field.
				tibrvMSg.add(getDataField(), message);
			} else if (message instanceof TibrvMsg) {
				tibrvMSg = (TibrvMsg) message;
				// A caller's TibrvMsg is sent as is, with its send subject overwritten.
				tibrvMSg.setSendSubject(subjectName);
			} else {
				throw new nanoFrameErrorSignal("InvalidMessageType",
						"Message class does not match [String or TibrvMsg]");
			}

			getCmTransport().send(tibrvMSg);

		}

		catch (Throwable e) {

			throw ErrorSignal.getNotifyException(e);
		}
		// The completion log runs only when the send did not throw.
		log.info("TIBCO Message Completed" + StringUtil.lineSeparator + ">> SubjectName = " + subjectName);
		log.debug("TIBCO MessageData = " + message);
	}

	/**
	 * Replies go out as ordinary CM sends on the given subject; this method is not synchronized
	 * itself but locks through send.
	 */
	public void reply(String replySubjectName, Object message) {

		send(replySubjectName, message);

	}

	public synchronized Object sendRequest(final Object message) {
		return this.sendRequest(this.getSendSubjectName(), message);
	}

	public synchronized Object sendRequest(final Object msg, final int timeout) {
		return this.sendRequest(sendSubjectName, msg, timeout);
	}

	public synchronized Object sendRequest(final String subjectName,
			final Object message) {
		return this.sendRequest(subjectName, message, getTimeOut());
	}

	/**
	 * Holding the lock while waiting means other sends and requests on this instance block for up
	 * to the full timeout.
	 */
	public synchronized Object sendRequest(final String subjectName,
			final Object message, int timeout)
			throws nanoFrameErrorSignal{
		try {
			TibrvMsg tibrvMSg = null;
			if (message instanceof String) {
				tibrvMSg = new TibrvMsg();
				tibrvMSg.setSendSubject(subjectName);
				tibrvMSg.add(getDataField(), message);
			} else if (message instanceof TibrvMsg) {
				tibrvMSg = (TibrvMsg) message;
				tibrvMSg.setSendSubject(subjectName);
			} else {
				throw new nanoFrameErrorSignal("InvalidMessageType",
						"Message class does not match [String or TibrvMsg]");
			}

			// The timeout is in milliseconds. Zero or less uses timeOut, and then up to 1000 is
			// raised to 1000. Integer division then gives whole seconds: 2500 becomes 2, and the
			// default 10000 becomes 10.
			if (timeout <= 0)
				timeout = this.timeOut;
			if (timeout <= 1000)
				timeout = 1000;

			// milliseconds to seconds
			timeout = timeout / 1000;

			TibrvMsg replyMsg =  getCmTransport()
					.sendRequest(tibrvMSg, timeout);

			log.info("TIBCO Message Completed" + StringUtil.lineSeparator + ">> SubjectName = "+ subjectName);
			log.debug("TIBCO MessageData = " + message);

			// The return type mirrors the input: a TibrvMsg request returns the whole reply
			// message, a String request returns the first field's data cast to String, and a null
			// reply, which the RV API gives when no answer arrives in time, yields null.
			if (message instanceof TibrvMsg)
				return replyMsg;
			else
				return (replyMsg == null) ? null : (String) replyMsg.getFieldByIndex(0).data;
		}

		catch (Throwable e) {

			throw ErrorSignal.getNotifyException(e);
		}

	}

	public void onFtAction(TibrvFtMember member, String ftgroupName, int action) {
	}

	/**
	 * Each destroy sits in its own try so that an exception, including the confirm listener being
	 * absent when trace was off at setup, does not stop the later steps; super.close() runs last,
	 * after the CM transport is destroyed.
	 */
	public void close() {

		try {
			confirmListener.destroy();
		} catch (Exception e) {
		}
		try {
			failListener.destroy();
		} catch (Exception e) {
		}
		try {
			dispatcher.destroy();
		} catch (Exception e) {
		}
		try {
			cmTransport.destroy();
		} catch (Exception e) {
		}
		super.close();
	}

}
