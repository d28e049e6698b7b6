package kr.co.dormerex.nanoframe.util.file;

/**
 * Told of each change a FileWatcher finds.
 */
public interface FileListener {
	void onFileChanged(FileListenerEvent e);
}
