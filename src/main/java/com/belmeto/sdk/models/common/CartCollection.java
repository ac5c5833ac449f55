/*
 * Holds a cart's state as a serializable, mutable bean, generic over the payload type T carried by
 * each CartItem. It keeps the items, travellers grouped under string keys, identifiers for the
 * cart and itinerary, payment and booking status, display and gateway charges, the cart inputs and
 * a payment transaction. Each is reached through a getter and setter with no checks. The
 * collections, inputs, lock flag and payment status start with defaults, while cartID, the
 * itinerary fields, the booking status and the payment transaction start null.
 */
package com.belmeto.sdk.models.common;

import com.belmeto.sdk.models.screen.cart.CartInputInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartCollection<T> implements Serializable {
  public String getCartID() {
    return cartID;
  }
  /**
   * Exposes the fixed stream version 0 declared below; serialization also writes every item,
   * traveller and charge, so T and those element types must be serializable at runtime or writing
   * fails with NotSerializableException.
   */
  public static long getSerialVersionUID() {
    return serialVersionUID;
  }
  public List<CartItem<T>> getItems() {
    return items;
  }
  public HashMap<String, List<Traveller>> getTravellers() {
    return travellers;
  }
  public  List<RateInfo> getDisplayCharges() {
	  return displayCharges;
  }
  public Map<String,List<RateInfo>> getPaymentGatewayCharges() {
  	return paymentGatewayCharges;
  	
  }
  public CartInputInfo getInputs() {
    return inputs;
  }
  public boolean isLocked() {
		return isLocked;
	}
  public void setInputs(CartInputInfo inputs) {
    this.inputs = inputs;
  }
  public String getItineraryReferenceNumber() {
	return itineraryReferenceNumber;
  }
  public String getItineraryName() {
		return itineraryName;
  }
  public PaymentStatus getPaymentStatus() {
    return paymentStatus;
  }
  public BookingTransactionStatus getBookingTransactionStatus() {
	return bookingTransactionStatus;
  }
  public void setItems(List<CartItem<T>> items) {
    this.items = items;
  }
  private static final long serialVersionUID = 0;
  public void setTravellers(HashMap<String, List<Traveller>> travellers) {
    this.travellers = travellers;
  }

  public void setCartID(String cartID) {
    this.cartID = cartID;
  }

  public void setItineraryReferenceNumber(String itineraryReferenceNumber) {
	this.itineraryReferenceNumber = itineraryReferenceNumber;
  }
  public void setItineraryName(String itineraryName) {
		this.itineraryName =itineraryName;
  }
  public void setPaymentStatus (PaymentStatus paymentStatus) {
    this.paymentStatus = paymentStatus;
  }
  public void setBookingTransactionStatus(BookingTransactionStatus bookingTransactionStatus) {
	this.bookingTransactionStatus = bookingTransactionStatus;
  }
  public void setDisplayCharges(List<RateInfo> displayCharges) {
	this.displayCharges = displayCharges;
  }
  public void setPaymentGatewayCharges(Map<String, List<RateInfo>> paymentGatewayCharges) {
  	this.paymentGatewayCharges = paymentGatewayCharges;
  }
  public PaymentTransaction getPaymentTransaction() {
		return paymentTransaction;
	}
  public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
  public void setPaymentTransaction(PaymentTransaction paymentTransaction) {
		this.paymentTransaction = paymentTransaction;
	}

  private boolean isLocked = false;

  private List<CartItem<T>> items = new ArrayList<CartItem<T>>();
  private HashMap<String, List<Traveller>> travellers = new HashMap<String, List<Traveller>>();
  private String cartID;
	private String itineraryReferenceNumber;
	private String itineraryName;
  /**
   * Starts as PaymentStatus.None rather than null, so callers can read a status before any setter
   * call; setPaymentStatus(null) undoes that.
   */
  private PaymentStatus paymentStatus = PaymentStatus.None;
	private BookingTransactionStatus bookingTransactionStatus;
	private List<RateInfo> displayCharges = new ArrayList<>();
	private Map<String,List<RateInfo>> paymentGatewayCharges = new HashMap<>();
  /**
   * A new CartInputInfo is built for every cart, so getInputs returns non-null until setInputs
   * receives null.
   */
  private CartInputInfo inputs = new CartInputInfo();
  private PaymentTransaction paymentTransaction;


}
