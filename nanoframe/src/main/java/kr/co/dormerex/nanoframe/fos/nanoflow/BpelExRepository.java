/*
 * Loads BPEL process definitions into the repository from one or more root paths and keeps them
 * current with file watchers. read drives the work: it fills in the bundle symbolic names, calls
 * readBpels for each root path, starts a watcher per path and logs the totals. readBpels tries
 * each path as a plain directory first and falls back to bundle resources. bpelMapList stores each
 * loaded file's modification time so that addBpelProcess skips unchanged files; onFileChanged
 * sends watcher add, modify and delete events to it.
 */
package kr.co.dormerex.nanoframe.fos.nanoflow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import kr.co.dormerex.nanoflow.core.activity.BpelProcess;
import kr.co.dormerex.nanoflow.repository.AbstractBpelRepository;
import kr.co.dormerex.nanoframe.util.bundle.BundleUtil;
import kr.co.dormerex.nanoframe.util.file.FileListener;
import kr.co.dormerex.nanoframe.util.file.FileListenerEvent;
import kr.co.dormerex.nanoframe.util.file.FileUtil;
import kr.co.dormerex.nanoframe.util.file.FileWatcher;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.helpers.OptionConverter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.springframework.osgi.context.BundleContextAware;
import org.w3c.dom.Document;

import xutil4j.xml.DomUtils;

public class BpelExRepository extends AbstractBpelRepository implements ExRepository, BundleContextAware, FileListener {

	private static Log log = LogFactory.getLog(BpelExRepository.class);

	private boolean useBpelsInInnerDirs = false;
	/**
	 * Absolute file path mapped to its lastModified value at load time.
	 */
	private Map<String, Long> bpelMapList = new HashMap<String, Long>();

	private String bpelRootPath = "/META-INF/bpels";
	private List<String> bpelRootPathList = null;
	private String rootBpelName = "dispatching.bpel";
	private List<String> bundleSymbolicNameList;
	private BundleContext bundleContext;

	/**
	 * One watcher per root path; startWatcher replaces any existing one.
	 */
	private Map<String,FileWatcher> fileWatcherMap = new HashMap<String,FileWatcher>();
	private boolean bpelWatch = true;
	private int watchInterval = 10;

	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	public List<String> getBundleSymbolicNameList() {
		return bundleSymbolicNameList;
	}

	public void setBundleSymbolicNameList(List<String> bundleSymbolicNameList) {
		this.bundleSymbolicNameList = bundleSymbolicNameList;
	}

	public String getBpelRootPath() {
		return bpelRootPath;
	}
	@Override
		public void setBpelRootPath(String bpelRootPath) {
			// Replaces ${...} variables, looked up in system properties because no Properties are
			// given.
			this.bpelRootPath = OptionConverter.substVars(bpelRootPath, null);
		}
	public List<String> getBpelRootPathList() {
		return bpelRootPathList;
	}
	public void setBpelRootPathList(List<String> bpelRootPathList) {
		String[] bpelDir = new String[bpelRootPathList.size()];

		for (int i = 0; i < bpelRootPathList.size(); i++) {
			bpelDir[i] = OptionConverter.substVars(bpelRootPathList.get(i), null);
		}
		// Refills the caller's own list in place with the substituted paths and keeps that same
		// list.
		bpelRootPathList.clear();

		for (int i = 0; i < bpelDir.length;i++)
			bpelRootPathList.add(bpelDir[i]);

		this.bpelRootPathList = bpelRootPathList;
	}
	@Override
		public void setRepositoryName(String name) {
			// Ignores the argument and uses the "Process" system property instead.
			super.setRepositoryName(System.getProperty("Process"));
		}
	public String getRootBpelName() {
		return rootBpelName;
	}
	@Override
		public void setRootBpelName(String rootBpelName) {
			this.rootBpelName = rootBpelName;
		}
	public int getWFThreadSize() {
		return getBpelProcessManager().getWFThreadSize();
	}
	public boolean isUseBpelsInInnerDirs() {
		return useBpelsInInnerDirs;
	}

	@Override
		public void setUseBpelsInInnerDirs(boolean useBpelsInInnerDirs) {
			this.useBpelsInInnerDirs = useBpelsInInnerDirs;
		}

	public void setBpelWatch(boolean bpelWatch) {
		this.bpelWatch = bpelWatch;
	}

	public void setWatchInterval(int watchInterval) {
		this.watchInterval = watchInterval;
	}

	public void init() throws Exception {
		try {
			read();
		} catch (Throwable e) {
			// Any Throwable from read is logged, so init never fails because of loading.
			log.error(e, e);
		}
	}

	public void shutdown() {

		Iterator<BpelProcess> iter = getRegisteredBpelProcesses().values()
			.iterator();

		while (iter.hasNext()) {
			unregisterStaticMBean(iter.next());
		}

		getBpelProcessManager().unregisterMBeanBpelRepository(this);

		for (FileWatcher fileWatcher : fileWatcherMap.values()) {
			fileWatcher.stopWatching();
			fileWatcher.removeFileListener(this);
		}
	}

	@SuppressWarnings("unchecked")
		private void readBpels(String aBpelRootPath, List<File> bpelAllList, List<String> failedList){

			List<File> bundleBpelList = new ArrayList<File>();
			// Size on entry; the final warning fires only if this call collected no files and
			// bpelAllList did not grow.
			int entryCount = bpelAllList.size();

			for (String symbolicName : bundleSymbolicNameList) {

				try {

					List<File> bpelList = FileUtil.getFileList(new File(aBpelRootPath), ".BPEL", useBpelsInInnerDirs);

					log.info("Reading Bpel Files(" + bpelList.size() + ") from " + aBpelRootPath);

					// ListUtils.sum is the union minus the intersection, so the same directory
					// listed again for a later symbolic name still yields one copy: [f1,f2] plus
					// [f1,f2] gives [f1,f2].
					bundleBpelList = (List<File>)ListUtils.sum(bpelList, bundleBpelList);

				} catch(Exception e) {

					// Reached when the path cannot be listed as a directory.
					Bundle bundle = null;

					try {

						bundle = BundleUtil.getBundle(bundleContext.getBundles(), symbolicName);

						File bpelFile = BundleUtil.getBundleResource(bundle, aBpelRootPath);

						if (bpelFile != null) {

							List<File> bpelList = FileUtil.getFileList(bpelFile, ".BPEL", useBpelsInInnerDirs);

							log.info("Reading Bpel files(" + bpelList.size() + ") from " + symbolicName + " bundle");

							bundleBpelList = (List<File>)ListUtils.sum(bpelList, bundleBpelList);

							continue;
						}

						// Falls back to this repository's own bundle when no bundle has the
						// symbolic name.
						if (bundle == null)
							bundle = bundleContext.getBundle();

						List<Document> docList = BundleUtil.getBundleBpels(bundle, aBpelRootPath, bpelAllList, failedList);

						if (docList.size() > 0) {
							for (int j = 0; j < docList.size(); j++)
								addBpelProcess(docList.get(j));		
							// Goes on with the next symbolic name; the files collected are loaded
							// below.
							continue;
						}
						log.warn("Could not find application service files [" + aBpelRootPath + "]");
					}
					catch (Exception e1) {

						// Same last-resort fallback when the bundle lookup itself throws.
						if (bundle == null)
							bundle = bundleContext.getBundle();

						List<Document> docList = BundleUtil.getBundleBpels(bundle, aBpelRootPath, bpelAllList, failedList);

						if (docList.size() > 0) {
							for (int j = 0; j < docList.size(); j++)
								addBpelProcess(docList.get(j));		
							continue;				
						}
						log.warn("Could not find application service files [" + aBpelRootPath + "]");
					}
				}
			}

			if ((bundleBpelList == null || bundleBpelList.size() == 0) && bpelAllList.size() == entryCount) {
				log.warn("Could not find application service files [" + aBpelRootPath + "]");
			}

			// Each file is loaded separately; a failure is logged and recorded in failedList, and
			// the remaining files are still loaded.
			for (int i = 0; i < bundleBpelList.size(); i++) {
				String path = bundleBpelList.get(i).getAbsolutePath();
				try {
					addBpelProcess(path);
				}
				catch (Exception ex) {
					failedList.add(path);
					log.error("Failed reading bpel file. [" + path + "]", ex);
				}
			}

			// Failed files are appended too, so Total in the summary includes them.
			for (File file : bundleBpelList) {
				bpelAllList.add(file);
			}
		}

	@SuppressWarnings("unchecked")
		public void read() throws RuntimeException {
			super.read();

			// Requires the list to be set beforehand; an empty list gets this bundle's own
			// symbolic name.
			if (bundleSymbolicNameList.size() == 0)
				bundleSymbolicNameList.add((String)bundleContext.getBundle().getHeaders().get(Constants.BUNDLE_SYMBOLICNAME));

			// If every entry is an empty string, e.g. ["",""] giving emptysize 2, the list is
			// replaced by the own bundle name.
			int emptysize = 0;
			for (int i = 0; i < bundleSymbolicNameList.size(); i++) {
				if (bundleSymbolicNameList.get(i).length() == 0)
					emptysize += 1;
			}

			if (bundleSymbolicNameList.size() == emptysize) {
				bundleSymbolicNameList.clear();
				bundleSymbolicNameList.add((String)bundleContext.getBundle().getHeaders().get(Constants.BUNDLE_SYMBOLICNAME));
			}

			List<File> bpelAllList = new ArrayList<File>();
			List<String> failedList = new ArrayList<String>();

			if (bpelRootPathList != null) {
				for (int i = 0; i < bpelRootPathList.size(); i++) {
					readBpels(bpelRootPathList.get(i), bpelAllList, failedList);
					// A watcher is started for a path only after that path has been read.
					if (bpelWatch)
						startWatcher(bpelRootPathList.get(i));
				}
			} else {
				readBpels(bpelRootPath, bpelAllList, failedList);
				if (bpelWatch)
					startWatcher(bpelRootPath);
			}

			logBpelLoadResult(bpelAllList, failedList);
		}

	private void logBpelLoadResult(List<File> bpelAllList, List<String> failedList) {
		// Loaded = total − failed; 10 files with 2 failures log "Completed reading 8 ... Total=10,
		// Fail=2".
		log.info("Completed reading " + (bpelAllList.size() - failedList.size())
				+ " Bpel files. " + "Total=" + bpelAllList.size() + ", Fail=" + failedList.size());
		StringBuilder builder = new StringBuilder();
		if (failedList.size() > 0) {
			for (String name : failedList)
				builder.append(name).append(", ");
			// Drops the trailing ", " left by the loop.
			log.warn("Failed Bpel files : " + builder.substring(0, builder.length() - 2));
		}
	}

	/**
	 * Synchronized together with addBpelProcess, so watcher events cannot interleave their updates
	 * to bpelMapList.
	 */
	private synchronized void removeBpelProcess(String bpelfile) throws Exception {
		File file = new File(bpelfile);
		String path = file.getAbsolutePath();
		bpelMapList.remove(path);
		// The process key is a fixed namespace plus the bare file name, so the process is matched
		// by file name rather than full path.
		QName qname = new QName("http://bpel.dormerex.co.kr/bpelj/", file.getName());
		removeBpelProcess(qname);

	}

	private synchronized void addBpelProcess(String bpelfile) throws Exception {
		File file = new File(bpelfile);
		String path = file.getAbsolutePath();

		// A file not newer than its recorded time is skipped; a newer one is parsed again.
		if (bpelMapList.containsKey(path)) {
			if (file.lastModified() <= bpelMapList.get(path))
				return;
			else
				bpelMapList.remove(path);
		}

		Document doc = DomUtils.load(path, true);
		addBpelProcess(doc);
		// The time is recorded only after a successful add, so a file that failed to parse is
		// retried on the next event.
		bpelMapList.put(path, file.lastModified());
	}

	public void reload() throws RuntimeException {
		// removeAll also clears bpelMapList, so the following read loads every file again.
		removeAll();
		read();
	}

	public void removeAll() {
		getRegisteredBpelProcesses().clear();
		bpelMapList.clear();
		super.removeAll();
	}

	private void startWatcher(String watchDir) {

		try {

			FileWatcher fileWatcher = fileWatcherMap.get(watchDir);

			if (fileWatcher != null) {
				// Stops the old watcher and detaches this listener so events for the path are not
				// delivered twice.
				fileWatcher.stopWatching();
				fileWatcher.removeFileListener(this);
				fileWatcherMap.remove(watchDir);
			}

			fileWatcher = new FileWatcher(watchDir, ".BPEL", useBpelsInInnerDirs);
			fileWatcher.setInterval(watchInterval);
			fileWatcher.addFileListener(this);
			fileWatcherMap.put(watchDir, fileWatcher);

		} catch (Exception e) {
			// Only logged; the path then stays unwatched.
			log.warn("Could not create BpelWatcher");
		}
	}

	public void onFileChanged(FileListenerEvent e) {

		try {
			// Event types are compared case-insensitively; other types are ignored, and any error
			// is logged.
			if (e.getEventType().equalsIgnoreCase("add") || e.getEventType().equalsIgnoreCase("modify"))
				addBpelProcess(e.getFile());
			else if(e.getEventType().equalsIgnoreCase("delete"))
				removeBpelProcess(e.getFile());    	
		} catch (Exception ex) {
			log.error(ex);
		}
	}
}
