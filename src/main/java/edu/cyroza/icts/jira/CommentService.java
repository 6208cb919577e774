/*
 * Adds and reads comments on Jira issues over SOAP. Each call uses the shared default JiraService
 * stub together with the token this object got when its own constructor logged in.
 */
package edu.cyroza.icts.jira;

import com.atlassian.jira.rpc.soap.client.RemoteComment;
import com.atlassian.jira.rpc.soap.client.RemoteIssue;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommentService extends JiraService {

	private static final Log log = LogFactory.getLog(CommentService.class);

	public CommentService() {
		super();
	}
	
	public void addComment(String ticketId, RemoteComment comment) {
		try {
			// The issue is fetched first and its returned key, not the caller's id, goes to
			// addComment. A RemoteException from either call is only logged, so the caller cannot
			// tell whether the comment was added.
			RemoteIssue rIssue = JiraService.getInstance().getJiraSoapService().getIssue(getAuthToken(), ticketId);
			JiraService.getInstance().getJiraSoapService().addComment(getAuthToken(), rIssue.getKey(), comment);
		} catch (RemoteException e) {
			log.error("CommentService: error adding comment to ticket " + ticketId, e);
		}
	}
	
	public RemoteComment[] getComments(String ticketId) throws RemoteException {
		RemoteComment[] comments = JiraService.getInstance().getJiraSoapService().getComments(getAuthToken(), ticketId);
		return comments;
	}
}
