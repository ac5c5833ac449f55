/*
 * Describes one add-on attached to a cart as a serializable bean: identity, name, an amount with a
 * percentage flag, a sequence number, and string references to a parent add-on, a source, a
 * business item token and a cart item. The class also defines six public static type strings with
 * static getters and setters. These are class-wide, shared by every instance, and changeable at
 * runtime through those setters or by direct assignment. The instance type field is a plain
 * string, and nothing here checks it against the static values.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class CartAddon implements Serializable {

  /**
   * Static fields, including the Type values, are not part of Java serialized state, so a
   * deserialized add-on keeps only its instance fields and sees whatever Type values the receiving
   * JVM holds.
   */
  private static final long serialVersionUID = 0;

  public static String getTypeInsurance() {
    return TypeInsurance;
  }

  public static String getTypePromotion() {
    return TypePromotion;
  }

  public static String getTypeSpecialRequestBaggage() {
    return TypeSpecialRequestBaggage;
  }

  public static String getTypeSpecialRequestMealPreference() {
    return TypeSpecialRequestMealPreference;
  }

  public static String getTypeSpecialRequestSeatPreference() {
    return TypeSpecialRequestSeatPreference;
  }

  public static String getTypeSpecialServiceRequest() {
    return TypeSpecialServiceRequest;
  }

  /**
   * Changes the value that getTypeInsurance and the TypeInsurance field return to every caller in
   * the JVM, not just to one add-on.
   */
  public static void setTypeInsurance(String typeInsurance) {
    TypeInsurance = typeInsurance;
  }

  public static void setTypePromotion(String typePromotion) {
    TypePromotion = typePromotion;
  }

  public static void setTypeSpecialRequestBaggage(String typeSpecialRequestBaggage) {
    TypeSpecialRequestBaggage = typeSpecialRequestBaggage;
  }

  public static void setTypeSpecialRequestMealPreference(String typeSpecialRequestMealPreference) {
    TypeSpecialRequestMealPreference = typeSpecialRequestMealPreference;
  }

  public static void setTypeSpecialRequestSeatPreference(String typeSpecialRequestSeatPreference) {
    TypeSpecialRequestSeatPreference = typeSpecialRequestSeatPreference;
  }

  public static void setTypeSpecialServiceRequest(String typeSpecialServiceRequest) {
    TypeSpecialServiceRequest = typeSpecialServiceRequest;
  }

  public double getAmount() {
    return amount;
  }

  public String getBusinessItemToken() {
    return businessItemToken;
  }

  public String getCartItemId() {
    return cartItemId;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * The parent is referenced by a string, not by a CartAddon object, so resolving it needs a
   * lookup by that string elsewhere.
   */
  public String getParentCartAddon() {
    return parentCartAddon;
  }

  public int getSequence() {
    return sequence;
  }

  public String getSourceId() {
    return sourceId;
  }

  public String getType() {
    return type;
  }

  public boolean isPercentage() {
    return isPercentage;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public void setBusinessItemToken(String businessItemToken) {
    this.businessItemToken = businessItemToken;
  }

  public void setCartItemId(String cartItemId) {
    this.cartItemId = cartItemId;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsPercentage(boolean isPercentage) {
    this.isPercentage = isPercentage;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParentCartAddon(String parentCartAddon) {
    this.parentCartAddon = parentCartAddon;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public void setType(String type) {
    this.type = type;
  }

  private String id;
  private String name;
  /**
   * amount is a double, so fractional values are held in binary floating point and sums of amounts
   * may carry small rounding errors.
   */
  private double amount;
  private boolean isPercentage;
  private int sequence;
  private String parentCartAddon;
  private String sourceId;
  private String businessItemToken;
  private String cartItemId;
  
  public static String TypePromotion = "promotion";
  public static String TypeInsurance = "insurance";

  public static String TypeSpecialRequestSeatPreference = "specialRequestSeatPreference";
  public static String TypeSpecialRequestMealPreference = "specialRequestMealPreference";
  public static String TypeSpecialRequestBaggage = "specialRequestBaggage";
  public static String TypeSpecialServiceRequest = "specialServiceRequest";

  private String type;
  
}
