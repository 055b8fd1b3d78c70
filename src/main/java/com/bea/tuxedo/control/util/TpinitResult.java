/*
 * Carries tpinit login data as six independently set fields with no checks between them, so a
 * reader can see any mix of set and null values.
 */
package com.bea.tuxedo.control.util;

/**
 * Mutable holder that TpinitBufDialog fills and getTuxedoSession reads; status stays 0 and every
 * string null until set.
 */
public class TpinitResult {
	private int	status;
	private String	userName;
	private String	clientName;
	private String	password;
	private String	groupName;
	private String	userPassword;

	public TpinitResult() {
	}

	public void setStatus(int s) {
		status = s;
	}
	
	public void setUserName(String s) {
		userName = s;
	}

	public void setClientName(String s) {
		clientName = s;
	}

	public void setPassword(String s) {
		password = s;
	}
	
	public void setGroupName(String s) {
		groupName = s;
	}

	public void setUserPassword(String s) {
		userPassword = s;
	}

	public int getStatus() {
    	return status;
    }

	/**
	 * Getter names are shortened relative to their setters: setUserName pairs with getUsrName,
	 * setClientName with getCltName, and setGroupName with getGrpName.
	 */
	public String getUsrName() {
    	return userName;
    }

	public String getCltName() {
    	return clientName;
    }

	public String getPassword() {
    	return password;
    }

	public String getGrpName() {
    	return groupName;
    }

	public String getUserPassword() {
    	return userPassword;
    }

	
}
