/* Stand-in for the host IDE's control insertion context: the class a control goes into and the control's type. */
package com.bea.workshop.controls.core.model;

import org.eclipse.jdt.core.IType;

public interface IControlInsertionDelegateContext {

    IType getTargetType();

    String getControlTypeName();

    void setControlTypeName(String name);
}
