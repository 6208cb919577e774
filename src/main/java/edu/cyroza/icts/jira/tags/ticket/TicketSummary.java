package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * TicketSummary
 * 
 * 
 */
public class TicketSummary extends JiraSoapClientBodyTagSupport {

	/**
	 * doStartTag
	 * 
	 * @return int
	 * @exception JspException
	 */
	public int doStartTag() throws JspException {
		// outputs summary
		try {
			// Without an enclosing Ticket this is null. Calling getSummary then throws, and that
			// surfaces as the JspTagException below.
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			
			pageContext.getOut().print(theTicket.getSummary());
			return SKIP_BODY;
		} catch (final Exception nestedException) {
			// Every exception lands here, including an IOException from print. Each is rethrown
			// with one fixed message, and the original cause goes only to stderr.
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing theTicket for givenname tag ");
		}
	}

	/**
	 * getGivenname
	 * 
	 * @return String
	 * @exception JspTagException
	 */
	public String getGivenname() throws JspTagException {
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			return theTicket.getFullName();
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}

	public void setSummary(String summary) throws JspTagException {
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			// Writes through to the enclosing Ticket, so the summary lives on the parent tag
			// rather than on this one.
			theTicket.setSummary(summary);
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}
}
