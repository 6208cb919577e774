/*
 * Integration tests that run TicketService, CommentService, ProjectService and JiraService against
 * the two in-memory JiraServer instances that StandIns starts for the default and the test JIRA
 * URLs. The servers live for the whole JVM and keep every issue and comment. So each test gives
 * its issues a distinct summary and reads back only what it made, apart from project PHR, issue
 * PHR-10 and user jdoe, which the servers already hold.
 */
package edu.cyroza.icts.jira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.rpc.soap.client.RemoteComment;
import com.atlassian.jira.rpc.soap.client.RemoteIssue;

import edu.cyroza.icts.jira.tags.ticket.Ticket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServicesTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		// StandIns starts the servers only once per JVM, so these tests and TagsTest share them
		// and see each other's issues.
		StandIns.start();
	}

	/**
	 * Project PHR must exist on the server, since JiraServer.createIssue looks the project up
	 * first and throws RemotePermissionException for an unknown key.
	 */
	private static Ticket ticket(String summary, String userName) {
		Ticket ticket = new Ticket();
		ticket.setProject("PHR");
		ticket.setSummary(summary);
		ticket.setUserName(userName);
		ticket.setFullName("Full " + userName);
		ticket.setEmailAddress(userName + "@localhost");
		ticket.setComponentId("10");
		return ticket;
	}

	@Test
	public void createIssueMakesTheMissingReporterAndSetsComponentVersionAndDueDate() throws Exception {
		TicketService service = new TicketService();
		Ticket ticket = ticket("create-new-reporter", "newreporter");
		ticket.setVersionId("2");
		ticket.setDueDate(new GregorianCalendar(2027, Calendar.MARCH, 1));
		String key = service.createIssue(ticket).getKey();

		RemoteIssue issue = service.getIssue(key);
		// The key is the project key, a dash and the number the server picks.
		assertTrue(key.startsWith("PHR-"));
		assertEquals("10", issue.getComponents()[0].getId());
		assertEquals("2", issue.getFixVersions()[0].getId());
		// Compared as Date because Calendar.equals also compares settings such as the time zone,
		// not only the instant.
		assertEquals(new GregorianCalendar(2027, Calendar.MARCH, 1).getTime(), issue.getDuedate().getTime());
		// JiraServer.getUser gives null for an unknown name, so a non-null user shows that
		// createIssue made the reporter's account.
		assertNotNull(service.getJiraSoapService().getUser(service.getAuthToken(), "newreporter"));
	}

	@Test
	public void createIssueKeepsAnExistingReporterAndSetsNoVersionForEmptyId() throws Exception {
		TicketService service = new TicketService();
		// the stand-in refuses to make jdoe again, so createIssue throws if it tries
		String key = service.createIssue(ticket("create-existing-reporter", "jdoe")).getKey();
		// An empty versionId leaves fixVersions unset, so the issue returns null rather than an
		// empty array.
		assertNull(service.getIssue(key).getFixVersions());
	}

	@Test
	public void createIssueWithTheFlagGoesToTheTestInstanceAndLeavesTheDefaultOne() throws Exception {
		TicketService service = new TicketService();
		// The true flag sends the issue to the server at jira.test.url;
		// JiraService.getInstance(true) reaches that same server.
		service.createIssue(ticket("flagged-for-test-instance", "jdoe"), true);
		JiraService test = JiraService.getInstance(true);
		// The summary holds no whitespace, so it is one search term matched as a substring. One
		// hit on the test server and none on the default one show that the flag chose the server.
		assertEquals(1, test.getJiraSoapService().getIssuesFromTextSearch(test.getAuthToken(), "flagged-for-test-instance").length);
		assertEquals(0, service.getIssues("flagged-for-test-instance").length);
	}

	@Test(expected = IllegalStateException.class)
	public void aRefusedLoginFailsTheServiceAtOnce() {
		// prop_file is static and read by every service built later, so the real password is put
		// back in finally.
		String password = JiraService.prop_file.getProperty("jira.password");
		JiraService.prop_file.setProperty("jira.password", "wrong-pw");
		try {
			new TicketService();
		} finally {
			JiraService.prop_file.setProperty("jira.password", password);
		}
	}

	@Test
	public void mainPrintsPhr10AndReassignsItToJdoe() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to catch what main prints, and it is restored in finally even if
		// main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			TicketService.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// main is checked only through its effects: the printed key, and the new assignee of
		// PHR-10 on the default server.
		assertEquals("PHR-10", printed.toString().trim());
		assertEquals("jdoe", new TicketService().getIssue("PHR-10").getAssignee());
	}

	@Test
	public void getIssuesFindsTheProjectsIssues() throws Exception {
		boolean found = false;
		for (RemoteIssue issue : new TicketService().getIssues("PHR")) {
			// |= keeps scanning instead of stopping early; found ends true if PHR-10 appears
			// anywhere in the result.
			found |= issue.getKey().equals("PHR-10");
		}
		assertTrue(found);
	}

	@Test(expected = RemoteException.class)
	public void getIssueOfAnUnknownKeyThrows() throws Exception {
		// The server answers an unknown key with RemotePermissionException, a subclass of
		// RemoteException.
		new TicketService().getIssue("PHR-999");
	}

	@Test
	public void commentsAreAddedAndListedInOrder() throws Exception {
		String key = new TicketService().createIssue(ticket("commented", "jdoe")).getKey();
		CommentService comments = new CommentService();
		for (String body : new String[] { "first", "second" }) {
			RemoteComment comment = new RemoteComment();
			comment.setAuthor("jdoe");
			comment.setBody(body);
			comments.addComment(key, comment);
		}
		RemoteComment[] listed = comments.getComments(key);
		assertEquals("first", listed[0].getBody());
		assertEquals("second", listed[1].getBody());
		// The server sets created when the comment is added; the test never sets it.
		assertNotNull(listed[1].getCreated());
		// ProjectService reaches the same comments, so it also counts two for this key.
		assertEquals(2, new ProjectService().getComments(key).length);
	}

	@Test
	public void projectsAreReadByIdByKeyAndAll() {
		ProjectService projects = new ProjectService();
		assertEquals("PHR", projects.getProject(10000L).getKey());
		assertEquals(10000L, projects.getProject("PHR").getId());
		assertEquals("PHR", projects.getProjects()[0].getKey());
		// An unknown key gives null here although the server throws for it, so ProjectService
		// handles that exception.
		assertNull(projects.getProject("NOPE"));
	}
}
