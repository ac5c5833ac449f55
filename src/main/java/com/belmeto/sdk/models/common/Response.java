package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * Generic response payload: the data returned and the token that later requests quote.
 */
public class Response<T> implements Serializable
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
