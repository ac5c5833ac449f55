/*
 * Holds two supplier lists, one to include and one to exclude, with no logic tying them together.
 * Both lists start null and are stored and returned by reference.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

/**
 * Lists of suppliers to include or exclude.
 */
public class VendorCriteriaInfo implements Serializable {
    private static final long serialVersionUID = 0;

    private List<Vendor> exclusions;
    private List<Vendor> inclusions;

    /**
     * Returns null until setExclusions has been called, so callers must check before iterating.
     */
    public List<Vendor> getExclusions() {
        return exclusions;
    }

    public List<Vendor> getInclusions() {
        return inclusions;
    }

    public void setExclusions(List<Vendor> exclusions) {
        this.exclusions = exclusions;
    }

    /**
     * Keeps the caller's list reference; null is accepted and returned as is.
     */
    public void setInclusions(List<Vendor> inclusions) {
        this.inclusions = inclusions;
    }
}
