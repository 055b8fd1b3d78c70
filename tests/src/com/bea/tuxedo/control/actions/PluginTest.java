package com.bea.tuxedo.control.actions;

import static org.junit.Assert.assertEquals;

import com.bea.tuxedo.control.Tuxedo_ControlPlugin;

import org.junit.Test;
import org.osgi.framework.Bundle;

public class PluginTest {

	@Test
	public void pluginIsActive() {
		assertEquals(Bundle.ACTIVE, Tuxedo_ControlPlugin.getDefault().getBundle().getState());
		assertEquals("com.bea.tuxedo.control", Tuxedo_ControlPlugin.getPluginID());
	}
}
