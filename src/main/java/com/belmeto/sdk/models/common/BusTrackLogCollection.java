/*
 * Holds the track log items recorded for one schedule, together with that schedule's ID, through
 * plain accessors; the list starts null until it is set.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

/**
 * Represents the track log items collected for a bus schedule
 */
public class BusTrackLogCollection implements Serializable{
	private List<BusTrackLogItem> logs;
	/**
	 * Held as a String here, while BusSchedule keeps scheduleID as an int.
	 */
	private String scheduleID;
	
	public List<BusTrackLogItem> getLogs() {
		return logs;
	}
	
	public String getScheduleID() {
		return scheduleID;
	}
	
	public void setLogs(List<BusTrackLogItem> logs) {
		this.logs = logs;
	}
	
	public void setScheduleID(String scheduleID) {
		this.scheduleID = scheduleID;
	}
}
