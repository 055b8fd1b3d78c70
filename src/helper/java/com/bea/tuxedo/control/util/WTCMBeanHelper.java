package com.bea.tuxedo.control.util;

import com.bea.tuxedo.control.Tuxedo_ControlPlugin;
import com.bea.tuxedo.control.actions.ConfigurationException;
import com.bea.tuxedo.control.actions.Import;
import com.bea.tuxedo.control.actions.LocalDomain;
import com.bea.tuxedo.control.actions.RemoteDomain;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.wls.core.server.internal.WeblogicServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import tuxclient.WSClient;

/**
 * Reaches the WTC configuration of the workspace's server over JMX, and a Tuxedo domain through
 * its workstation listener. Loaded from the version jars through the runtime class loader, which
 * also holds the server's client library; one instance per runtime keeps the session.
 */
public class WTCMBeanHelper implements IWTCMBeanHelper {

	private static final Pattern WSADDR = Pattern.compile("//([^:/]+):(\\w+)"); //$NON-NLS-1$

	private JMXConnector _connector;
	private MBeanServerConnection _server;
	private ObjectName _wtc;

	private WSClient _client;
	private boolean _initialized;
	private boolean _invalidWSaddr;
	private boolean _invalidPortno;
	private int _protocol;
	private String _initException;
	private String _tsessionException;
	private String _chkauthException;

	/** Connects to the server's WTC configuration; IOException when the server cannot be reached. */
	public void initialize() throws IOException, ConfigurationException {
		WeblogicServer server = WlsUtil.getServer();
		if (_connector != null) {
			try {
				_connector.close();
			} catch (IOException e) {
				// the server of the last connection is gone
			}
		}
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + server.getHost() + ":" + server.getPort() + "/jmxrmi"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		_connector = JMXConnectorFactory.connect(url, Collections.singletonMap(JMXConnector.CREDENTIALS,
				new String[] { server.getUsername(), server.getPassword() }));
		_server = _connector.getMBeanServerConnection();
		try {
			_wtc = new ObjectName("wtc:type=WTCServer"); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private Object wtc(String attribute) {
		try {
			return _server.getAttribute(_wtc, attribute);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void invoke(String operation, String... args) throws Exception {
		_server.invoke(_wtc, operation, args, Collections.nCopies(args.length, String.class.getName()).toArray(new String[0]));
	}

	/** The imported service names, each once, or null when WTC is not configured. */
	public String[] getImports() {
		if (!(Boolean) wtc("Configured")) { //$NON-NLS-1$
			return null;
		}
		Set<String> names = new LinkedHashSet<String>();
		for (String[] row : (String[][]) wtc("Imports")) { //$NON-NLS-1$
			names.add(row[0]);
		}
		return names.toArray(new String[names.size()]);
	}

	public LocalDomain[] getLocalDomains() {
		String[][] rows = (String[][]) wtc("LocalAccessPoints"); //$NON-NLS-1$
		LocalDomain[] domains = new LocalDomain[rows.length];
		for (int i = 0; i < rows.length; i++) {
			domains[i] = new LocalDomain();
			domains[i].setName(rows[i][0]);
			domains[i].setNWADDR(rows[i][1]);
		}
		return domains;
	}

	public String[] getRemoteDomains() {
		return column(0);
	}

	/** The local access point of each remote access point, in the order of getRemoteDomains. */
	public String[] getRemoteLocalAccessPoints() {
		return column(2);
	}

	private String[] column(int index) {
		String[][] rows = (String[][]) wtc("RemoteAccessPoints"); //$NON-NLS-1$
		String[] values = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			values[i] = rows[i][index];
		}
		return values;
	}

	public void addImportsToWTC(Import[] imports) throws Exception {
		for (Import imp : imports) {
			invoke("addImport", imp.getServiceName(), imp.getDomainPair().getRemoteDomainName(), imp.getDomainPair().getLocalDomainName()); //$NON-NLS-1$
		}
	}

	/**
	 * Adds the access points and imports that are missing, and returns the DMCONFIG entries that
	 * the Tuxedo domain needs to reach them: WTC's remote access points are its local domains and
	 * WTC's local access points its remote ones.
	 */
	public String[] configureWTC(LocalDomain[] localdomains, RemoteDomain[] remotedomains, Import[] imports) throws Exception {
		List<String> recap = new ArrayList<String>();
		List<String> addresses = new ArrayList<String>();
		recap.add("*DM_LOCAL_DOMAINS"); //$NON-NLS-1$
		for (RemoteDomain remote : remotedomains) {
			invoke("addRemoteAccessPoint", remote.getName(), remote.getNWADDR(), remote.getLocalDomainName()); //$NON-NLS-1$
			recap.add(remote.getName() + " TYPE=TDOMAIN DOMAINID=\"" + remote.getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			addresses.add(remote.getName() + " NWADDR=\"" + remote.getNWADDR() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		recap.add("*DM_REMOTE_DOMAINS"); //$NON-NLS-1$
		for (LocalDomain local : localdomains) {
			invoke("addLocalAccessPoint", local.getName(), local.getNWADDR()); //$NON-NLS-1$
			recap.add(local.getName() + " TYPE=TDOMAIN DOMAINID=\"" + local.getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			addresses.add(local.getName() + " NWADDR=\"" + local.getNWADDR() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		recap.add("*DM_TDOMAIN"); //$NON-NLS-1$
		recap.addAll(addresses);
		if (imports.length > 0) {
			recap.add("*DM_EXPORT"); //$NON-NLS-1$
		}
		addImportsToWTC(imports);
		for (Import imp : imports) {
			recap.add(imp.getServiceName() + " LDOM=\"" + imp.getDomainPair().getRemoteDomainName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return recap.toArray(new String[recap.size()]);
	}

	/** Has the server read its WTC configuration again. */
	public void refreshWTCServers() {
		try {
			invoke("reload"); //$NON-NLS-1$
		} catch (Exception e) {
			LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), e);
		}
	}

	/**
	 * Connects to the workstation listener at //host:port and answers the domain's security level.
	 * A malformed address or port only sets isInvalidWSaddr or isInvalidPortno.
	 */
	public int getNeedAuth(String address) throws Exception {
		_invalidWSaddr = false;
		_invalidPortno = false;
		_chkauthException = null;
		Matcher m = WSADDR.matcher(address.trim());
		if (!m.matches()) {
			_invalidWSaddr = true;
			return 0;
		}
		int port;
		try {
			port = Integer.parseInt(m.group(2));
		} catch (NumberFormatException e) {
			port = -1;
		}
		if (port <= 0 || port > 65535) {
			_invalidPortno = true;
			return 0;
		}
		_client = new WSClient(m.group(1), port);
		try {
			return _client.chkauth();
		} catch (IOException e) {
			_chkauthException = e.getMessage();
			throw e;
		}
	}

	public boolean isInvalidWSaddr() {
		return _invalidWSaddr;
	}

	public boolean isInvalidPortno() {
		return _invalidPortno;
	}

	/** Starts the session; a refused one sets getInitException, a failed one getTSessionException. */
	public void getTuxedoSession(int authmode, TpinitResult tpinitData) {
		_initException = null;
		_tsessionException = null;
		TpinitResult in = tpinitData != null ? tpinitData : new TpinitResult();
		try {
			_protocol = _client.tpinit(in.getUsrName(), in.getCltName(), in.getPassword(), in.getGrpName(), in.getUserPassword());
			_initialized = true;
		} catch (WSClient.TPException e) {
			_initException = e.getMessage();
		} catch (Exception e) {
			_tsessionException = String.valueOf(e.getMessage());
		}
	}

	public String getTSessionException() {
		return _tsessionException;
	}

	public String getInitException() {
		return _initException;
	}

	public String getChkauthException() {
		return _chkauthException;
	}

	public int getSrvProtocol() {
		return _protocol;
	}

	/** The network address of the named domain of a MIB class, or null. */
	public String getNaddress(String name, String mibClass) {
		try {
			return _client.get(mibClass, name, "TA_NWADDR"); //$NON-NLS-1$
		} catch (IOException e) {
			LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), e);
			return null;
		}
	}

	public boolean isInitialized() {
		return _initialized;
	}

	/** The values of an attribute over a MIB class, or null when the class has no objects. */
	public String[] makeTMIBCall(String mibClass, String attribute) {
		try {
			return _client.get(mibClass, attribute);
		} catch (IOException e) {
			LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), e);
			return null;
		}
	}

	public void dotpterm() {
		_initialized = false;
		try {
			_client.tpterm();
		} catch (IOException e) {
			LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), e);
		}
	}
}
