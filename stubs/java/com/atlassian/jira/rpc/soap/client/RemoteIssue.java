/*
 * Stand-in for the JIRA SOAP client's issue.
 */
package com.atlassian.jira.rpc.soap.client;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Unlike JIRA's RemoteIssue, this stub has no id, resolution, created, updated, votes, affected
 * versions or custom field values.
 */
public class RemoteIssue implements Serializable {

	private String key;
	private String project;
	private String type;
	private String summary;
	private String priority;
	private Calendar duedate;
	private String assignee;
	private String reporter;
	private String environment;
	private String description;
	private String status;
	private RemoteComponent[] components;
	private RemoteVersion[] fixVersions;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getProject() { return project; }
	public void setProject(String project) { this.project = project; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getPriority() { return priority; }
	public void setPriority(String priority) { this.priority = priority; }
	public Calendar getDuedate() { return duedate; }
	public void setDuedate(Calendar duedate) { this.duedate = duedate; }
	public String getAssignee() { return assignee; }
	public void setAssignee(String assignee) { this.assignee = assignee; }
	public String getReporter() { return reporter; }
	public void setReporter(String reporter) { this.reporter = reporter; }
	public String getEnvironment() { return environment; }
	public void setEnvironment(String environment) { this.environment = environment; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public RemoteComponent[] getComponents() { return components; }
	public void setComponents(RemoteComponent[] components) { this.components = components; }
	public RemoteVersion[] getFixVersions() { return fixVersions; }
	public void setFixVersions(RemoteVersion[] fixVersions) { this.fixVersions = fixVersions; }
}
