/*
 * Replacement for TIBCO Rendezvous (com.tibco.tibrv), which no registry serves: a small bus inside
 * one JVM with only the members nanoFrame calls.
 */
package com.tibco.tibrv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

/**
 * A member of a fault-tolerance group. The activeGoal members of highest weight (earlier members
 * first among equals) are told ACTIVATE after the activation interval, the others DEACTIVATE at
 * once; a member leaving makes the group choose again.
 */
public class TibrvFtMember {
	public static final int PREPARE_TO_ACTIVATE = 1;
	public static final int ACTIVATE = 2;
	public static final int DEACTIVATE = 3;

	private static final List<TibrvFtMember> members = new ArrayList<TibrvFtMember>();

	private final TibrvQueue queue;
	private final TibrvFtMemberCallback callback;
	private final String group;
	private final String groupName;
	private final int weight;
	private final int activeGoal;
	private final double activationInterval;
	private Boolean active;

	public TibrvFtMember(TibrvQueue queue, TibrvFtMemberCallback callback, TibrvTransport transport, String groupName, int weight, int activeGoal, double heartbeatInterval, double preparationInterval, double activationInterval, Object closure) throws TibrvException {
		this.queue = queue;
		this.callback = callback;
		this.group = transport.bus + "/" + groupName;
		this.groupName = groupName;
		this.weight = weight;
		this.activeGoal = activeGoal;
		this.activationInterval = activationInterval;
		synchronized (members) {
			members.add(this);
			choose(group);
		}
	}

	public void destroy() {
		synchronized (members) {
			active = false;
			if (members.remove(this))
				choose(group);
		}
	}

	private static void choose(String group) {
		List<TibrvFtMember> ranked = new ArrayList<TibrvFtMember>();
		for (TibrvFtMember member : members) {
			if (member.group.equals(group))
				ranked.add(member);
		}
		Collections.sort(ranked, new Comparator<TibrvFtMember>() {
			public int compare(TibrvFtMember a, TibrvFtMember b) {
				return b.weight - a.weight;
			}
		});
		for (int i = 0; i < ranked.size(); i++) {
			final TibrvFtMember member = ranked.get(i);
			boolean activate = i < member.activeGoal;
			if (member.active != null && member.active == activate)
				continue;
			member.active = activate;
			if (activate) {
				TibrvTransport.timer.schedule(new TimerTask() {
					public void run() {
						synchronized (members) {
							if (member.active)
								member.tell(ACTIVATE);
						}
					}
				}, (long) (member.activationInterval * 1000));
			}
			else
				member.tell(DEACTIVATE);
		}
	}

	private void tell(final int action) {
		queue.post(new Runnable() {
			public void run() {
				callback.onFtAction(TibrvFtMember.this, groupName, action);
			}
		});
	}
}
