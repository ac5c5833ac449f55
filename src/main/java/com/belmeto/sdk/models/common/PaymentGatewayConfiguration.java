/*
 * Holds one payment gateway's name, its mode and its settings as key-value pairs; the constructor
 * starts the settings list empty. The fields are public as well as having accessors, so code can
 * change them without the setters.
 */
package com.belmeto.sdk.models.common;

import java.util.ArrayList;
import java.util.List;

public class PaymentGatewayConfiguration {

    public String mode;
    public String name;
    public List<KeyValue<String,String>> settings;

    public PaymentGatewayConfiguration(){
        settings = new ArrayList<>();
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public List<KeyValue<String, String>> getSettings() {
        return settings;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list; passing null makes getSettings return null.
     */
    public void setSettings(List<KeyValue<String, String>> settings) {
        this.settings = settings;
    }
}
