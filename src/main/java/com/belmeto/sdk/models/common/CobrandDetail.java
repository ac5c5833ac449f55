/*
 * Holds one co-brand entry as three strings: a content type, a short description and a value. No
 * rule here links the value's form to the content type.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class CobrandDetail implements Serializable
{
    private static final long serialVersionUID = 0;
    /**
     * Public fields, so callers can set them without the setters.
     */
    public String contentType;
    public String shortDesc;
    public String value;

    public String getContentType()
    {
        return this.contentType;
    }

    public String getShortDesc()
    {
        return this.shortDesc;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setShortDesc(String shortDesc)
    {
        this.shortDesc = shortDesc;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
