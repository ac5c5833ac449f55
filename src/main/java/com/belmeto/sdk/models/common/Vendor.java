/*
 * Describes one supplier as a serializable bean with a code, id, name, provider, type, links, logo
 * and a list of data-provider names. The no-argument constructor leaves every field null. The
 * two-argument constructor fills only name and provider, and the rest are set through setters.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

/**
 * Represents the details of a Suppliers in the Company.
 */
public class Vendor implements Serializable {
    private static final long serialVersionUID = 0;

    private String code;
    /**
     * Public as well as exposed through its getter and setter, so code can replace or edit the
     * list directly without going through them.
     */
    public List<String> dataProviders;
    private String deepLink;
    private String id;
    private DxImage logo;
    private String name;
    private String provider;
    private String type;
    private String url;

    public Vendor() {
    }

    /**
     * Sets only name and provider; code, id, type, url, deepLink, logo and dataProviders stay null
     * until set.
     */
    public Vendor(String name, String provider) {
        this.name = name;
        this.provider = provider;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the held list itself, not a copy, so edits by the caller change this vendor.
     */
    public List<String> getDataProviders() {
        return dataProviders;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getId() {
        return id;
    }

    public DxImage getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {

        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the caller's list reference; later changes to that list show up here.
     */
    public void setDataProviders(List<String> dataProviders) {
        this.dataProviders = dataProviders;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(DxImage logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
