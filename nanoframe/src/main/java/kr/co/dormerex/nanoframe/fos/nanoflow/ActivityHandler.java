/*
 * Mutable holder for the JDOM elements collected during one process run and a flag for whether
 * that run has started; ActivityManager keeps one per thread and process name.
 */
package kr.co.dormerex.nanoframe.fos.nanoflow;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

class ActivityHandler {
	private List<Element> activityList = new ArrayList<Element>();
	private boolean bpelStarted = false;
	
	public List<Element> getActivityList() {
		return activityList;
	}
	public void setActivityList(List<Element> activityList) {
		this.activityList = activityList;
	}
	public boolean isBpelStarted() {
		return bpelStarted;
	}
	public void setBpelStarted(boolean bpelStarted) {
		this.bpelStarted = bpelStarted;
	}
}
