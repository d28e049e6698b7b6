/*
 * Stores ActivityHandler objects under the key "threadId,bpelName"; for example thread 7 and
 * "order.bpel" give the key "7,order.bpel".
 */
package kr.co.dormerex.nanoframe.fos.nanoflow;

import java.util.Hashtable;

class ActivityManager {
	
	private Hashtable<String,ActivityHandler> activities= new Hashtable<String,ActivityHandler>();
	
	public boolean  isExist(long threadid, String bpelName){
		return activities.containsKey(String.valueOf(threadid)+","+bpelName);
	}
	public ActivityHandler getActivityHandler(long threadid, String bpelName){
		return activities.get(String.valueOf(threadid)+","+bpelName);
	}
	public void removeActivityHandler(long threadid, String bpelName){
		// Clears the handler's list before dropping it; throws NullPointerException when no
		// handler exists for the key.
		activities.get(String.valueOf(threadid)+","+bpelName).getActivityList().clear();
		activities.remove(String.valueOf(threadid)+","+bpelName);
	}
	public void addActivityHandler(long threadid, String bpelName, ActivityHandler ah){
		activities.put(String.valueOf(threadid)+","+bpelName,ah);
	}
}
