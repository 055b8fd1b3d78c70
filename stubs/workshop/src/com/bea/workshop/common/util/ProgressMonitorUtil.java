/* Stand-in for the host IDE's progress helper. */
package com.bea.workshop.common.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

public final class ProgressMonitorUtil {

    /** A monitor for the given ticks of the parent; a null parent gives a monitor that reports nowhere. */
    @SuppressWarnings("deprecation")
    public static IProgressMonitor submon(IProgressMonitor monitor, int ticks) {
        return monitor == null ? new NullProgressMonitor() : new SubProgressMonitor(monitor, ticks);
    }
}
