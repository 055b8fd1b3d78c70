/* Stand-in for the host IDE's control insertion: adds a field of the control type to the target class through JDT. */
package com.bea.workshop.controls.ui.actions;

import com.bea.workshop.controls.core.model.IControlInsertionDelegateContext;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;

public class DefaultControlInsertionDelegate {

    /** Returns the new field, or null when there is no control type or the field cannot be made. */
    public IJavaElement insertControl(IControlInsertionDelegateContext context) {
        String typeName = context.getControlTypeName();
        if (typeName == null) {
            return null;
        }
        String simpleName = typeName.substring(typeName.lastIndexOf('.') + 1);
        String fieldName = Character.toLowerCase(simpleName.charAt(0)) + simpleName.substring(1);
        try {
            return context.getTargetType().createField("private " + typeName + " " + fieldName + ";", null, false, null);
        } catch (JavaModelException e) {
            throw new IllegalStateException(e);
        }
    }
}
