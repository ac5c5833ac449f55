/*
 * Serializable record that ties a name, an email and a selection flag to a Traveller object from
 * the imported SDK models.
 */
package models;

import com.belmeto.sdk.models.common.Traveller;

import java.io.Serializable;

public class TravellerInfo implements Serializable {
	private static final long serialVersionUID = 0L;

	private String name;
	private String email;
	/**
	 * Java serialization of this object also serializes this reference. A non-null Traveller
	 * therefore has to be serializable, or writing throws NotSerializableException.
	 */
	private Traveller traveller;
	private boolean selected;

	public Traveller getTraveller() {
		return traveller;
	}

	public void setTraveller(Traveller traveller) {
		this.traveller = traveller;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public boolean isSelected() {
		return selected;
	}
}
