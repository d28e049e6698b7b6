package kr.co.dormerex.nanoframe.transaction;

/**
 * An application's transaction settings, configured in its Spring XML and exported as an OSGi
 * service under this class, where the bundle manager reports them in the application information.
 */
public class TransactionManager {
	private String propagationBehavior;
	private String isolationLevel;
	/**
	 * Seconds.
	 */
	private int transactionTimeout;
	private boolean autoManaged;

	public String getPropagationBehavior() {
		return propagationBehavior;
	}

	public void setPropagationBehavior(String propagationBehavior) {
		this.propagationBehavior = propagationBehavior;
	}

	public String getIsolationLevel() {
		return isolationLevel;
	}

	public void setIsolationLevel(String isolationLevel) {
		this.isolationLevel = isolationLevel;
	}

	public int getTransactionTimeout() {
		return transactionTimeout;
	}

	public void setTransactionTimeout(int transactionTimeout) {
		this.transactionTimeout = transactionTimeout;
	}

	public boolean isAutoManaged() {
		return autoManaged;
	}

	public void setAutoManaged(boolean autoManaged) {
		this.autoManaged = autoManaged;
	}
}
