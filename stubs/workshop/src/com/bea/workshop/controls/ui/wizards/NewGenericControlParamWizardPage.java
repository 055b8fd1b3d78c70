/* Stand-in for the host IDE's control parameter page: the subclass adds the widgets; every Modify event re-validates the page. */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.controls.core.template.GenericControlTemplateBean;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class NewGenericControlParamWizardPage extends WizardPage implements Listener {

    protected NewGenericControlParamWizardPage(String pageName) {
        super(pageName);
    }

    protected abstract void addControlContent(Composite parent);

    protected abstract boolean validatePage();

    public abstract GenericControlTemplateBean makeTemplateBean();

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setFont(parent.getFont());
        addControlContent(composite);
        setControl(composite);
        setPageComplete(validatePage());
    }

    public void handleEvent(Event event) {
        setPageComplete(validatePage());
    }
}
