/*
 * Stand-in for the JIRA SOAP client's field update: a field name and its new values.
 */
package com.atlassian.jira.rpc.soap.client;

import java.io.Serializable;

public class RemoteFieldValue implements Serializable {

	private final String id;
	private final String[] values;

	public RemoteFieldValue(String id, String[] values) {
		this.id = id;
		this.values = values;
	}

	public String getId() { return id; }
	public String[] getValues() { return values; }
}
