package kr.co.dormerex.nanoframe.util.file;

/**
 * One change: "add", "modify" or "delete", and the file's absolute path.
 */
public class FileListenerEvent {
	private String eventType;
	private String file;

	public FileListenerEvent(String eventType, String file) {
		this.eventType = eventType;
		this.file = file;
	}

	public String getEventType() {
		return eventType;
	}

	public String getFile() {
		return file;
	}
}
