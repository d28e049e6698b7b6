package kr.co.dormerex.nanoframe.esb;

/**
 * A message listener adaptor: starts and stops hearing its subject.
 */
public interface IListener {
	void listen() throws Exception;

	void unListen() throws Exception;
}
