package kr.co.dormerex.nanoframe.esb.tibco.adaptor;

/**
 * Subscribe FTAction 이벤트 Interface
 */
public interface FTActionEvent 
{
	/**
	 * Receives the FT state as one flag; no member or group name is passed.
	 */
	void onFTAction(boolean active);
}
