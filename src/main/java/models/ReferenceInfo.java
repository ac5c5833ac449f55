/*
 * Serializable wrapper around one reference string, which starts null and is read through
 * getReference.
 */
package models;

import java.io.Serializable;

public class ReferenceInfo implements Serializable {
	private static final long serialVersionUID = 0L;

	private String reference;

	public String getReference() {
		return reference;
	}
}
