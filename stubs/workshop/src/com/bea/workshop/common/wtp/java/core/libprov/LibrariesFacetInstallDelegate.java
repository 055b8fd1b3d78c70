/* Stand-in for the host IDE's library-provider install delegate: adds the facet's library entry to the project's class path. */
package com.bea.workshop.common.wtp.java.core.libprov;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class LibrariesFacetInstallDelegate implements IDelegate {

    public void execute(IProject project, IProjectFacetVersion fv, Object cfg, IProgressMonitor monitor) throws CoreException {
        update(project, fv, true, monitor);
    }

    /** Adds or removes the container entry "com.bea.workshop.libraries/<facet id>". */
    static void update(IProject project, IProjectFacetVersion fv, boolean add, IProgressMonitor monitor) throws CoreException {
        IJavaProject javaProject = JavaCore.create(project);
        IClasspathEntry entry = JavaCore.newContainerEntry(new Path("com.bea.workshop.libraries").append(fv.getProjectFacet().getId()));
        List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
        if (entries.contains(entry) != add) {
            if (add) {
                entries.add(entry);
            } else {
                entries.remove(entry);
            }
            javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), monitor);
        }
    }
}
