package com.bea.tuxedo.control;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class Tuxedo_ControlPlugin extends AbstractUIPlugin {

	//The shared instance.
	private static Tuxedo_ControlPlugin _plugin;
	
	private static String _id;
	
	public Tuxedo_ControlPlugin() {
		super();
		// The shared instance is set here and cleared in stop, so getDefault returns null outside
		// that span.
		_plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		_plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static Tuxedo_ControlPlugin getDefault() {
		return _plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path.
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin("com.bea.tuxedo.control", path);
	}
	
	/**
	 * Returns the plugin id.
	 */
	public static String getPluginID()
	{
	    // The id is read once from the bundle and then cached. The first call needs a live shared
	    // instance, because getDefault is dereferenced.
	    if ( _id == null)
	    {
	        final Bundle bundle = Tuxedo_ControlPlugin.getDefault().getBundle();
	        _id = bundle.getSymbolicName();
	    }
	    return _id;
	}
}
