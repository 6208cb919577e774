/*
 * Stand-in for the JIRA SOAP client's component reference: its id.
 */
package com.atlassian.jira.rpc.soap.client;

import java.io.Serializable;

public class RemoteComponent implements Serializable {

	private String id;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
