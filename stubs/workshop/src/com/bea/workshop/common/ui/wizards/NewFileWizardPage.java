/* Stand-in for the host IDE's new-file page: the workspace folder (for example /demo/src/demo) and the file name. */
package com.bea.workshop.common.ui.wizards;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class NewFileWizardPage extends WizardPage implements Listener {

    private final IStructuredSelection selection;
    private Text containerField;
    private Text nameField;

    public NewFileWizardPage(String pageName, IStructuredSelection selection) {
        super(pageName);
        this.selection = selection;
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        Object first = selection == null ? null : selection.getFirstElement();
        String container = first instanceof IResource ? ((IResource) first).getFullPath().toString() : "";
        containerField = field(composite, "Folder:", "container", container);
        nameField = field(composite, "File name:", "fileName", "");
        setControl(composite);
        handleEvent(null);
    }

    private Text field(Composite composite, String label, String name, String value) {
        new Label(composite, SWT.LEFT).setText(label);
        Text text = new Text(composite, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.setData("name", name);
        text.setText(value);
        text.addListener(SWT.Modify, this);
        return text;
    }

    public IPath getContainerFullPath() {
        return new Path(containerField.getText());
    }

    /** The file name, with ".java" added when it has no extension. */
    public String getFileName() {
        String name = nameField.getText();
        return name.indexOf('.') < 0 ? name + ".java" : name;
    }

    public void handleEvent(Event event) {
        IResource container = ResourcesPlugin.getWorkspace().getRoot().findMember(getContainerFullPath());
        boolean complete = container != null && container.getType() != IResource.FILE && nameField.getText().length() > 0;
        setErrorMessage(container == null && containerField.getText().length() > 0 ? "The folder does not exist." : null);
        setPageComplete(complete);
    }
}
