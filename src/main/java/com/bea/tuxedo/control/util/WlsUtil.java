/*
 * Finds the first configured workbench server whose type id starts with the WebLogic prefix and
 * adapts it to a WeblogicServer. A missing server or a failed adaptation becomes a
 * ConfigurationException with a localized message, so callers get a server or an exception, never
 * null.
 */
package com.bea.tuxedo.control.util;

import com.bea.tuxedo.control.TuxedoControlMessages;
import com.bea.tuxedo.control.actions.ConfigurationException;
import com.bea.workshop.wls.core.server.internal.WeblogicServer;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;

public class WlsUtil {

    public static WeblogicServer getServer() throws ConfigurationException {
        IServer[] servers = ServerCore.getServers();
        IServer server = null;
        // Scans in the order ServerCore returns servers and stops at the first match; an empty
        // array leaves server null.
        for (IServer srv : servers) {
            if (srv.getServerType().getId()
                    .startsWith("com.bea.wlw.server")) {
                server = srv;
                break;
            }
        }
        if (server == null) {
            // no server? that's a configuration error in this case
            throw new ConfigurationException(
                    TuxedoControlMessages
                            .getString("WTCImportedServicesDialog.wls.not.configured.exception")); //$NON-NLS-1$
        }
        // A null result means no WeblogicServer adapter was obtained, which the next check
        // reports.
        WeblogicServer weblogic = (WeblogicServer) server.loadAdapter(
                WeblogicServer.class, null);
        if (weblogic == null) {
            throw new ConfigurationException(
                    TuxedoControlMessages
                            .getString("WTCImportedServicesDialog.wls.not.configured2.exception")); //$NON-NLS-1$
        }
        return weblogic;
    }

}
