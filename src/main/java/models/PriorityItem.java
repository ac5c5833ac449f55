/*
 * Serializable holder of an integer priority, a label and a description, where priority is 0 and
 * the strings are null until set.
 */
package models;

import java.io.Serializable;

public class PriorityItem implements Serializable {
	private static final long serialVersionUID = 0L;

	private int priority;
	private String label;
	private String description;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
