/*
 * Serializable holder of one enabled flag, which is false until setEnabled is called.
 */
package models;

import java.io.Serializable;

public class ToggleState implements Serializable {
	private static final long serialVersionUID = 0L;

	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
