/*
 * Holds two lists of groups, applied inputs and available inputs, where each group wraps a List of
 * CartInput.
 */
package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.common.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartInputInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    /**
     * Both lists start empty rather than null, so the getters return a usable list unless a setter
     * replaces it with null.
     */
    private List<Group<List<CartInput>>> appliedInputs = new ArrayList<>();
    private List<Group<List<CartInput>>> availableInputs = new ArrayList<>();

    public List<Group<List<CartInput>>> getAppliedInputs() {
        return appliedInputs;
    }

    public List<Group<List<CartInput>>> getAvailableInputs() {
        return availableInputs;
    }

    public void setAppliedInputs(List<Group<List<CartInput>>> appliedInputs) {
        this.appliedInputs = appliedInputs;
    }

    public void setAvailableInputs(List<Group<List<CartInput>>> availableInputs) {
        this.availableInputs = availableInputs;
    }
}
