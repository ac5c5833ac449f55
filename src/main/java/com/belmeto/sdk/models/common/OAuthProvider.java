/*
 * Holds settings for one OAuth provider: a name, an app ID, an app secret, an API key and a
 * free-form string map. The constructor creates an empty map, so getConfig returns non-null until
 * setConfig replaces the map.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.HashMap;

public class OAuthProvider implements Serializable {

    private static final long serialVersionUID = 0L;

    private String appID, appSecret;
    private HashMap<String,String> Config;
    private String name;
    private String aPIKey;

    public OAuthProvider(){
        // Starts the map empty so callers can put entries without a null check.
        Config = new HashMap<>();
    }

    public String getAppID() {
        return appID;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds stay in this object.
     */
    public HashMap<String, String> getConfig() {
        return Config;
    }

    public String getName() {
        return name;
    }

    public String getaPIKey() {
        return aPIKey;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Replaces the map outright; passing null makes getConfig return null.
     */
    public void setConfig(HashMap<String, String> config) {
        Config = config;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setaPIKey(String aPIKey) {
        this.aPIKey = aPIKey;
    }
}
