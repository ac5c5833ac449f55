/*
 * Holds a contact's phone number and postal address as Java-serializable strings, each of which
 * stays null until its setter is called.
 */
package models;

import java.io.Serializable;

public class ContactAddress implements Serializable {
	/**
	 * Fixed at 0, so the stream identity does not depend on the default UID computed from the
	 * class.
	 */
	private static final long serialVersionUID = 0L;

	private String phone = null;
	private String street = null;
	private String city = null;
	private String state = null;
	private String zip = null;
	private String country = null;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
