/*
 * Holds one activity log entry: a data payload of any type, id, profile and title strings, and a
 * timestamp, each read and replaced through plain getters and setters without checks.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;

/**
 * Activity logs are set of important actions are taken in the one activity
 * 
 */
public class TCActivityLog implements Serializable{


	/**
	 * Typed as Object, so readers must cast it back themselves.
	 */
	private Object data;
	private String id;
	private String profile;
        /**
         * Set to the creation moment unless setTimeStamp replaces it.
         */
        private Date timeStamp = new Date();
	private String title;
	
		public Object getData() {
			return data;
		}
		public String getId() {
			return id;
		}
		public String getProfile() {
			return profile;
		}
		public Date getTimeStamp() {
			return timeStamp;
		}
		public String getTitle() {
			return title;
		}
		public void setData(Object data) {
			this.data = data;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setProfile(String profile) {
			this.profile = profile;
		}
		public void setTimeStamp(Date timeStamp) {
			this.timeStamp = timeStamp;
		}
		public void setTitle(String title) {
			this.title = title;
		}

	
}
