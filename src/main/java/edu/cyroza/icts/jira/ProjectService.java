/*
 * Looks up Jira projects and issue comments over SOAP, using the shared default JiraService stub
 * with the token this object obtained at construction. The project lookups (by numeric id, by key,
 * or all projects without scheme details) log every remote failure and return null instead of
 * throwing. A null result can therefore mean a failed call. getComments is the exception: it lets
 * RemoteException reach the caller.
 */
package edu.cyroza.icts.jira;

import com.atlassian.jira.rpc.soap.client.RemoteAuthenticationException;
import com.atlassian.jira.rpc.soap.client.RemoteComment;
import com.atlassian.jira.rpc.soap.client.RemotePermissionException;
import com.atlassian.jira.rpc.soap.client.RemoteProject;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProjectService extends JiraService {

	private static final Log log = LogFactory.getLog(ProjectService.class);

	public ProjectService() {
		super();
	}
	
	public RemoteComment[] getComments(String ticketId) throws RemoteException {
		RemoteComment[] comments = JiraService.getInstance().getJiraSoapService().getComments(getAuthToken(), ticketId);
		return comments;
	}

	/**
	 * Returns null when the call fails, for example on a permission or authentication fault, after
	 * logging the id.
	 */
	public RemoteProject getProject(long projectId) {
		RemoteProject project = null;
		try {
			project = JiraService.getInstance().getJiraSoapService().getProjectById(getAuthToken(), projectId);
		} catch (RemotePermissionException e) {
			log.error("error getting project for id " + projectId, e);
		} catch (RemoteAuthenticationException e) {
			log.error("error getting project for id " + projectId, e);
		} catch (com.atlassian.jira.rpc.soap.client.RemoteException e) {
			log.error("error getting project for id " + projectId, e);
		} catch (RemoteException e) {
			log.error("error getting project for id " + projectId, e);
		}
		return project;
	}
	
	public RemoteProject getProject(String projectKey) {
		RemoteProject project = null;
		try {
			project = JiraService.getInstance().getJiraSoapService().getProjectByKey(getAuthToken(), projectKey);
		} catch (RemotePermissionException e) {
			log.error("error getting project for key " + projectKey, e);
		} catch (RemoteAuthenticationException e) {
			log.error("error getting project for key " + projectKey, e);
		} catch (com.atlassian.jira.rpc.soap.client.RemoteException e) {
			log.error("error getting project for key " + projectKey, e);
		} catch (RemoteException e) {
			log.error("error getting project for key " + projectKey, e);
		}
		return project;
	}
	
	/**
	 * Projects come back without their scheme details. The array stays null if the call fails, so
	 * callers must check it before iterating.
	 */
	public RemoteProject[] getProjects() {
		RemoteProject[] projects = null;
		try {
			projects = JiraService.getInstance().getJiraSoapService().getProjectsNoSchemes(getAuthToken());
		} catch (RemotePermissionException e) {
			log.error("error getting projects" ,e);
		} catch (RemoteAuthenticationException e) {
			log.error("error getting projects" ,e);
		} catch (com.atlassian.jira.rpc.soap.client.RemoteException e) {
			log.error("error getting projects" ,e);
		} catch (RemoteException e) {
			log.error("error getting projects" ,e);
		}
		return projects;
	}
}
