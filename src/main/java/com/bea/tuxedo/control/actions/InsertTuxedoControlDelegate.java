/*
 * Inserts a Tuxedo control by first running the new control file wizard in a modal dialog on the
 * active shell. It then derives the fully qualified type name of the created file from its
 * workspace path and its folder's Java package fragment, and lets the default insertion use that
 * name through the context. The static helpers resolve the project from the path's first segment
 * and the package through JDT.
 */
package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.Tuxedo_ControlPlugin;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.model.IControlInsertionDelegateContext;
import com.bea.workshop.controls.ui.actions.DefaultControlInsertionDelegate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class InsertTuxedoControlDelegate extends DefaultControlInsertionDelegate {

    @Override
    public IJavaElement insertControl(IControlInsertionDelegateContext context) {
        assert context != null : "Control insertion delegate context was null.";
       
        Display display = Display.getDefault();
        Shell shell = display.getActiveShell();
        assert shell != null : "Shell was null.";
        
        String fullyQualifiedControlTypeName = null;
        
           	// Let the user create the control file through the wizard.
        	NewTuxedoControlFileWizard objFileWizard = new NewTuxedoControlFileWizard();
            IStructuredSelection selection = new StructuredSelection();
            // An empty selection is passed, so the wizard gets no selected workbench element as
            // its starting context.
            objFileWizard.init(Tuxedo_ControlPlugin.getDefault().getWorkbench(), selection);
            
                
        	WizardDialog dialog = new WizardDialog(shell,objFileWizard);
            // open blocks until the dialog closes; only CANCEL stops here, and any other status
            // goes on to insertion.
            int status = dialog.open();
            if (status == Window.CANCEL)
            {
                return null;
            }
        	
            // The name set here is null when the created file is not a .java or .class file.
            fullyQualifiedControlTypeName = getQualifiedControlTypeName(objFileWizard);
            context.setControlTypeName(fullyQualifiedControlTypeName);
        
        return (super.insertControl(context));
    }
    
    /**
     * Example: /proj/src/com/x/Foo.java, whose folder is package fragment com.x, gives
     * com.x.Foo.java and then com.x.Foo. A file with no fragment found gives Foo, and Foo.txt
     * gives null.
     */
    private String getQualifiedControlTypeName(NewTuxedoControlFileWizard objFileWizard)
    {
    	IFile file = objFileWizard.getFile();
    	assert file != null : "File object is null";
    	IPath path = file.getFullPath();
    	String filename = path.lastSegment();
    	String qualifiedName = "";
    	if(filename != null && filename.length()>0)
    	{
    		String filePackage = getJavaResourcePackageName(path);
    		// With no package found, the bare file name is used. Otherwise the package and a dot
    		// are put in front of it.
    		if(filePackage == null || filePackage == "")
    			qualifiedName = filename;
    		else
    			qualifiedName = filePackage+"."+filename ;
    			
    		// Remove the extension from the path; other files give no type name.
    		if(qualifiedName.toLowerCase().endsWith(".java") || qualifiedName.toLowerCase().endsWith(".class")) 
    			qualifiedName = qualifiedName.substring(0, qualifiedName.lastIndexOf('.'));
    		else
    			qualifiedName = null;
    	}
    	else
    	{
    		qualifiedName = null;
    	}
  	
    	return qualifiedName;
    }
    
    /**
	 * @return the java package name, in "dotted form" for the given resource. Assumes
     * that the resource's parent is a package fragment and pulls out the package name
	 */
	public static String getJavaResourcePackageName(IPath absolutePath) 
	{
		try {
			// The file's parent folder is looked up as the package fragment, for example
			// /proj/src/com/x for /proj/src/com/x/Foo.java.
			IPath javaFolderPath = absolutePath.removeLastSegments(1);
			IProject project = getProjectOf(absolutePath);
			IJavaProject javaProject = JavaCore.create(project);
			if (javaProject==null)
				return null;
			
			IPackageFragment fragment = javaProject.findPackageFragment(javaFolderPath);
			if (fragment==null)
				return null;
			
			return fragment.getElementName();
		} catch (JavaModelException e) {
			// Java model errors are logged and give null, as does a missing Java project or
			// fragment.
			LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), e);
		}
		
		return null;
	}
    /**
	 * @return the project which encloses the path
	 */
	public static IProject getProjectOf(IPath absolutePath) 
	{
		// Only an absolute workspace path names the project in its first segment;
		// "/proj/src/Foo.java" gives a handle to project proj, which need not exist. A relative
		// path gives null.
		if (absolutePath.isAbsolute())
		{
			String projectName = absolutePath.segment(0);
			if (projectName!=null)
			{
				return getWorkspaceRoot().getProject(projectName);
			}
		}
		return null;
	}
	/**
	 * @return the current workspace root
	 */
	public static IWorkspaceRoot getWorkspaceRoot()
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
