/*
 * Callback the adaptor invokes with the adaptor bean name and the message payload.
 */
package kr.co.dormerex.nanoframe.event;

public interface BundleMessageEvent {
	void onBundleMessage(String eventName, Object data);
}
