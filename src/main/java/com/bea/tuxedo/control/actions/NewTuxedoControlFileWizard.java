/*
 * Specializes the generic control file wizard for Tuxedo controls. It takes its dialog settings
 * from the plugin and its window title from the message bundle. It supplies a file page with a
 * help context id and a parameter page, and both pages get the same title and description.
 */
package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.TuxedoControlMessages;
import com.bea.tuxedo.control.Tuxedo_ControlPlugin;
import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.ui.wizards.NewGenericControlFileWizard;
import com.bea.workshop.controls.ui.wizards.NewGenericControlFileWizardPage;

import org.eclipse.jface.wizard.IWizardPage;

public class NewTuxedoControlFileWizard extends NewGenericControlFileWizard
{
	/**
	 * Appended to the plugin id to form the file page's help context id, giving "<plugin
	 * id>.new_tuxedo_control_context".
	 */
	private static String HELP_CONTEXT_ID = ".new_tuxedo_control_context";
    /**
     * Create a new wizard for Tuxedo controls.
     **/
    public NewTuxedoControlFileWizard()
    {
		// The plugin instance must exist here, because getDefault is dereferenced to reach its
		// dialog settings.
		setDialogSettings(Tuxedo_ControlPlugin.getDefault().getDialogSettings());
		setWindowTitle(TuxedoControlMessages.getString(
		        "NewTuxedoControlFileWizard.new.control.title" )); //$NON-NLS-1$	
		
    }

    
	public NewFileWizardPage createFilePage()
	{
        NewGenericControlFileWizardPage page = new NewGenericControlFileWizardPage(
                "FilePage",  //$NON-NLS-1$
                getSelection(),
                Tuxedo_ControlPlugin.getPluginID() + HELP_CONTEXT_ID);

        page.setTitle(
                TuxedoControlMessages.getString(
                        "NewTuxedoControlFileWizard.tuxedo.control.title")); //$NON-NLS-1$
        page.setDescription(TuxedoControlMessages.getString(
                "NewTuxedoControlFileWizard.tuxedo.control.description")); //$NON-NLS-1$

        return page;
	}
	
    public IWizardPage createParamPage()
    {
    	// It uses the same title and description keys as the file page, so both pages show the
    	// same header.
    	NewTuxedoControlParamWizardPage page = new NewTuxedoControlParamWizardPage(
                "ParamPage"); //$NON-NLS-1$

        page.setTitle(
                TuxedoControlMessages.getString(
                        "NewTuxedoControlFileWizard.tuxedo.control.title")); //$NON-NLS-1$
        page.setDescription(TuxedoControlMessages.getString(
                "NewTuxedoControlFileWizard.tuxedo.control.description")); //$NON-NLS-1$

        return page;
    }
    
}
