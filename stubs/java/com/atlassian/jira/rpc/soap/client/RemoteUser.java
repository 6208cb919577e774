/*
 * Stand-in for the JIRA SOAP client's user account.
 */
package com.atlassian.jira.rpc.soap.client;

import java.io.Serializable;

public class RemoteUser implements Serializable {

	private final String name;
	private final String fullname;
	private final String email;

	public RemoteUser(String name, String fullname, String email) {
		this.name = name;
		this.fullname = fullname;
		this.email = email;
	}
}
