/*
 * Pairs a ReferenceInfo with a count, and since only getters exist, a new instance reports null
 * info and a count of 0.
 */
package models;

public class ResultSummary {

	private ReferenceInfo info;
	private int count;

	public ResultSummary() {
		super();
	}

	public int getCount() {
		return count;
	}

	public ReferenceInfo getInfo() {
		return info;
	}

}
