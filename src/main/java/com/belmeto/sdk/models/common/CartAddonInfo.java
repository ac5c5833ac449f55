/*
 * Holds two lists for a cart, available and applied add-ons, each made of Group values
 * parameterized by a list of CartAddon; both start empty, and the getters return the stored lists,
 * not copies.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartAddonInfo implements Serializable {

  private static final long serialVersionUID = 0;

  public List<Group<List<CartAddon>>> getAppliedAddons() {
    return appliedAddons;
  }

  public List<Group<List<CartAddon>>> getAvailableAddons() {
    return availableAddons;
  }

  public void setAppliedAddons(List<Group<List<CartAddon>>> appliedAddons) {
    this.appliedAddons = appliedAddons;
  }

  public void setAvailableAddons(List<Group<List<CartAddon>>> availableAddons) {
    this.availableAddons = availableAddons;
  }

  private List<Group<List<CartAddon>>> availableAddons = new ArrayList<Group<List<CartAddon>>>();
  private List<Group<List<CartAddon>>> appliedAddons = new ArrayList<Group<List<CartAddon>>>();
}
