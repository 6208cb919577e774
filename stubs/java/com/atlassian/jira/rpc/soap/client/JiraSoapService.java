/*
 * Stand-in for the generated JIRA SOAP client interface: the calls this project makes, and login
 * for SOAPSession. SOAPSession posts them to the stand-in server standin.JiraServer.
 */
package com.atlassian.jira.rpc.soap.client;

import java.rmi.RemoteException;

public interface JiraSoapService {

	String login(String username, String password) throws RemoteException;

	RemoteIssue getIssue(String token, String issueKey) throws RemoteException;

	RemoteIssue[] getIssuesFromTextSearch(String token, String searchTerms) throws RemoteException;

	RemoteIssue createIssue(String token, RemoteIssue issue) throws RemoteException;

	RemoteIssue updateIssue(String token, String issueKey, RemoteFieldValue[] fields) throws RemoteException;

	RemoteUser getUser(String token, String username) throws RemoteException;

	RemoteUser createUser(String token, String username, String password, String fullName, String email) throws RemoteException;

	void addComment(String token, String issueKey, RemoteComment comment) throws RemoteException;

	RemoteComment[] getComments(String token, String issueKey) throws RemoteException;

	RemoteProject getProjectById(String token, long projectId) throws RemoteException;

	RemoteProject getProjectByKey(String token, String projectKey) throws RemoteException;

	RemoteProject[] getProjectsNoSchemes(String token) throws RemoteException;
}
