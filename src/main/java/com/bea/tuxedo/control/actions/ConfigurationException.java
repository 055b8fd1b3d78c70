/*
 * Checked exception that carries only a message text, with no cause.
 */
package com.bea.tuxedo.control.actions;

public class ConfigurationException extends Exception {
	public ConfigurationException(String message) {
		super (message);
	}
}
