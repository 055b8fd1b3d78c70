/* Stand-in for the host IDE's application server delegate: holds the settings used to connect to the server. */
package com.bea.workshop.wls.core.server.internal;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.model.RuntimeDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

public class WeblogicServer extends ServerDelegate {

    public String getHost() {
        return getServer().getHost();
    }

    public int getPort() {
        return getAttribute("port", 0);
    }

    public String getUsername() {
        return getAttribute("username", "");
    }

    public String getPassword() {
        return getAttribute("password", "");
    }

    public void setConnection(int port, String username, String password) {
        setAttribute("port", port);
        setAttribute("username", username);
        setAttribute("password", password);
    }

    public IStatus canModifyModules(IModule[] add, IModule[] remove) {
        return Status.OK_STATUS;
    }

    public IModule[] getChildModules(IModule[] module) {
        return new IModule[0];
    }

    public IModule[] getRootModules(IModule module) {
        return new IModule[0];
    }

    public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) {
    }

    /** The delegate of the server's runtime, which needs nothing beyond its home folder. */
    public static class Runtime extends RuntimeDelegate {
    }
}
