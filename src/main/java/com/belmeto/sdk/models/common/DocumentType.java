/*
 * Describes one identity document type by id, name and description, plus a flag for whether it
 * counts as a domestic identity.
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DocumentType implements Serializable
{
    private static final long serialVersionUID = 0;
    private String description;
    private String documentTypeID;
    private boolean isDomesticIdentity;
    private String name;

    public String getDescription()
    {
        return description;
    }

    public String getDocumentTypeID()
    {
        return documentTypeID;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Without the annotation, Jackson would drop the is prefix and call this domesticIdentity.
     * With it on both the getter and the setter, one JSON key, isDomesticIdentity, is used, and a
     * missing key leaves the flag false.
     */
    @JsonProperty("isDomesticIdentity")
    public boolean isDomesticIdentity()
    {
        return isDomesticIdentity;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDocumentTypeID(String documentTypeID)
    {
        this.documentTypeID = documentTypeID;
    }

    @JsonProperty("isDomesticIdentity")
    public void setDomesticIdentity(boolean domesticIdentity)
    {
        isDomesticIdentity = domesticIdentity;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
