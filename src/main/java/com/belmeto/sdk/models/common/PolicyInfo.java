/*
 * Holds two lists of Policy, diplayPolicies and policies, both null until set; the getters hand
 * back the stored lists themselves.
 */
package com.belmeto.sdk.models.common;

import java.util.List;

public class PolicyInfo {

	private List<Policy> diplayPolicies;
	private List<Policy> policies;

	public List<Policy> getDiplayPolicies() {
		return diplayPolicies;
	}

	public List<Policy> getPolicies() {
		return policies;
	}

	public void setDiplayPolicies(List<Policy> diplayPolicies) {
		this.diplayPolicies = diplayPolicies;
	}

	public void setPolicies(List<Policy> policies) {
		this.policies = policies;
	}

}
