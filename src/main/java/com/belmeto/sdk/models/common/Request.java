package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * Generic request payload: the data sent and the token of the session or search it belongs to.
 */
public class Request<T> implements Serializable
{
    private static final long serialVersionUID = 0L;
    private T data;
    private String token;

    public T getData()
    {
        return data;
    }

    public String getToken()
    {
        return token;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
