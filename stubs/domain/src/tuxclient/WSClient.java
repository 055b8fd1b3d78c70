/*
 * Stand-in for the transaction-monitor client library: a workstation client talking to the
 * stand-in listener (tuxdomain.Listener) over a line protocol of tab-separated fields.
 */
package tuxclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class WSClient {

    /** A request the domain refused; the message names the error, for example TPEPERM. */
    public static class TPException extends IOException {
        public TPException(String message) {
            super(message);
        }
    }

    private final Socket socket = new Socket();
    private final BufferedReader in;
    private final PrintWriter out;

    public WSClient(String host, int port) throws IOException {
        socket.connect(new InetSocketAddress(host, port), 5000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
    }

    /** Sends one request and answers the fields after OK; ERR answers throw. */
    private String[] call(String... request) throws IOException {
        out.println(String.join("\t", request));
        String answer = in.readLine();
        if (answer == null) {
            throw new IOException("The listener closed the connection");
        }
        String[] fields = answer.split("\t", -1);
        if (fields[0].equals("ERR")) {
            throw new TPException(fields[1]);
        }
        return Arrays.copyOfRange(fields, 1, fields.length);
    }

    /** The security level of the domain: 0 none, 1 application password, 2 user level. */
    public int chkauth() throws IOException {
        return Integer.parseInt(call("CHKAUTH")[0]);
    }

    /** Starts the session and answers the domain's protocol level. */
    public int tpinit(String user, String client, String password, String group, String userPassword) throws IOException {
        return Integer.parseInt(call("TPINIT", user, client, password, group, userPassword)[0]);
    }

    /** The values of an attribute over the objects of a MIB class, or null when the class has none. */
    public String[] get(String mibClass, String attribute) throws IOException {
        String[] values = call("GET", mibClass, attribute);
        return values.length == 0 ? null : values;
    }

    /** The value of an attribute of one object of a MIB class, or null. */
    public String get(String mibClass, String object, String attribute) throws IOException {
        String[] values = call("GET", mibClass + "." + object, attribute);
        return values.length == 0 ? null : values[0];
    }

    public void tpterm() throws IOException {
        try {
            call("TPTERM");
        } finally {
            socket.close();
        }
    }
}
