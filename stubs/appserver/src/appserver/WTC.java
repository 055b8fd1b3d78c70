/* Stand-in for the application server: the JMX interface of its WTC configuration (see AppServer). */
package appserver;

import java.io.IOException;

/** The WTC configuration: local access points, remote access points and imports, as rows of fields. */
public interface WTC {
    boolean isConfigured();

    /** Rows of name, network address. */
    String[][] getLocalAccessPoints();

    /** Rows of name, network address, local access point. */
    String[][] getRemoteAccessPoints();

    /** Rows of service, remote access point, local access point. */
    String[][] getImports();

    void addLocalAccessPoint(String name, String nwaddr) throws IOException;

    void addRemoteAccessPoint(String name, String nwaddr, String localAccessPoint) throws IOException;

    void addImport(String service, String remoteAccessPoint, String localAccessPoint) throws IOException;

    /** Reads the configuration file again. */
    void reload() throws IOException;
}
