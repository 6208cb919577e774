/*
 * Outputs and sets the user name of the nearest enclosing Ticket tag. The getter, the setter and
 * doStartTag each resolve the ancestor on every call and read or write its user name, so nothing
 * is stored in this tag.
 */
package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * TicketUserName
 * 
 * 
 */
public class TicketUserName extends JiraSoapClientBodyTagSupport {

	/**
	 * doStartTag
	 * 
	 * @return int
	 * @exception JspException
	 */
	public int doStartTag() throws JspException {
		// outputs user name
		try {
			// findAncestorWithClass yields null outside a Ticket, and the null dereference below
			// is caught and rethrown.
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			
			pageContext.getOut().print(theTicket.getUserName());
			return SKIP_BODY;
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing theTicket for givenname tag ");
		}
	}

	/**
	 * getUsername
	 * 
	 * @return String
	 * @exception JspTagException
	 */
	public String getUsername() throws JspTagException {
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			// Reads the same value doStartTag prints, but returns it to the caller instead of
			// writing it to the page.
			return theTicket.getUserName();
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}

	public void setUsername(String username) throws JspTagException {
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			theTicket.setUserName(username);
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}
}
