/*
 * Stand-in for the JIRA SOAP client's fault for an issue or project that cannot be seen.
 */
package com.atlassian.jira.rpc.soap.client;

public class RemotePermissionException extends RemoteException {

	public RemotePermissionException(String message) {
		super(message);
	}
}
