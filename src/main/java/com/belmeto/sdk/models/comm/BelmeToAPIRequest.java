/*
 * Carries what one API call for a screen needs: the typed request DTO, the expected response
 * class, an optional application id and token, and a listener to notify. The base URL and path
 * format arguments are set after construction through their setters. There is no getter for the
 * listener; it is reached only through invokeListener, which passes it a response object.
 */
package com.belmeto.sdk.models.comm;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class BelmeToAPIRequest<RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>>
{
	private String baseUrl;
	private String applicationId;
	private String[] pathFormatArgs;
	private String authenticationToken;
	private RQ request;
	private Screen screen;
	private BelmeToAPIListener<RQ, RS> listener;
	private Class<RS> responseClass;
	private String businessName;
	private boolean isCancelable;

	/**
	 * Short form for calls without an application id or token; both start null and can be set
	 * later through their setters.
	 */
	public BelmeToAPIRequest(Screen screen, RQ request, BelmeToAPIListener<RQ, RS> listener, Class<RS> responseClass, boolean isCancelable) {
		this(screen, null, null, request, listener, responseClass, isCancelable);
	}
	
	public BelmeToAPIRequest(Screen screen, String applicationId, String authenticationToken, RQ request, BelmeToAPIListener<RQ, RS> listener, Class<RS> responseClass, boolean isCancelable)
	{
		this.request = request;
		this.listener = listener;
		this.screen = screen;
		this.applicationId = applicationId;
		this.authenticationToken = authenticationToken;
		this.responseClass = responseClass;
		this.isCancelable = isCancelable;
	}
	
	public String getApplicationId()
	{
		return applicationId;	
	}
	
	public void setApplicationId(String appId)
	{
		applicationId = appId;
	}
	
	public String getAuthenticationToken()
	{
		return authenticationToken;
	}
	
	public void setAuthenticationToken(String authToken)
	{
		authenticationToken = authToken;
	}
	
	public String getBaseUrl() {
		return baseUrl;
	}
	
	public String[] getPathFormatArgs() {
		return pathFormatArgs;
	}
	
	public RQ getRequest() {
		return request;
	}
	
	public Class<RS> getResponseClass()
	{
		return responseClass;
	}
	
	public Screen getScreen() {
		return screen;
	}

	/**
	 * Does nothing when no listener was given. Any exception the listener throws is printed and
	 * swallowed, so a failing listener never propagates to the code that delivers the response.
	 */
	public void invokeListener(BelmeToAPIResponse<RQ, RS> response) {
		if(listener != null) {
			try {
				listener.onBelmeToAPIResponse(response);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public boolean isCancelable() {
		return isCancelable;
	}
	
	/**
	 * Returns this so the base URL can be set in a chain; the raw return type drops the RQ and RS
	 * type arguments for chained calls.
	 */
	public BelmeToAPIRequest setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		return this;
	}
	
	/**
	 * Stores the given array reference, so later changes to the caller's array show up here.
	 */
	public void setPathFormatArgs(String[] args) {
		this.pathFormatArgs = args;
	}
	
	public void setScreen(Screen screen) {
		this.screen = screen;
	}
}
