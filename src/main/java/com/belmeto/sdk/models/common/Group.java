/*
 * Wraps one item of any type T with a code, a type string, an int sequence and three side
 * collections: string key/value config entries, boolean flags and free-form properties. The filter
 * and sort models above use it to wrap each FilterParam list or SortParam.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Group<T> implements Serializable
{
    private static final long serialVersionUID = 0;

    private String code;
    /**
     * The three collections start empty rather than null, so a caller can add to them through the
     * getters, which return the live objects. The setters can still store null.
     */
    private List<KeyValue<String, String>> config = new ArrayList<KeyValue<String, String>>();
    private Map<String,Boolean> flags=new HashMap<String, Boolean>();
    /**
     * The field name is capitalised, but the accessors are getItem and setItem, so the bean
     * property is item.
     */
    private T Item;
    private Map<String, Object> properties = new HashMap<String, Object>();
    private int sequence;
    private String type;

    public String getCode()
    {
        return this.code;
    }

    public List<KeyValue<String, String>> getConfig()
    {
        return this.config;
    }

    public Map<String, Boolean> getFlags()
    {
        return flags;
    }

    public T getItem()
    {
        return this.Item;
    }

    public Map<String, Object> getProperties()
    {
        return this.properties;
    }

    public int getSequence()
    {
        return this.sequence;
    }

    public String getType()
    {
        return this.type;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setConfig(List<KeyValue<String, String>> config)
    {
        this.config = config;
    }

    public void setFlags(Map<String, Boolean> flags)
    {
        this.flags = flags;
    }

    public void setItem(T item)
    {
        this.Item = item;
    }

    public void setProperties(Map<String, Object> properties)
    {
        this.properties = properties;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
