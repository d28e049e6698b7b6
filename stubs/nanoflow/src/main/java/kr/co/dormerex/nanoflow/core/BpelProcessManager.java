/*
 * Plain stand-in for the nanoFlow BPEL engine (kr.co.dormerex.nanoflow), the maker's engine, which no
 * registry serves: it keeps the BPEL processes a repository registers and runs them on a pool.
 */
package kr.co.dormerex.nanoflow.core;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kr.co.dormerex.nanoflow.core.activity.BpelProcess;
import kr.co.dormerex.nanoflow.repository.AbstractBpelRepository;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs BPEL processes on its thread pool and counts the runs and their failures.
 */
public class BpelProcessManager {
	private static Log log = LogFactory.getLog(BpelProcessManager.class);
	private final int queueSize = 100;
	private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 10, 60000L, TimeUnit.MILLISECONDS,
			new ArrayBlockingQueue<Runnable>(queueSize));
	private final Map<Long, BpelProcessInstance> runningBpelProcesses = new ConcurrentHashMap<Long, BpelProcessInstance>();
	private final AtomicLong ids = new AtomicLong();
	private final AtomicLong executed = new AtomicLong();
	private final AtomicLong failed = new AtomicLong();

	public void execute(final BpelProcess bpelProcess, final Object[] data) {
		threadPool.execute(new Runnable() {
			public void run() {
				BpelProcessInstance instance = new BpelProcessInstance(ids.incrementAndGet(), bpelProcess.getQName());
				runningBpelProcesses.put(instance.getId(), instance);
				try {
					bpelProcess.run(instance, data);
					log.info("Executed BPEL process " + bpelProcess.getQName().getLocalPart() + " with " + data.length + " data");
				} catch (RuntimeException ex) {
					failed.incrementAndGet();
					log.error(ex, ex);
				} finally {
					executed.incrementAndGet();
					runningBpelProcesses.remove(instance.getId());
				}
			}
		});
	}

	public int getWFThreadSize() {
		return threadPool.getMaximumPoolSize();
	}

	/**
	 * The stand-in registers no MBeans; the repository is done with the manager, so its pool ends.
	 */
	public void unregisterMBeanBpelRepository(AbstractBpelRepository repository) {
		threadPool.shutdown();
	}

	public long getExecutedBpelProcessSize() {
		return executed.get();
	}

	public long getExceptionBpelProcessSize() {
		return failed.get();
	}

	public Map<Long, BpelProcessInstance> getRunningBpelProcesses() {
		return runningBpelProcesses;
	}

	public ThreadPoolExecutor getThreadPool() {
		return threadPool;
	}

	public int getQueueSize() {
		return queueSize;
	}
}
