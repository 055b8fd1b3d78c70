/*
 * Registers with the base runtime adapter factory one implementation type for the helper interface
 * and a jar from this plugin for each of two WebLogic runtime versions. It also overrides class
 * loader creation so that loaders built for a runtime component also follow the manifest
 * classpaths of their jars.
 */
package com.bea.tuxedo.control;

import com.bea.workshop.wls.core.WlsRuntimeAdapterFactory;
import com.bea.workshop.wls.core.WlsRuntimeComponentType;

import java.net.URL;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;

/**
 * Maps the Tuxedo Control helper types and the WebLogic version specific jars
 * of this plugin for the runtime adapter factory.
 */
public final class TuxedoControlClassloaderAdapterFactory extends WlsRuntimeAdapterFactory
{
    public TuxedoControlClassloaderAdapterFactory()
    {
        mapType( "com.bea.tuxedo.control.util.IWTCMBeanHelper",
                 "com.bea.tuxedo.control.util.WTCMBeanHelper" );

        // getPluginID reads the symbolic name from the plugin instance's bundle, so the plugin
        // must already be constructed.
        mapBundleVersion(WlsRuntimeComponentType.VERSION_10_0,
                         Tuxedo_ControlPlugin.getPluginID(),
                         "tuxedo_control_wls10.jar" );
        mapBundleVersion(WlsRuntimeComponentType.VERSION_9_2,
                         Tuxedo_ControlPlugin.getPluginID(),
                         "tuxedo_control_wls92.jar" );
    }

    @Override
    protected ClassLoader createClassLoader(URL[] urls, ClassLoader parent, IRuntimeComponent component)
    {
        // getURLs of this loader adds each jar's manifest Class-Path entries, and their entries in
        // turn, after that jar.
        return new TuxedoControlRuntimeClassLoader(urls, parent, component);
    }
}
