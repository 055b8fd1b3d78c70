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
	
	public int	getNeedAuth(String address) throws Exception;
	
	public boolean	isInvalidWSaddr ();
	public boolean	isInvalidPortno ();
	/**
	 * Returns nothing; reads the entered tpinit data, which may be null, and reports failures
	 * through getInitException and getTSessionException.
	 */
	public void	getTuxedoSession (int authmode, TpinitResult	tpinitData);
	public String	getTSessionException ();
	public String	getInitException ();
	public String	getChkauthException ();
	public int	getSrvProtocol ();
	/**
	 * Takes a domain name and its MIB class and returns that domain's network address.
	 */
	public String	getNaddress (String name, String mibClass);
	
	public boolean	isInitialized ();
	
	public String[] makeTMIBCall (String mibClass, String attribute);

	public void dotpterm ();

}
