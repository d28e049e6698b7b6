package kr.co.dormerex.nanoframe.exception;

/**
 * The unchecked error nanoFrame throws, with an error code.
 */
public class nanoFrameErrorSignal extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private String code;

	public nanoFrameErrorSignal(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
