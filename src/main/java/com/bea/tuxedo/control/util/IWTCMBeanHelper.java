package com.bea.tuxedo.control.util;

import com.bea.tuxedo.control.actions.ConfigurationException;
import com.bea.tuxedo.control.actions.Import;
import com.bea.tuxedo.control.actions.LocalDomain;
import com.bea.tuxedo.control.actions.RemoteDomain;

import java.io.IOException;

/**
 * Each method declares its own failures; callers handle Exception, IOException or
 * ConfigurationException as listed per method.
 */
public interface IWTCMBeanHelper  {

	public void initialize() throws IOException, ConfigurationException;

	public LocalDomain[] getLocalDomains();

	public String[] getRemoteDomains();

	public String[] getRemoteLocalAccessPoints();

	public void addImportsToWTC(Import[] imports) throws Exception;

	public String[] configureWTC(LocalDomain[] localdomains,
			RemoteDomain[] remotedomains, Import[] imports) throws Exception;

	public void refreshWTCServers();
	
	public String[] getImports();
	
	public int	getNeedAuth(String userName) throws Exception;
	
	public boolean	isInvalidWSaddr ();
	public boolean	isInvalidPortno ();
	/**
	 * Returns nothing; results are written into the caller-supplied outdata, so pass a
	 * TpinitResult and read it after the call.
	 */
	public void	getTuxedoSession (int authmode, TpinitResult	outdata);;
	public String	getTSessionException ();
	public String	getInitException ();
	public String	getChkauthException ();
	public int	getSrvProtocol ();
	/**
	 * Takes address and port as separate strings and returns one combined String.
	 */
	public String	getNaddress (String address, String port);
	
	public boolean	isInitialized ();
	
	public String[] makeTMIBCall (String naddr, String libname);

	public void dotpterm ();

}
