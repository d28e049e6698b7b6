/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A distributed queue member: among the listeners of one queue name each message reaches one
 * worker, the heaviest, in turn among equals.
 */
public class TibrvCmQueueTransport extends TibrvCmTransport {
	private static final Map<String, Integer> turns = new HashMap<String, Integer>();
	final String queueName;
	private final int workerWeight;

	public TibrvCmQueueTransport(TibrvRvdTransport transport, String cmName, int workerWeight, int workerTasks, int schedulerWeight, double schedulerHeartbeat, double schedulerActivation) throws TibrvException {
		super(transport, cmName, false, null, false);
		this.queueName = cmName;
		this.workerWeight = workerWeight;
	}

	static TibrvListener pick(String queue, List<TibrvListener> workers) {
		int weight = Integer.MIN_VALUE;
		List<TibrvListener> heaviest = new ArrayList<TibrvListener>();
		for (TibrvListener worker : workers) {
			int w = ((TibrvCmQueueTransport) worker.transport).workerWeight;
			if (w > weight) {
				weight = w;
				heaviest.clear();
			}
			if (w == weight)
				heaviest.add(worker);
		}
		Integer turn = turns.get(queue);
		turn = turn == null ? 0 : turn + 1;
		turns.put(queue, turn);
		return heaviest.get(turn % heaviest.size());
	}
}
