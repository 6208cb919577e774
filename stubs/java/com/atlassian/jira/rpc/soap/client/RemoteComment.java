/*
 * Stand-in for the JIRA SOAP client's issue comment.
 */
package com.atlassian.jira.rpc.soap.client;

import java.io.Serializable;
import java.util.Calendar;

public class RemoteComment implements Serializable {

	private String id;
	private String author;
	private String body;
	private Calendar created;

	/**
	 * JIRA's RemoteComment has getId; this stub has none.
	 */
	public void setId(String id) { this.id = id; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public Calendar getCreated() { return created; }
	public void setCreated(Calendar created) { this.created = created; }
}
