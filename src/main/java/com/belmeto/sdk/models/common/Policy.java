/*
 * Serializable description of one policy: identity, name, type, description, date info, a list of
 * string key/value criteria, and two flags marking it as current and as a portal policy.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Policy implements Serializable {

	private static final long serialVersionUID = 0L;
	
	/**
	 * Starts as an empty list, so getCriteria stays non-null unless setCriteria(null) is called.
	 * The getter returns this same list, so adding to it changes the policy.
	 */
	private List<KeyValue<String, String>> criteria = new ArrayList<KeyValue<String, String>>();
	
	private DateInfo dateInfo;
	private String description;
	private String id;
	private boolean isCurrentPolicy = false;
	/**
	 * Defaults to true, so a new Policy counts as a portal policy until setPortalPolicy(false) is
	 * called.
	 */
	private boolean isPortalPolicy = true;
	private String name;
	private String type;

	public List<KeyValue<String, String>> getCriteria() {
		return criteria;
	}

	public DateInfo getDateInfo() {
		return dateInfo;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isCurrentPolicy() {
		return isCurrentPolicy;
	}

	public boolean isPortalPolicy() {
		return isPortalPolicy;
	}

	public void setCriteria(List<KeyValue<String, String>> criteria) {
		this.criteria = criteria;
	}

	public void setCurrentPolicy(boolean isCurrentPolicy) {
		this.isCurrentPolicy = isCurrentPolicy;
	}

	public void setDateInfo(DateInfo dateInfo) {
		this.dateInfo = dateInfo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortalPolicy(boolean isPortalPolicy) {
		this.isPortalPolicy = isPortalPolicy;
	}

	public void setType(String type) {
		this.type = type;
	}

}
