/*
 * Holds the result of an API call and extends the request type, so it carries the same screen,
 * ids, request and response class as the call that produced it. It starts unsuccessful, not
 * cancelled and with an empty error list. The caller fills in success, cancellation, call status,
 * errors and the parsed response DTO through the setters, most of which return this for chaining.
 */
package com.belmeto.sdk.models.comm;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.BelmeToAPITask;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.ArrayList;
import java.util.List;

public class BelmeToAPIResponse<RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> extends BelmeToAPIRequest<RQ, RS>
{
	private boolean isSuccess = false;
	private boolean isCancelled = false;
	private List<String> errors = new ArrayList<>();
	private RS response;
	private BelmeToAPITask.CallStatus callStatus;
	
	public BelmeToAPIResponse(BelmeToAPIRequest<RQ, RS> copy)
	{
		// Copies the request's inputs but passes a null listener, so invokeListener on the
		// response does nothing; the base URL and path arguments are not copied and stay null.
		super(copy.getScreen(), copy.getApplicationId(), copy.getAuthenticationToken(), copy.getRequest(), null, copy.getResponseClass(), copy.isCancelable());
	}
	
	public BelmeToAPIResponse(Screen screen, String applicationId, String authenticationToken, RQ request, BelmeToAPIListener<RQ, RS> listener, Class<RS> responseClass, boolean isCancelable) {
		super(screen, applicationId, authenticationToken, request, listener, responseClass, isCancelable);
	}
	
	public BelmeToAPIResponse addError(String value) {
		// Appends to the current list, which is the one last given to setErrors if that was
		// called.
		errors.add(value);
		return this;
	}
	
	public BelmeToAPITask.CallStatus getCallStatus() {
		return callStatus;
	}
	
	public List<String> getErrors()
	{
		return errors;
	}
	
	public RS getResponse() {
		return response;
	}
	
	public boolean isCancelled()
	{
		return isCancelled;
	}
	
	public boolean isSuccess()
	{
		return isSuccess;
	}
	
	public void setCallStatus(BelmeToAPITask.CallStatus status) {
		this.callStatus = status;
	}
	
	public void setCancelled(boolean value)
	{
		isCancelled = value;
	}
	
	public BelmeToAPIResponse setErrors(List<String> errors)
	{
		// Replaces the list reference rather than copying its items, so later addError calls
		// modify the caller's list.
		this.errors = errors;
		return this;
	}
	
	public BelmeToAPIResponse setResponse(RS response)
	{
		this.response = response;
		return this;
	}
	
	public BelmeToAPIResponse setSuccess(boolean value)
	{
		isSuccess = value;
		return this;
	}
}
