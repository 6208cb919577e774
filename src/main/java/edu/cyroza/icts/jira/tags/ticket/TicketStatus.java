/*
 * Writes the status of the nearest enclosing Ticket tag into the page, and lets a status attribute
 * overwrite that status first. Every member looks the Ticket up again rather than caching it, so
 * all state lives in that shared ancestor.
 */
package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * TicketStatus
 * 
 * 
 */
public class TicketStatus extends JiraSoapClientBodyTagSupport {

	/**
	 * doStartTag
	 * 
	 * @return int
	 * @exception JspException
	 */
	public int doStartTag() throws JspException {
		// outputs status
		try {
			// This is null without an enclosing Ticket; the call below then throws, and that
			// surfaces as the JspTagException.
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			
			pageContext.getOut().print(theTicket.getStatus());
			// The tag's body is never evaluated.
			return SKIP_BODY;
		} catch (final Exception nestedException) {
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

	public void setStatus(String status) throws JspTagException {
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			// The container calls attribute setters before doStartTag, so a value set here is the
			// one doStartTag prints.
			theTicket.setStatus(status);
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}
}
