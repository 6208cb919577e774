/*
 * Stand-in for the JIRA SOAP client's project.
 */
package com.atlassian.jira.rpc.soap.client;

import java.io.Serializable;

public class RemoteProject implements Serializable {

	/**
	 * JIRA's RemoteProject has a String id.
	 */
	private final long id;
	private final String key;

	public RemoteProject(long id, String key) {
		this.id = id;
		this.key = key;
	}

	public long getId() { return id; }
	public String getKey() { return key; }
}
