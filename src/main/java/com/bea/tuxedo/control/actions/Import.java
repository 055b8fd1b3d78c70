/*
 * Holds a service name and a DomainPair. Both start empty, as an empty string and a pair of empty
 * names, until set.
 */
package com.bea.tuxedo.control.actions;

public class Import{

	private String _serviceName= "";
	private DomainPair _domainPair = new DomainPair("", "") ;
	
	public void setServiceName (String name) {
		_serviceName = name;	
	}
	
	public void setDomainPair (DomainPair domain) {
		_domainPair = domain;
	}
	
	public String getServiceName(){
		return _serviceName;
	}
	
	public DomainPair getDomainPair(){
		return _domainPair;
	}
}
