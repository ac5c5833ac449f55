/*
 * Holds one township record as six string fields: a city name, a default city name, an NRC code, a
 * state code, and the township's ID and name. Each field has a getter and a setter with no checks,
 * so any value, null included, is stored as given. It is Serializable with a fixed
 * serialVersionUID of 0.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class NRCTownShipInfo implements Serializable {

    /**
     * Pins the serialization id instead of letting Java compute one from the class shape, so data
     * written before a field is added can still be read.
     */
    private static final long serialVersionUID = 0L;

    private String cityName;
    private String defaultCityName;
    private String nrcCode;
    private String stateCode;
    private String townShipID;
    private String townShipName;

    public String getCityName() {
        return cityName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getNrcCode() {
        return nrcCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getTownShipID() {
        return townShipID;
    }

    public String getTownShipName() {
        return townShipName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public void setNrcCode(String nrcCode) {
        this.nrcCode = nrcCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setTownShipID(String townShipID) {
        this.townShipID = townShipID;
    }

    public void setTownShipName(String townShipName) {
        this.townShipName = townShipName;
    }
}
