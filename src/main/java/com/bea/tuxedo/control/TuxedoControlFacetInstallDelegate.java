/*
 * Installs the Tuxedo Control facet by running the base libraries install on a one-unit
 * sub-monitor of the caller's monitor. It then begins and ends a one-unit task on that monitor
 * with no work between them.
 */
package com.bea.tuxedo.control;

import com.bea.workshop.common.util.ProgressMonitorUtil;
import com.bea.workshop.common.wtp.java.core.libprov.LibrariesFacetInstallDelegate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public final class TuxedoControlFacetInstallDelegate extends LibrariesFacetInstallDelegate
{
    @Override
    public void execute(IProject project, IProjectFacetVersion fv, Object cfg, IProgressMonitor monitor)
        throws CoreException
    {
    	super.execute(project, fv, cfg, ProgressMonitorUtil.submon(monitor, 1));
    	
        // The null checks guard only this class's own monitor calls, which run after the base
        // install has returned.
        if (monitor != null)
        {
            monitor.beginTask( "", 1 );
        }

       
        
        if (monitor != null)
        {
            monitor.done();
        }
    }
}
