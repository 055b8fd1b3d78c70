/*
 * Stand-in for the application server: a process holding the WTC configuration of a domain
 * folder (file wtc.cfg there; no file means WTC is not configured), served over JMX on a loopback
 * port as the MBean wtc:type=WTCServer, for the given user and password. Every change is saved.
 * Usage: AppServer <domain folder> <port> <user> <password>
 */
package appserver;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.security.auth.Subject;

public class AppServer implements WTC {

    private final Path file;
    private final Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();
    private boolean configured;

    public AppServer(Path domain) throws IOException {
        file = domain.resolve("wtc.cfg");
        reload();
    }

    public synchronized void reload() throws IOException {
        rows.clear();
        configured = Files.exists(file);
        for (String line : configured ? Files.readAllLines(file, StandardCharsets.UTF_8) : Collections.<String>emptyList()) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length > 1 && !fields[0].startsWith("#")) {
                rows(fields[0]).add(Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
    }

    private List<String[]> rows(String kind) {
        return rows.computeIfAbsent(kind, k -> new ArrayList<String[]>());
    }

    public synchronized boolean isConfigured() {
        return configured;
    }

    public synchronized String[][] getLocalAccessPoints() {
        return rows("LOCAL").toArray(new String[0][]);
    }

    public synchronized String[][] getRemoteAccessPoints() {
        return rows("REMOTE").toArray(new String[0][]);
    }

    public synchronized String[][] getImports() {
        return rows("IMPORT").toArray(new String[0][]);
    }

    public void addLocalAccessPoint(String name, String nwaddr) throws IOException {
        add("LOCAL", 1, name, nwaddr);
    }

    public void addRemoteAccessPoint(String name, String nwaddr, String localAccessPoint) throws IOException {
        add("REMOTE", 1, name, nwaddr, localAccessPoint);
    }

    public void addImport(String service, String remoteAccessPoint, String localAccessPoint) throws IOException {
        add("IMPORT", 3, service, remoteAccessPoint, localAccessPoint);
    }

    /** Adds the row unless one with the same first key fields exists, then saves the file. */
    private synchronized void add(String kind, int keyFields, String... fields) throws IOException {
        for (String[] row : rows(kind)) {
            if (Arrays.equals(row, 0, keyFields, fields, 0, keyFields)) {
                return;
            }
        }
        rows(kind).add(fields);
        configured = true;
        StringBuilder out = new StringBuilder();
        for (String k : new String[] { "LOCAL", "REMOTE", "IMPORT" }) {
            for (String[] row : rows(k)) {
                out.append(k).append(' ').append(String.join(" ", row)).append('\n');
            }
        }
        Files.write(file, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[1]);
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("java.rmi.server.hostname", loopback);
        RMIServerSocketFactory sockets = p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
        LocateRegistry.createRegistry(port, null, sockets);
        ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(new AppServer(Paths.get(args[0])), WTC.class),
                new ObjectName("wtc:type=WTCServer"));
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets);
        env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
            if (!Arrays.equals((String[]) credentials, new String[] { args[2], args[3] })) {
                throw new SecurityException("Bad user or password");
            }
            return new Subject();
        });
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi://" + loopback + ":" + port + "/jndi/rmi://" + loopback + ":" + port + "/jmxrmi");
        JMXConnectorServerFactory.newJMXConnectorServer(url, env, ManagementFactory.getPlatformMBeanServer()).start();
        System.out.println("Server of " + args[0] + " listening on port " + port);
        Thread.currentThread().join();
    }
}
