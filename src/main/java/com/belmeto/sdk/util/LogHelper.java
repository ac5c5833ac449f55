/*
 * Sends remote log records through IBelmeToAPI. The constructor derives a per-instance event log
 * ID, stores the credentials and base URL, and immediately posts an EVENT_LOG request. Each later
 * d call posts an ACTIVITY_LOG request tagged with that same ID, so activity entries can be
 * grouped under the event. Both kinds of send are skipped silently when appId or authToken is null
 * or empty or belmeToAPI is null. The no-argument constructor therefore gives a helper whose d and
 * init calls do nothing.
 */
package com.belmeto.sdk.util;

import android.util.Log;

import com.belmeto.sdk.IBelmeToAPI;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.TCActivityLog;
import com.belmeto.sdk.models.common.TCEventLog;
import com.belmeto.sdk.models.screen.log.ActivityLogRequestScreenDTO;
import com.belmeto.sdk.models.screen.log.ActivityLogResponseScreenDTO;
import com.belmeto.sdk.models.screen.log.EventLogRequestScreenDTO;
import com.belmeto.sdk.models.screen.log.EventLogResponseScreenDTO;

import java.util.Date;

public class LogHelper implements BelmeToAPIListener<EventLogRequestScreenDTO,EventLogResponseScreenDTO> {

	/**
	 * One mapper shared by all instances, used only to turn objects into JSON text for d.
	 */
	private static DefaultObjectMapper objectMapper = new DefaultObjectMapper();
	private IBelmeToAPI belmeToAPI;
	private String baseUrl;
	private String appId;
	private String authToken;
	private boolean initialized = false;

	private String profile;
	private String eventLogId;

    /**
     * Logs the time elapsed since startTime, in milliseconds, as hours : minutes : seconds; for
     * example, a difference of 3,725,000 ms logs 1 : 2 : 5.
     */
    public static void getResponseTime(long startTime)
    {
        String TAG = "BelmeToAPI";
        long endTime = new java.util.Date().getTime();
        Log.d(TAG,"Response end time : " + endTime);
        long difference = endTime - startTime;
        long seconds = difference/1000 % 60;
        long minutes = difference/(60 * 1000) % 60;
        long hours = difference/(60 * 60 * 1000);
        Log.d(TAG,"Total Response time : " + hours + " : " + minutes + " : " + seconds);
    }

	private Class<?>claz;
	public LogHelper(){
	}
	/**
	 * Fields must be assigned before init runs, because init checks appId, authToken and
	 * belmeToAPI.
	 */
	public LogHelper(Class<?>claz,String profile,IBelmeToAPI belmeToAPI,String baseUrl,String logId,String appId,String authToken){
			this.claz = claz;
			this.profile = profile;
			this.belmeToAPI = belmeToAPI;
			this.appId = appId;
			this.authToken = authToken;
			// Appends System.nanoTime, so two helpers built with the same logId normally get
			// different IDs, such as abc_ followed by the nanosecond count.
			this.eventLogId = logId+"_"+System.nanoTime();
			this.baseUrl = baseUrl;

			TCEventLog eventLog = new TCEventLog();
			eventLog.setId(eventLogId);
			// The event record names the calling class and carries the profile and the creation
			// time.
			eventLog.setServiceName(claz.getName());

			eventLog.setTimeStamp(new Date());
			eventLog.setProfile(profile);
			this.init(eventLog);

	}

	/**
	 * Serializes data to JSON and forwards it to the String overload; any exception, including one
	 * thrown while sending, is swallowed.
	 */
	public void d(String title,Object data) {

		try {
			String jsonData = objectMapper.writeValueAsString(data);
			d(title,jsonData);
		} catch ( Exception e ) {
            // serialization or logging failures are ignored
        }
	}

	public void d(String title,String data) {

		// Same guard as init, checked on every call, so a helper built without credentials never
		// sends.
		if(appId == null || appId.isEmpty()){
			return;
		}
		if(authToken == null || authToken.isEmpty()){
			return;
		}
		if(belmeToAPI == null){
			return;
		}

		 ActivityLogRequestScreenDTO activityLogRequestScreenDTO = new ActivityLogRequestScreenDTO();
		 TCActivityLog activityLog = new TCActivityLog();
		 activityLog.setId(eventLogId);
		 activityLog.setProfile(profile);
		 activityLog.setTitle(title);
		 activityLog.setData(data);
		 activityLog.setTimeStamp(new Date());

		activityLogRequestScreenDTO.setRequest(activityLog);
				// The response listener does nothing, so the results and failures of this send are
				// not reported back.
				this.belmeToAPI.Execute(new BelmeToAPIRequest<ActivityLogRequestScreenDTO, ActivityLogResponseScreenDTO>(
				Screen.ACTIVITY_LOG,
						this.appId,
				this.authToken,
				activityLogRequestScreenDTO,
				new BelmeToAPIListener<ActivityLogRequestScreenDTO, ActivityLogResponseScreenDTO>() {
					@Override
					public void onBelmeToAPIResponse(BelmeToAPIResponse<ActivityLogRequestScreenDTO, ActivityLogResponseScreenDTO> response) {
					}
				},
						ActivityLogResponseScreenDTO.class,false).setBaseUrl(this.baseUrl));
	}

		public void init(TCEventLog eventLog){

		if(appId == null || appId.isEmpty()){
			return;
		}
		if(authToken == null || authToken.isEmpty()){
			return;
		}
		if(belmeToAPI == null){
			return;
		}

		EventLogRequestScreenDTO eventLogRequestScreenDTO = new EventLogRequestScreenDTO();
		eventLogRequestScreenDTO.setRequest(eventLog);
		this.belmeToAPI.Execute(new BelmeToAPIRequest<EventLogRequestScreenDTO, EventLogResponseScreenDTO>(
				Screen.EVENT_LOG,
				this.appId,
				this.authToken,
				eventLogRequestScreenDTO,
				this,
				EventLogResponseScreenDTO.class,false).setBaseUrl(this.baseUrl));

		// Set only after Execute returns; an early return leaves initialized false.
		this.initialized = true;
	}

	@Override
	public void onBelmeToAPIResponse(BelmeToAPIResponse<EventLogRequestScreenDTO, EventLogResponseScreenDTO> response) {


	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

}
