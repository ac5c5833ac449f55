/*
 * Describes one filter: its name, a type string, a data type, default and min/max bounds kept as
 * strings, a list of MinMaxParameter ranges, and the selectable values. The type names exist as
 * constants and again as getter methods returning the same text. Nothing checks that type holds
 * one of them.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterParam implements Serializable
{
    public static final String TYPE_CHECKBOX = "checkBox";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_RANGE = "range";
    public static final String TYPE_RATING = "rating";
    public static final String TYPE_String_LIKE  = "StringLike";
    private static final long serialVersionUID = 0;

    private String dataType;
    private String defaultValue;
    /**
     * Bounds and default are kept as text. Nothing here parses or compares them, so a minValue
     * above maxValue is stored as given.
     */
    private String maxValue;
    /**
     * Starts as an empty ArrayList, so getMinMaxList returns a list ready to add to. values, by
     * contrast, starts null, and setMinMaxList may still store null.
     */
    private List<MinMaxParameter> MinMaxList = new ArrayList<MinMaxParameter>();
    private String minValue;
    private String name;
    private String type;
    private List<String> values;

    public String getDataType()
    {
        return dataType;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public String getMaxValue()
    {
        return maxValue;
    }

    public List<MinMaxParameter> getMinMaxList()
    {
        return MinMaxList;
    }

    public String getMinValue()
    {
        return minValue;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Returns the same text as TYPE_CHECKBOX by repeating the literal instead of reading the
     * constant, as do the four getters below. Being instance getters, all five also show up as
     * properties when Jackson writes the object out.
     */
    public String getTypeCheckbox()
    {
        return "checkBox";
    }

    public String getTypeRadio()
    {
        return "radio";
    }

    public String getTypeRange()
    {
        return "range";
    }

    public String getTypeRating()
    {
        return "rating";
    }

    public String getTypeStringLike()
    {
        return "StringLike";
    }

    public List<String> getValues()
    {
        return values;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public void setMaxValue(String maxValue)
    {
        this.maxValue = maxValue;
    }

    public void setMinMaxList(List<MinMaxParameter> minMaxList)
    {
        MinMaxList = minMaxList;
    }

    public void setMinValue(String minValue)
    {
        this.minValue = minValue;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setValues(List<String> values)
    {
        this.values = values;
    }
}
