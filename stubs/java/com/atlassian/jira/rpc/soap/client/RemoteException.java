/*
 * Stand-in for the JIRA SOAP client's remote fault: a call the server refuses.
 */
package com.atlassian.jira.rpc.soap.client;

public class RemoteException extends java.rmi.RemoteException {

	public RemoteException(String message) {
		super(message);
	}
}
