package kr.co.dormerex.nanoframe.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Polls a directory on its own thread from construction and tells its listeners of each file
 * (by FileUtil.getFileList) that was added, modified or deleted since the last look.
 */
public class FileWatcher extends Thread {
	private static Log log = LogFactory.getLog(FileWatcher.class);

	private File dir;
	private String ext;
	private boolean inner;
	/**
	 * Seconds between two looks.
	 */
	private volatile int interval = 10;
	private volatile boolean watching = true;
	private List<FileListener> listeners = new CopyOnWriteArrayList<FileListener>();
	private Map<String, Long> lastModified;

	/**
	 * @throws FileNotFoundException when dir is not a directory
	 */
	public FileWatcher(String dir, String ext, boolean inner) throws FileNotFoundException {
		super("FileWatcher " + dir);
		this.dir = new File(dir);
		this.ext = ext;
		this.inner = inner;
		this.lastModified = scan();
		setDaemon(true);
		start();
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void addFileListener(FileListener listener) {
		listeners.add(listener);
	}

	public void removeFileListener(FileListener listener) {
		listeners.remove(listener);
	}

	public void stopWatching() {
		watching = false;
		interrupt();
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (watching) {
			try {
				Thread.sleep(200);
				if (System.currentTimeMillis() - last < interval * 1000L)
					continue;
				last = System.currentTimeMillis();
				Map<String, Long> now = scan();
				for (Map.Entry<String, Long> file : now.entrySet()) {
					Long before = lastModified.get(file.getKey());
					if (before == null)
						fire("add", file.getKey());
					else if (!before.equals(file.getValue()))
						fire("modify", file.getKey());
				}
				for (String file : lastModified.keySet()) {
					if (!now.containsKey(file))
						fire("delete", file);
				}
				lastModified = now;
			} catch (InterruptedException ex) {
				return;
			} catch (Exception ex) {
				// The directory may be gone for a while; the next look tries again.
				log.debug(ex, ex);
			}
		}
	}

	private Map<String, Long> scan() throws FileNotFoundException {
		Map<String, Long> files = new HashMap<String, Long>();
		for (File file : FileUtil.getFileList(dir, ext, inner))
			files.put(file.getAbsolutePath(), file.lastModified());
		return files;
	}

	private void fire(String eventType, String file) {
		log.info(eventType + " " + file);
		for (FileListener listener : listeners)
			listener.onFileChanged(new FileListenerEvent(eventType, file));
	}
}
