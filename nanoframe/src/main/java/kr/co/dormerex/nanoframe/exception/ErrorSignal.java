package kr.co.dormerex.nanoframe.exception;

/**
 * Turns any failure into the nanoFrameErrorSignal to throw.
 */
public class ErrorSignal {

	/**
	 * Returns the error itself when it already is a nanoFrameErrorSignal; otherwise wraps it, with
	 * its class name as the code.
	 */
	public static nanoFrameErrorSignal getNotifyException(Throwable ex) {
		if (ex instanceof nanoFrameErrorSignal)
			return (nanoFrameErrorSignal) ex;

		nanoFrameErrorSignal signal = new nanoFrameErrorSignal(ex.getClass().getName(), ex.getMessage());
		signal.initCause(ex);
		return signal;
	}
}
