/*
 * Plain holder pairing a key and a type with an integer permission value; the fields are public,
 * so they can be read and set directly or through the accessors.
 */
package com.belmeto.sdk.models.common;

public class PermissionDetail {

	public String key;

	public int permission;

	public String type;

	public String getKey() {
		return key;
	}

	public int getPermission() {
		return permission;
	}

	public String getType() {
		return type;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public void setType(String type) {
		this.type = type;
	}
}
