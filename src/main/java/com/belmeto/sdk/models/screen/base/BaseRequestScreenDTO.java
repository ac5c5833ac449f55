/*
 * Generic request envelope that wraps a typed request body with auth, client info, screen flags
 * and screen info. Both constructors create fresh info and flags, so those start non-null. Auth,
 * client info and, with the empty constructor, the request all start null.
 */
package com.belmeto.sdk.models.screen.base;

import com.belmeto.sdk.models.common.Auth;

import java.io.Serializable;

public class BaseRequestScreenDTO<T> implements Serializable
{
	private Auth auth;
	private ClientInfo clientInfo;
	/**
	 * Public as well as exposed through accessors, so it can also be reassigned directly.
	 */
	public ScreenFlagsCollection flags;
	public ScreenInfo info;
	public T request;

	public BaseRequestScreenDTO()
	{
		this.info = new ScreenInfo();
		this.flags = new ScreenFlagsCollection();
	}

	public BaseRequestScreenDTO(T request)
	{
		this.info = new ScreenInfo();
		this.flags = new ScreenFlagsCollection();
		this.request = request;
	}

	public Auth getAuth()
	{
		return auth;
	}

	public ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	public ScreenFlagsCollection getFlags()
	{
		return flags;
	}

	public ScreenInfo getInfo()
	{
		return info;
	}

	public T getRequest()
	{
		return request;
	}

	public void setAuth(Auth auth)
	{
		this.auth = auth;
	}

	public void setClientInfo(ClientInfo clientInfo)
	{
		this.clientInfo = clientInfo;
	}

	public void setFlags(ScreenFlagsCollection flags)
	{
		this.flags = flags;
	}

	public void setInfo(ScreenInfo info)
	{
		this.info = info;
	}

	/**
	 * Returns this so the call can be chained, as in new BaseRequestScreenDTO<X>().setRequest(x).
	 */
	public BaseRequestScreenDTO<T> setRequest(T request)
	{
		this.request = request;
		return this;
	}
}
