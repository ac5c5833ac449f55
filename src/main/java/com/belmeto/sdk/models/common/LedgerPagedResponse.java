/*
 * Extends the filtered and sorted paged response with the agent's balance, held as a float, and a
 * currency symbol, so a ledger page reports these two values alongside the inherited results.
 */
package com.belmeto.sdk.models.common;

public class LedgerPagedResponse<T> extends FilterAndSortedResponse<T> {

	private float agentBalance;
	private String agentCurrencySymbol;

	public float getAgentBalance() {
		return agentBalance;
	}

	public String getAgentCurrencySymbol() {
		return agentCurrencySymbol;
	}

	public void setAgentBalance(float agentBalance) {
		this.agentBalance = agentBalance;
	}

	public void setAgentCurrencySymbol(String agentCurrencySymbol) {
		this.agentCurrencySymbol = agentCurrencySymbol;
	}
}
