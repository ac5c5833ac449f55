/*
 * Describes one cart input field as a Serializable bean: its ID, labels, type, format, lookup,
 * validation method, default and entered values, an optional list of values, mandatory and
 * traveller flags, a date limit and a maximum length. The boolean accessors carry Jackson
 * JsonProperty names, so the JSON keys for the two flags stay fixed whatever the accessor names
 * are.
 */
package com.belmeto.sdk.models.screen.cart;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CartInput implements Serializable {
    /**
     * Fixed at 0L, so Java serialization still reads streams written before fields were added or
     * removed; a field that is new reads as its Java default.
     */
    private static final long serialVersionUID = 0L;

    private boolean appliesOnTraveller;
    private String defaultValue;
    private String format;
    /**
     * Under Jackson's default naming, the getID/setID pair maps to the JSON key "id", because
     * leading capitals are lowercased.
     */
    private String ID;
    private String inputValue;
    private boolean isMandatory;
    private String label;
    private String lookup;
    private String mlLabel;
    /**
     * Values for dateLimit: -1 past only, 1 future only, 0 both past and future
     */
    public final int dateLimitPast = -1, dateLimitFuture = 1, dateLimitBoth = 0;
    private int dateLimit;
    private String type;
    private String validationMethod;

    /**
     * Max length of the input, -1 when not set
     */
    private int maxLength = -1;

    /**
     * Null until set; unlike maxLength, this field gets no default.
     */
    private List<String> values;
    public int getDateLimit() {
        return dateLimit;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFormat() {
        return format;
    }

    public String getID() {
        return ID;
    }

    public String getInputValue() {
        return inputValue;
    }

    public String getLabel() {
        return label;
    }

    public String getLookup() {
        return lookup;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getMlLabel() {
        return mlLabel;
    }

    public String getType() {
        return type;
    }

    public String getValidationMethod() {
        return validationMethod;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Pins the JSON key to appliesOnTraveller for both this getter and the matching setter.
     */
    @JsonProperty("appliesOnTraveller")
    public boolean isAppliesOnTraveller() {
        return appliesOnTraveller;
    }

    /**
     * Without this name, Jackson would derive "mandatory" from isMandatory()/setMandatory();
     * putting the annotation on both accessors keeps the key as "isMandatory".
     */
    @JsonProperty("isMandatory")
    public boolean isMandatory() {
        return isMandatory;
    }

    @JsonProperty("appliesOnTraveller")
    public void setAppliesOnTraveller(boolean appliesOnTraveller) {
        this.appliesOnTraveller = appliesOnTraveller;
    }

    public void setDateLimit(int dateLimit) {
        this.dateLimit = dateLimit;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    @JsonProperty("isMandatory")
    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMlLabel(String mlLabel) {
        this.mlLabel = mlLabel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidationMethod(String validationMethod) {
        this.validationMethod = validationMethod;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
