/*
 * Stand-in for the host IDE's new control wizard: a file page and a parameter page. Finish fills
 * the parameter page's template bean with the package and type of the file, renders it and
 * creates the file.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public abstract class NewGenericControlFileWizard extends Wizard implements INewWizard {

    private IStructuredSelection selection;
    private NewFileWizardPage filePage;
    private NewGenericControlParamWizardPage paramPage;
    private IFile file;

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }

    public IStructuredSelection getSelection() {
        return selection;
    }

    public abstract NewFileWizardPage createFilePage();

    public abstract IWizardPage createParamPage();

    public void addPages() {
        addPage(filePage = createFilePage());
        addPage(paramPage = (NewGenericControlParamWizardPage) createParamPage());
    }

    /** The file Finish created, or null before. */
    public IFile getFile() {
        return file;
    }

    public boolean performFinish() {
        IFile target = ResourcesPlugin.getWorkspace().getRoot().getFile(filePage.getContainerFullPath().append(filePage.getFileName()));
        GenericControlTemplateBean bean = paramPage.makeTemplateBean();
        IJavaElement pkg = JavaCore.create(target.getParent());
        bean.setPackageName(pkg instanceof IPackageFragment ? pkg.getElementName() : "");
        bean.setTypeName(target.getFullPath().removeFileExtension().lastSegment());
        try {
            target.create(new ByteArrayInputStream(bean.render().getBytes(StandardCharsets.UTF_8)), true, null);
        } catch (Exception e) {
            paramPage.setErrorMessage(e.getMessage());
            return false;
        }
        file = target;
        return true;
    }
}
