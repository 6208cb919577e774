/*
 * Stand-in for the JIRA SOAP client's fault for a refused login.
 */
package com.atlassian.jira.rpc.soap.client;

public class RemoteAuthenticationException extends RemoteException {

	public RemoteAuthenticationException(String message) {
		super(message);
	}
}
