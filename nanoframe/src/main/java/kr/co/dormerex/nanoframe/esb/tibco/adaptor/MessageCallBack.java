package kr.co.dormerex.nanoframe.esb.tibco.adaptor;

/**
 * Subscribe Message 이벤트 Interface
 */
public interface MessageCallBack 
{
	/**
	 * Called by TibDQAdaptor.onMsg with the raw TibrvMsg, once per registered callback in
	 * registration order.
	 */
	void onMessage(Object message);
}
