/*
 * Mutable holder pairing a remote and a local domain name. The empty-string defaults are
 * overwritten by the constructor, so null arguments are stored as given.
 */
package com.bea.tuxedo.control.actions;

public class DomainPair{

	private String _remoteDomainName = "";
	private String _localDomainName = "";
	
	public DomainPair (String remote, String local) {
		_remoteDomainName = remote;
		_localDomainName = local;
	}
	
	public void setRemoteDomainName (String name) {
		_remoteDomainName = name;	
	}
	
	public void setLocalDomainName (String name) {
		_localDomainName = name;	
	}
	public String getRemoteDomainName(){
		return _remoteDomainName;
	}
	public String getLocalDomainName(){
		return _localDomainName;
	}
}
