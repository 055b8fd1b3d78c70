/*
 * Stand-in for the host IDE's runtime adapter factory. A facet runtime holding a server runtime
 * component of a mapped version adapts to one class loader per runtime (the version jar of the
 * mapped bundle plus the runtime's server/lib/weblogic.jar), and to instances of the mapped types
 * loaded by it, cached per runtime so that state made through one adapter is seen by the next.
 */
package com.bea.workshop.wls.core;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;

public abstract class WlsRuntimeAdapterFactory implements IAdapterFactory {

    private static final Map<String, Object> CACHE = new HashMap<String, Object>();

    private final Map<String, String> types = new HashMap<String, String>();
    private final Map<String, String[]> versions = new HashMap<String, String[]>();

    protected void mapType(String type, String implementation) {
        types.put(type, implementation);
    }

    protected void mapBundleVersion(String version, String bundleId, String jar) {
        versions.put(version, new String[] { bundleId, jar });
    }

    /** Creates the class loader of a runtime component; subclasses may create their own kind. */
    protected ClassLoader createClassLoader(URL[] urls, ClassLoader parent, IRuntimeComponent component) {
        return new URLClassLoader(urls, parent);
    }

    public Object getAdapter(Object adaptable, Class adapterType) {
        IRuntime runtime = (IRuntime) adaptable;
        for (IRuntimeComponent component : runtime.getRuntimeComponents()) {
            String[] jar = versions.get(component.getRuntimeComponentVersion().getVersionString());
            if (jar != null && component.getRuntimeComponentType().getId().equals(WlsRuntimeComponentType.ID)) {
                try {
                    return adapt(runtime, component, jar, adapterType);
                } catch (Exception e) {
                    Platform.getLog(WlsRuntimeAdapterFactory.class).log(Status.error("Cannot adapt " + runtime.getName(), e));
                    return null;
                }
            }
        }
        return null;
    }

    private Object adapt(IRuntime runtime, IRuntimeComponent component, String[] jar, Class<?> adapterType) throws Exception {
        synchronized (CACHE) {
            String key = runtime.getName() + '|' + getClass().getName();
            ClassLoader loader = (ClassLoader) CACHE.get(key);
            if (loader == null) {
                Bundle bundle = Platform.getBundle(jar[0]);
                URL[] urls = { FileLocator.toFileURL(bundle.getEntry(jar[1])),
                        new File(component.getProperty("location"), "server/lib/weblogic.jar").toURI().toURL() };
                loader = createClassLoader(urls, bundle.adapt(BundleWiring.class).getClassLoader(), component);
                CACHE.put(key, loader);
            }
            if (adapterType.isInstance(loader)) {
                return loader;
            }
            String implementation = types.get(adapterType.getName());
            if (implementation == null) {
                return null;
            }
            Object adapter = CACHE.get(key + '|' + implementation);
            if (adapter == null) {
                adapter = loader.loadClass(implementation).getDeclaredConstructor().newInstance();
                CACHE.put(key + '|' + implementation, adapter);
            }
            return adapter;
        }
    }

    public Class[] getAdapterList() {
        return new Class[0];
    }
}
