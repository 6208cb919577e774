/*
 * Each test wires tags by hand to a mocked PageContext and a parent, and calls their lifecycle
 * methods in the order a container would. It checks printed values by verifying calls on the
 * mocked JspWriter, while the data lives in the JiraServer instances that StandIns starts. The
 * tests cover listing an iterated ticket with its comments, creating a ticket and a comment
 * outside any iterator, and the failure of a field tag with no enclosing ticket.
 */
package edu.cyroza.icts.jira.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.atlassian.jira.rpc.soap.client.RemoteComment;
import com.atlassian.jira.rpc.soap.client.RemoteIssue;

import edu.cyroza.icts.jira.CommentService;
import edu.cyroza.icts.jira.StandIns;
import edu.cyroza.icts.jira.TicketService;
import edu.cyroza.icts.jira.tags.comment.Comment;
import edu.cyroza.icts.jira.tags.comment.CommentAuthor;
import edu.cyroza.icts.jira.tags.comment.CommentBody;
import edu.cyroza.icts.jira.tags.comment.CommentCreated;
import edu.cyroza.icts.jira.tags.comment.CommentIterator;
import edu.cyroza.icts.jira.tags.ticket.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the tags as a JSP container does, against the stand-in server. */
public class TagsTest {

	/**
	 * JUnit makes a new test object per test, so these mocks are fresh each time and verify counts
	 * never carry over.
	 */
	private final PageContext page = mock(PageContext.class);
	private final JspWriter out = mock(JspWriter.class);

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start();
	}

	@Before
	public void page() {
		// Every tag prints through page.getOut(), so this writer mock collects all output.
		when(page.getOut()).thenReturn(out);
	}

	/**
	 * Does the container's wiring. The parent set here is what findAncestorWithClass walks, so a
	 * null parent makes a Ticket create an issue.
	 */
	private <T extends Tag> T tag(T tag, Tag parent) {
		tag.setPageContext(page);
		tag.setParent(parent);
		return tag;
	}

	@Test
	public void listingPrintsEachTicketsOwnFieldsAndItsComments() throws Exception {
		Ticket created = new Ticket();
		created.setProject("PHR");
		created.setTicketType("Bug");
		created.setSummary("listed-ticket");
		created.setPriority("Major");
		created.setDueDate(new GregorianCalendar(2027, Calendar.JANUARY, 31));
		created.setAssignee("jdoe");
		created.setUserName("hudson");
		created.setEnvironment("Ward 3");
		created.setDescription("Paper jam");
		created.setComponentId("10");
		created.setVersionId("2");
		// The ticket is made through TicketService, not through the tag, so the listing below
		// reads data that no tag wrote.
		String key = new TicketService().createIssue(created).getKey();
		RemoteComment remark = new RemoteComment();
		remark.setAuthor("jdoe");
		remark.setBody("Cleared it");
		new CommentService().addComment(key, remark);

		TicketIterator tickets = tag(new TicketIterator(), null);
		tickets.setProjectKey("PHR");
		assertEquals(Tag.EVAL_BODY_INCLUDE, tickets.doStartTag());
		// Each doAfterBody moves the iterator to its next issue; the loop stops at the ticket just
		// created.
		while (!tickets.getTheTicket().getKey().equals(key)) {
			tickets.doAfterBody();
		}
		// With the iterator as parent, doStartTag copies that current issue into the new Ticket.
		Ticket ticket = tag(new Ticket(), tickets);
		ticket.doStartTag();
		// Set after doStartTag because the copy from the iterator does not fill emailAddress.
		ticket.setEmailAddress("hudson@localhost");
		// Each pair is a field tag and the text it must print. The due date prints as yyyy-MM-dd,
		// and the status is the "Open" that JiraServer gives every stored issue.
		Object[][] fields = { { new TicketProject(), "PHR" }, { new TicketTicketType(), "Bug" },
				{ new TicketSummary(), "listed-ticket" }, { new TicketPriority(), "Major" },
				{ new TicketDueDate(), "2027-01-31" }, { new TicketAssignee(), "jdoe" }, { new TicketUserName(), "hudson" },
				{ new TicketEmailAddress(), "hudson@localhost" },
				{ new TicketEnvironment(), "Ward 3" }, { new TicketDescription(), "Paper jam" },
				{ new TicketComponentId(), "10" }, { new TicketVersionID(), "2" }, { new TicketStatus(), "Open" } };
		for (Object[] field : fields) {
			tag((Tag) field[0], ticket).doStartTag();
			// verify without a count checks exactly one print of this text since the mock was
			// made.
			verify(out).print((String) field[1]);
		}

		// Under the ticket, the comment iterator works on that ticket's comments. The ticket has
		// just the one added above, so no doAfterBody is needed.
		CommentIterator comments = tag(new CommentIterator(), ticket);
		assertEquals(Tag.EVAL_BODY_INCLUDE, comments.doStartTag());
		Comment comment = tag(new Comment(), comments);
		comment.doStartTag();
		tag(new CommentAuthor(), comment).doStartTag();
		tag(new CommentBody(), comment).doStartTag();
		tag(new CommentCreated(), comment).doStartTag();
		verify(out).print("Cleared it");
		// The expected text is built from the comment's own created value because the server
		// stamps it with the current time. The format has two spaces between the date and the
		// time.
		verify(out).print(new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(comment.getCreated().getTime()));
		RemoteComment afternoon = new RemoteComment();
		afternoon.setCreated(new GregorianCalendar(2027, Calendar.JANUARY, 31, 15, 45));
		// The current comment is replaced and the Comment tag started again before CommentCreated,
		// which then prints the afternoon time, 15:45, in the same two-space format.
		comments.setTheComment(afternoon);
		comment.doStartTag();
		tag(new CommentCreated(), comment).doStartTag();
		verify(out).print("2027-01-31  15:45");
	}

	@Test
	public void ticketOutsideAnIteratorCreatesTheTicketAndItsReporter() throws Exception {
		// With no parent, doStartTag marks the ticket to create an issue at its end tag.
		Ticket ticket = tag(new Ticket(), null);
		ticket.doStartTag();
		// Only the field tags' setters are called, with the Ticket as parent; the checks below
		// show that each value reaches the created issue without any doStartTag.
		tag(new TicketProject(), ticket).setProject("PHR");
		tag(new TicketSummary(), ticket).setSummary("created-by-tag");
		// The date comes in as text; the check below shows it reaches the issue as a Calendar on
		// that day.
		tag(new TicketDueDate(), ticket).setDueDate("2027-02-01");
		tag(new TicketUserName(), ticket).setUsername("tagreporter");
		tag(new TicketFullname(), ticket).setFullname("Tag Reporter");
		tag(new TicketEmailAddress(), ticket).setEmailaddress("tagreporter@localhost");
		tag(new TicketComponentId(), ticket).setComponentid("10");
		// An empty version id gives the issue no fix version.
		tag(new TicketVersionID(), ticket).setVersionId("");
		ticket.doEndTag();

		TicketService service = new TicketService();
		// The summary is unique across tests, so the first search hit is this issue.
		RemoteIssue issue = service.getIssues("created-by-tag")[0];
		assertEquals("tagreporter", issue.getReporter());
		assertEquals(new GregorianCalendar(2027, Calendar.FEBRUARY, 1).getTime(), issue.getDuedate().getTime());
		// The reporter's account did not exist before, so a non-null user shows that creating the
		// ticket made it.
		assertNotNull(service.getJiraSoapService().getUser(service.getAuthToken(), "tagreporter"));
	}

	@Test
	public void commentOutsideAnIteratorAddsTheComment() throws Exception {
		Comment comment = tag(new Comment(), null);
		// With no iterator above it, the Comment takes its ticket key from this attribute and adds
		// the comment at its end tag.
		comment.setTicketId("PHR-10");
		comment.doStartTag();
		tag(new CommentAuthor(), comment).setAuthor("jdoe");
		tag(new CommentBody(), comment).setBody("added-by-tag");
		comment.doEndTag();

		RemoteComment[] comments = new CommentService().getComments("PHR-10");
		// The new comment is last because the server appends comments in the order added.
		assertEquals("added-by-tag", comments[comments.length - 1].getBody());
		assertEquals("jdoe", comments[comments.length - 1].getAuthor());
	}

	@Test(expected = JspTagException.class)
	public void fieldTagOutsideATicketThrows() throws Exception {
		// A field tag needs an enclosing Ticket; with none, doStartTag throws JspTagException.
		tag(new TicketSummary(), null).doStartTag();
	}
}
