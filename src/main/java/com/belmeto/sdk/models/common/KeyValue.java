/*
 * Generic serializable pair that stores a key and a value of any types, together with two display
 * strings, keyName and valueName. The accessors read and replace each field directly, and nothing
 * is validated or initialized, so all four fields start as null.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class KeyValue<K, V> implements Serializable {
	private static final long serialVersionUID = 0L;
	private K key;
	private String keyName;
	private V value;
	private String valueName;

	public K getKey() {
		return key;
	}

	public String getKeyName() {
		return keyName;
	}

	public V getValue() {
		return value;
	}

	public String getValueName() {
		return valueName;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public void setValue(V value) {
		this.value = value;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

}
