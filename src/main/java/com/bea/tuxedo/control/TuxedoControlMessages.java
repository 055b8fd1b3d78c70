/*
 * Loads the bundle once, when the class is first used, and answers every lookup through the static
 * getString.
 */
package com.bea.tuxedo.control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the plug-in's user visible strings in TuxedoControlMessages.properties.
 */
public class TuxedoControlMessages {

	private static final String BUNDLE_NAME = "com.bea.tuxedo.control.TuxedoControlMessages"; //$NON-NLS-1$

	/**
	 * ResourceBundle.getBundle throws MissingResourceException here if no bundle of that name is
	 * found, so the class then fails to initialize.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private TuxedoControlMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key does not throw: "title" comes back as "!title!", so the missing entry
			// shows in the UI.
			return '!' + key + '!';
		}
	}
}
