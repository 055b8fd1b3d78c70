package com.bea.tuxedo.control.actions;

/**
 * Holds a local domain's name and its NWADDR value, both starting as empty strings.
 */
public class LocalDomain{

	private String _name = "";
	private String _nwaddr = "";
	
	public void setName (String name) {
		_name = name;	
	}
	
	public String getName (){
		return _name;
	}
	
	public void setNWADDR (String nwaddr) {
		_nwaddr = nwaddr;	
	}
	
	public String getNWADDR (){
		return _nwaddr;
	}
	
}
