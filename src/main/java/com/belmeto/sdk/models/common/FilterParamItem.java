/*
 * Holds one filter setting as strings for type, format, default and min/max bounds, plus a boolean
 * order. All are stored as set, with no parsing.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class FilterParamItem implements Serializable
{
    private static final long serialVersionUID = 0;

    /**
     * As in FilterParam, nothing checks that minValue does not exceed maxValue or that
     * defaultValue lies between them.
     */
    private String defaultValue;
    private String format;
    private String maxValue;
    private String minValue;
    /**
     * A primitive boolean, so it reads false until set. Its getter uses the is prefix, which gives
     * the bean property name order.
     */
    private boolean order;
    private String type;

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public String getFormat()
    {
        return format;
    }

    public String getMaxValue()
    {
        return maxValue;
    }

    public String getMinValue()
    {
        return minValue;
    }

    public String getType()
    {
        return type;
    }

    public boolean isOrder()
    {
        return order;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public void setMaxValue(String maxValue)
    {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue)
    {
        this.minValue = minValue;
    }

    public void setOrder(boolean order)
    {
        this.order = order;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
