package com.belmeto.sdk.models.common;

import com.belmeto.sdk.util.Defaults;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Stop information class extends location information and contains facilities of Stop
 */
public class StopInfo extends Location implements Serializable{

	/**
	 * Serialisation ID
	 */
	private static final long serialVersionUID = 0L;
	/**
	 * Stop Duration
	 */
	private String                      duration;
	/**
	 * Stop Facilities
	 */
	private List<AmenityInfo>           facilities;
	/**
	 * Stop arrival hour
	 */
	private String                      hour;
	/**
	 * Stop arrival minute
	 */
	private String                      minute;
	/**
	 * Stop contact information
	 */
	private List<ContactInformation>    telephones;
	/**
	 * Stop arrival time
	 */
	private Date                        time                    = Defaults.getDate();
	/**
	 * Stop arrival timestamp
	 */
	private long                        timeStamp;
	
	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}
	/**
	 * @return the facilities
	 */
	public List<AmenityInfo> getFacilities() {
		// This is null until set. The held list is returned as is, so changes made by the caller
		// show through here.
		return facilities;
	}
	/**
	 * @return the hour
	 */
	public String getHour() {
		// Hour and minute are strings kept apart from time. Setting one does not update the other.
		return hour;
	}
	/**
	 * @return the minute
	 */
	public String getMinute() {
		return minute;
	}
	/**
	 * @return the telephones
	 */
	public List<ContactInformation> getTelephones() {
		return telephones;
	}
	/**
	 * @return the time
	 */
	public Date getTime() {
		// This starts as Defaults.getDate(), so callers get that value rather than null until
		// setTime is called.
		return time;
	}
	/**
	 * @return the timeStamp
	 */
	public long getTimeStamp() {
		// This is 0 until set. It is not derived from time, so the two can disagree.
		return timeStamp;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * @param facilities the facilities to set
	 */
	public void setFacilities(List<AmenityInfo> facilities) {
		this.facilities = facilities;
	}
	/**
	 * @param hour the hour to set
	 */
	public void setHour(String hour) {
		this.hour = hour;
	}
	/**
	 * @param minute the minute to set
	 */
	public void setMinute(String minute) {
		this.minute = minute;
	}
	/**
	 * @param telephones the telephones to set
	 */
	public void setTelephones(List<ContactInformation> telephones) {
		this.telephones = telephones;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(Date time) {
		this.time = time;
	}
	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
