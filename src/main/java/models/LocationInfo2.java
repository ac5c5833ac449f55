/*
 * Serializable record of a location's code, its name and an integer rank.
 */
package models;

import java.io.Serializable;

public class LocationInfo2 implements Serializable {
	private static final long serialVersionUID = 0L;

	private String name;
	private String code = null;
	private int rank = 0;

	public LocationInfo2() {
	}

	/**
	 * The parameter order is code, name, rank. Both code and name are Strings, so swapping them
	 * still compiles and silently stores each in the other's field.
	 */
	public LocationInfo2(String code, String name, int rank) {
		setName(name);
	    setCode(code);
	    setRank(rank);
	}

	public String getName() {
		return name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRank() {
		return rank;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
