/*
 * Describes the limits for one passenger category: a minimum and maximum count, an age range from
 * minAge to maxAge, a description and an integer type. The constructor sets the type to adult (0).
 * No check ties min to max or minAge to maxAge.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class PaxConfig implements Serializable {

    private static final long serialVersionUID = 0L;

    private String description;
    private int max;
    private int maxAge;
    private int min;
    private int minAge;
    private int type;

    /**
     * These instance constants have the same values as PaxInfo's public TYPE_ADULT, TYPE_CHILDREN
     * and TYPE_INFANT. Because they are private here, callers pass raw numbers to setType.
     */
    private final int TYPE_ADULT = 0;
    private final int TYPE_CHILDREN = 1;
    private final int TYPE_INFANT = 2;

    public PaxConfig(){
        type = TYPE_ADULT;
    }

    public String getDescription() {
        return description;
    }

    public int getMax() {
        return max;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMin() {
        return min;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    /**
     * Accepts any int; nothing limits it to 0, 1 or 2.
     */
    public void setType(int type) {
        this.type = type;
    }
}
