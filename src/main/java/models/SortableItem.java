/*
 * Serializable record of a name, code, city and country whose natural ordering compares only the
 * names.
 */
package models;

import java.io.Serializable;

public class SortableItem implements Serializable, Comparable {

	private String name;
	private String code;
	private String city;
	private String country;

	/**
	 * Uses String.compareTo, which is case-sensitive, so "Zurich" sorts before "amsterdam" because
	 * uppercase letters have lower code points. A null name on either side throws
	 * NullPointerException.
	 */
	public int compareByName(final SortableItem tmp) {
		return this.getName().compareTo(tmp.getName());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

   @Override
	public int compareTo(Object another) {
		SortableItem tmp = (SortableItem) another;
		return compareByName(tmp);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
