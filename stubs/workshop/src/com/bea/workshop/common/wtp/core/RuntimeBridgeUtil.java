/* Stand-in for the host IDE's runtime bridge: the facet runtime that server core bridges from a server runtime. */
package com.bea.workshop.common.wtp.core;

import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;

public final class RuntimeBridgeUtil {

    public static org.eclipse.wst.common.project.facet.core.runtime.IRuntime bridge(IRuntime runtime) {
        return RuntimeManager.getRuntime(runtime.getName());
    }
}
