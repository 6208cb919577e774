/*
 * Reads, creates and reassigns Jira issues over SOAP. Reads and updates use the shared default
 * JiraService stub with this object's token. createIssue instead picks the default or the test
 * shared instance and uses that instance's own token for every call. Reassignment builds an
 * assignee field value and sends it through updateIssue. main runs one fetch and reassign on a
 * fixed issue key.
 */
package edu.cyroza.icts.jira;

import com.atlassian.jira.rpc.soap.client.RemoteComponent;
import com.atlassian.jira.rpc.soap.client.RemoteFieldValue;
import com.atlassian.jira.rpc.soap.client.RemoteIssue;
import com.atlassian.jira.rpc.soap.client.RemoteUser;
import com.atlassian.jira.rpc.soap.client.RemoteVersion;

import edu.cyroza.icts.jira.tags.ticket.Ticket;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.SecureRandom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TicketService extends JiraService {

	private static final Log log = LogFactory.getLog(TicketService.class);
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 130 random bits printed in base 32 give at most 26 characters (five bits per digit, 130 / 5
	 * = 26), and fewer when the leading bits are zero. The result is used only as the first
	 * password of a reporter account created on demand.
	 */
	private static String generatePassword() {
		return new BigInteger(130, random).toString(32);
	}

	public TicketService() {
		super();
	}

	public RemoteIssue getIssue(String ticketId) throws RemoteException {
		return JiraService.getInstance().getJiraSoapService().getIssue(getAuthToken(), ticketId);
	}
	
	public RemoteIssue[] getIssues(String projectKey) throws RemoteException {
		return JiraService.getInstance().getJiraSoapService().getIssuesFromTextSearch(getAuthToken(), projectKey);
	}
	
	/**
	 * The reporter account is made before the issue is submitted, so the reporter name exists on
	 * the target server. Every call goes to the target server with that server's own token.
	 */
	public RemoteIssue createIssue(Ticket ticket, boolean useTestJiraInstance) throws RemoteException {
		RemoteIssue issue = new RemoteIssue();
		issue.setProject(ticket.getProject());
		issue.setType(ticket.getTicketType());
		issue.setSummary(ticket.getSummary());
		issue.setPriority(ticket.getPriority());
		// If the ticket has no due date, the issue's due date is left unset.
		if (ticket.getDueDate() != null) {
			issue.setDuedate(ticket.getDueDate());
		}
		issue.setAssignee(ticket.getAssignee());
		issue.setReporter(ticket.getUserName());
		issue.setEnvironment(ticket.getEnvironment());
		issue.setDescription(ticket.getDescription());
		
		// set component
		RemoteComponent component = new RemoteComponent();
		// Only the component id is filled in, and exactly one component is attached to each issue.
		component.setId(ticket.getComponentId());
		issue.setComponents(new RemoteComponent[] { component });

		String authToken = JiraService.getInstance(useTestJiraInstance).getAuthToken();
		// if the reporting user is not found, create them
		RemoteUser user = JiraService.getInstance(useTestJiraInstance).getJiraSoapService().getUser(authToken, ticket.getUserName());
		if (user != null) {
			log.debug("User found.");
		}
		else{
			log.debug("User not found.");
			// The generated password is sent only to createUser; it is neither kept nor returned.
			JiraService.getInstance(useTestJiraInstance).getJiraSoapService().createUser(authToken, ticket.getUserName(), generatePassword(), ticket.getFullName(), ticket.getEmailAddress());
		}

		// An empty version id means no fix version is set. getVersionId must not return null here,
		// or equals throws NullPointerException.
		if (!ticket.getVersionId().equals("")) {
			RemoteVersion version = new RemoteVersion();
			version.setId(ticket.getVersionId());
			RemoteVersion[] remoteVersions = {version};
			issue.setFixVersions(remoteVersions);
		}
		RemoteIssue returnedIssue = JiraService.getInstance(useTestJiraInstance).getJiraSoapService().createIssue(authToken, issue);
		
		return returnedIssue;
	}
	
	/**
	 * Always targets the default server instance.
	 */
	public RemoteIssue createIssue(Ticket ticket) throws RemoteException {
		return createIssue(ticket, false);
	}
	
	public RemoteIssue updateIssue(RemoteIssue ticket, RemoteFieldValue[] actionParams) throws RemoteException, com.atlassian.jira.rpc.soap.client.RemoteException {
		return JiraService.getInstance().getJiraSoapService().updateIssue(getAuthToken(), ticket.getKey(), actionParams);
	}
	
	public RemoteIssue reassignIssue(RemoteIssue issue, String assignee) throws RemoteException, com.atlassian.jira.rpc.soap.client.RemoteException {
		String[] assigneeArr = new String[] {assignee};
		// The field name assignee with a one-element array such as {"jdoe"} replaces the assignee
		// in a single update call on the default server.
		RemoteFieldValue val = new RemoteFieldValue("assignee", assigneeArr);
		RemoteFieldValue[] actionParams = new RemoteFieldValue[] {val};
		RemoteIssue updatedIssue = updateIssue(issue, actionParams);
		
		return updatedIssue;
	}
	
	/**
	 * Needs a reachable default server. Constructing TicketService logs in, then the fixed key is
	 * fetched, printed and reassigned. A failed login surfaces as IllegalStateException, which
	 * this catch does not handle.
	 */
	public static void main(String[] args) {
		try {
			TicketService service = new TicketService();
			RemoteIssue issue = service.getIssue("PHR-10");
			System.out.println(issue.getKey());
			service.reassignIssue(issue, "jdoe");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
