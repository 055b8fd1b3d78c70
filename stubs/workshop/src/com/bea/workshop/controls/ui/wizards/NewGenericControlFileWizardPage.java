/* Stand-in for the host IDE's control file page: the new-file page with its help context. */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class NewGenericControlFileWizardPage extends NewFileWizardPage {

    private final String helpContextId;

    public NewGenericControlFileWizardPage(String pageName, IStructuredSelection selection, String helpContextId) {
        super(pageName, selection);
        this.helpContextId = helpContextId;
    }

    public void createControl(Composite parent) {
        super.createControl(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), helpContextId);
    }
}
