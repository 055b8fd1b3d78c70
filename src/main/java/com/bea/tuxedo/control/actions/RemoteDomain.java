/*
 * Holds a remote domain's name, network address and local domain name as plain strings. Each field
 * starts as an empty string, so a getter returns "" until its setter is called.
 */
package com.bea.tuxedo.control.actions;

public class RemoteDomain {

    private String _name = "";
    private String _nwaddr = "";
    private String _localDomainName = "";
    
    public void setName(String name){
        _name = name;
    }
    
    public String getName(){
        return _name;
    }

    public void setLocalDomainName(String name){
        _localDomainName = name;
    }

    public String getLocalDomainName(){
        return _localDomainName;
    }
        
    public void setNWADDR(String nwaddr){
        _nwaddr = nwaddr;
    }
    
    public String getNWADDR(){
        return _nwaddr;
    } 
 }
