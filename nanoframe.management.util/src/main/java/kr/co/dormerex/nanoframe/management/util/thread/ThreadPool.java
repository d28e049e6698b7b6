/*
 * Wraps a ThreadPoolExecutor whose sizes, keep-alive time, queue length and rejection handler are
 * applied only when initialize builds it, so setters must run before initialize and execute needs
 * initialize first. The default rejection handler, CallerWaitsPolicy, blocks the submitting thread
 * and polls every 500 ms until the active count falls below the maximum, then resubmits the task.
 */
package kr.co.dormerex.nanoframe.management.util.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadPool {
	private Log logger = LogFactory.getLog(ThreadPool.class);
	private ThreadPoolExecutor threadPool;
	
    private int corePoolSize = 5;
    private int maxPoolSize = 20;
    /**
     * Milliseconds, matching the TimeUnit passed in initialize.
     */
    private long keepAliveTime = 60000L;
    private int queueSize = 3;
    private RejectedExecutionHandler rejectedExecutionHandler = new CallerWaitsPolicy();
	
	public void setCorePoolSize(int corePoolSize) {
		this.corePoolSize = corePoolSize;
	}
	
	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}
	
	public void setKeepAliveTime(long keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
	}
	
	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
    }

    public void setRejectedExecutionHandler(RejectedExecutionHandler rejectedExecutionHandler) {
    	this.rejectedExecutionHandler = rejectedExecutionHandler;
    }
    
    public void initialize() {
    	BlockingQueue<Runnable> queue = null;
    	
    	// Size 0 selects a SynchronousQueue, which hands each task straight to a thread;
    	// ArrayBlockingQueue refuses a capacity of 0.
    	if (queueSize == 0) {
    		queue = new SynchronousQueue<Runnable>();
    	}
    	else {
    		queue = new ArrayBlockingQueue<Runnable>(queueSize);
    	}
    	
    	threadPool = new ThreadPoolExecutor(corePoolSize, 
    			maxPoolSize, 
    			keepAliveTime, 
    			TimeUnit.MILLISECONDS, 
    			queue, 
    			rejectedExecutionHandler);
    }
    
    public void execute(Runnable runnable) {
    	threadPool.execute(runnable);
    }
    
    /**
     *  If all workers are occupied, waits until a worker is free and then resubmits the rejected task.
     *  
     */
    public class CallerWaitsPolicy implements RejectedExecutionHandler {
    	/**
    	 * Stores, per submitting thread, the hash code of the task last warned about, so repeated
    	 * rejections of the same task during resubmission log only once.
    	 */
    	private ThreadLocal<Integer> hashCode = new ThreadLocal<Integer>();

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        	if (hashCode.get() == null) {
        		logger.warn("Active thread count has been reached maxPoolSize[maxPoolSize=" 
     				   + maxPoolSize
     				   + ", queueSize="
     				   + executor.getQueue().size()
     				   + "]. Wait for a thread available in the pool.");
        		hashCode.set(r.hashCode());
        	}
        	else {
        		if (r.hashCode() != hashCode.get()) {
            		logger.warn("Active thread count has been reached maxPoolSize[maxPoolSize=" 
         				   + maxPoolSize
         				   + ", queueSize="
         				   + executor.getQueue().size()
         				   + "]. Wait for a thread available in the pool.");
        		}
        	}

        	while(true) {
	    		try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					logger.error(ex, ex);
					// On interrupt the loop exits without resubmitting, so the task is not run.
					break;
				}
	        	
	        	// The resubmit can be rejected again, re-entering this method on the same thread
	        	// with the stored hash code still set.
	        	if (executor.getMaximumPoolSize() != executor.getActiveCount()) {
	        		executor.execute(r);
	        		// Cleared after the resubmit returns, so the next rejected task logs its
	        		// warning again.
	        		hashCode.set(null);
	        		break;
	        	}
        	}
        }
    }
}
