/*
 * Generic response envelope around a typed response body, with status, screen info, plugins,
 * flags, inputs and an error list. Both constructors create the five helper objects. Only the
 * error list and, without an argument, the response start null, so code reading errors must handle
 * null.
 */
package com.belmeto.sdk.models.screen.base;

import java.util.List;

public class BaseResponseScreenDTO<T>
{
	/**
	 * Not created by either constructor, so it stays null until setErrs is called.
	 */
	private List<ScreenError> errs;
	private ScreenFlagsCollection flags;
	private ScreenInfo info;
	private ScreenInputCollection inputs;
	private ScreenPluginsCollection plugins;
	private T response;
	private ScreenStatus status;

	/**
	 * Each instance gets its own helper objects, so two responses share a status or flags object
	 * only if a setter assigns the same one.
	 */
	public BaseResponseScreenDTO()
	{
		status = new ScreenStatus();
		info = new ScreenInfo();
		plugins = new ScreenPluginsCollection();
		flags = new ScreenFlagsCollection();
		inputs = new ScreenInputCollection();
	}

	public BaseResponseScreenDTO(T response)
	{
		status = new ScreenStatus();
		info = new ScreenInfo();
		plugins = new ScreenPluginsCollection();
		flags = new ScreenFlagsCollection();
		inputs = new ScreenInputCollection();
		this.response = response;
	}

	public List<ScreenError> getErrs()
	{
		return errs;
	}

	public ScreenFlagsCollection getFlags()
	{
		return flags;
	}

	public ScreenInfo getInfo()
	{
		return info;
	}

	public ScreenInputCollection getInputs()
	{
		return inputs;
	}

	public ScreenPluginsCollection getPlugins()
	{
		return plugins;
	}

	public T getResponse()
	{
		return response;
	}

	public ScreenStatus getStatus()
	{
		return status;
	}

	public void setErrs(List<ScreenError> errs)
	{
		this.errs = errs;
	}

	public void setFlags(ScreenFlagsCollection flags)
	{
		this.flags = flags;
	}

	public void setInfo(ScreenInfo info)
	{
		this.info = info;
	}

	public void setInputs(ScreenInputCollection inputs)
	{
		this.inputs = inputs;
	}

	public void setPlugins(ScreenPluginsCollection plugins)
	{
		this.plugins = plugins;
	}

	public void setResponse(T response)
	{
		this.response = response;
	}

	public void setStatus(ScreenStatus status)
	{
		this.status = status;
	}
}
