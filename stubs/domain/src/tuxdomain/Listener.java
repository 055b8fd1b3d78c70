/*
 * Stand-in for a transaction-monitor domain's workstation listener, on a loopback port. It answers
 * the security level of the domain, starts sessions (refusing bad passwords with TPEPERM), and
 * answers MIB GET requests from a properties file: "auth" (0 none, 1 application password,
 * 2 user level), "password", "user.<name>" (user password), "protocol", and for each MIB class
 * "<class>.<attribute>" and "<class>.<object>.<attribute>" holding space-separated values.
 * Usage: Listener <data file> <port>
 */
package tuxdomain;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Listener {

    private final Properties data = new Properties();

    public Listener(String file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            data.load(in);
        }
    }

    private void serve(Socket socket) throws IOException {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            boolean session = false;
            for (String line; (line = in.readLine()) != null;) {
                String[] request = line.split("\t", -1);
                String auth = data.getProperty("auth", "0");
                if (request[0].equals("CHKAUTH")) {
                    out.println("OK\t" + auth);
                } else if (request[0].equals("TPINIT")) {
                    boolean passwordOk = auth.equals("0") || request[3].equals(data.getProperty("password"));
                    boolean userOk = !auth.equals("2") || request[5].equals(data.getProperty("user." + request[1]));
                    session = passwordOk && userOk;
                    out.println(session ? "OK\t" + data.getProperty("protocol", "47") : "ERR\tTPEPERM: authentication failed");
                } else if (!session) {
                    out.println("ERR\tTPESYSTEM: no session");
                } else if (request[0].equals("GET")) {
                    String values = data.getProperty(request[1] + "." + request[2], "").trim();
                    out.println(values.isEmpty() ? "OK" : "OK\t" + String.join("\t", values.split("\\s+")));
                } else if (request[0].equals("TPTERM")) {
                    out.println("OK");
                    return;
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Listener listener = new Listener(args[0]);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
        System.out.println("Domain of " + args[0] + " listening on port " + args[1]);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> {
                try {
                    listener.serve(socket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }
}
