package kr.co.dormerex.nanoframe.esb;

/**
 * A message sender adaptor. A message is a String, sent in the adaptor's data field, or a
 * transport message; without a subject the adaptor's send subject is used. Timeouts are in
 * milliseconds.
 */
public interface IRequester {
	void send(Object message);

	void send(String subjectName, Object message);

	Object sendRequest(Object message);

	Object sendRequest(Object message, int timeout);

	Object sendRequest(String subjectName, Object message);

	Object sendRequest(String subjectName, Object message, int timeout);

	void reply(String replySubjectName, Object message);
}
