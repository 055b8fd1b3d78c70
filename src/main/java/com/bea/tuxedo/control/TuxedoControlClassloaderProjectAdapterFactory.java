package com.bea.tuxedo.control;

import com.bea.workshop.common.util.logging.LoggingService;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * Find a {@link java.lang.ClassLoader} associated with a project.
 */
public class TuxedoControlClassloaderProjectAdapterFactory implements IAdapterFactory {
	/**
	 * Get the {@link TuxedoControlRuntimeClassLoader} adapted from the primary runtime
	 * of the faceted project behind the given object.
	 * 
	 * @param adaptableObject Has a reference to a project.
	 * @param adapterType Must be assignable to a {@link ClassLoader}.
	 * @return {@link ClassLoader} for the given object if found. Otherwise return null.
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		System.out.println("TuxedoControlClassloaderProjectAdapterFactory getAdapter"); 		
        assert adapterType != null;
        assert ClassLoader.class.isAssignableFrom(adapterType);
        
        IFacetedProject fproj = null;
        
        // Each accepted kind of object is reduced to its faceted project. Any other object falls
        // through with fproj still null.
        if (adaptableObject instanceof IProject)
        {
            fproj = getFacetedProject((IProject) adaptableObject);
        }
        else if (adaptableObject instanceof IFacetedProject)
        {
            fproj = (IFacetedProject)adaptableObject;
        }
        else if (adaptableObject instanceof IJavaProject)
        {
            fproj = getFacetedProject(((IJavaProject) adaptableObject).getProject());
        }
        else if (adaptableObject instanceof ICompilationUnit)
        {
            // A compilation unit is resolved through its owning Java project to the underlying
            // workspace project.
            IJavaProject jproj = ((ICompilationUnit) adaptableObject).getJavaProject();
            fproj = getFacetedProject(jproj.getProject());
        }
        
        // Unsupported objects, and projects whose facet model could not be created, end here with
        // null.
        if (fproj == null)
        {
            return null;
        }

        IRuntime runtime = fproj.getPrimaryRuntime();
        
        // Only the primary runtime is consulted. A project with no primary runtime yields null.
        return runtime != null ? runtime.getAdapter( TuxedoControlRuntimeClassLoader.class ) : null;
	}
	
    /**
     * Logs and returns null when the facet model cannot be created, so callers treat a failure
     * like a non-faceted project.
     */
    private IFacetedProject getFacetedProject(IProject project)
    {
		System.out.println("TuxedoControlClassloaderProjectAdapterFactory getFacetedProject"); 
        try
        {
            return ProjectFacetsManager.create(project);
        }
        catch (CoreException ce)
        {
            LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), ce);
            return null;
        }
    }

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
        throw new UnsupportedOperationException( 
                "TuxedoControlClassloaderProjectAdapterFactory.getAdapterList is unsupported");
    }
}
