/*
 * Prints the version id held by the nearest enclosing Ticket tag, and a versionid attribute stores
 * its value on that Ticket. Because the container sets attributes before doStartTag, the printed
 * value is the one just set whenever the attribute is present.
 */
package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * TicketVersionID
 * 
 * 
 */
public class TicketVersionID extends JiraSoapClientBodyTagSupport {

	/**
	 * doStartTag
	 * 
	 * @return int
	 * @exception JspException
	 */
	public int doStartTag() throws JspException {
		// outputs version id
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			
			pageContext.getOut().print(theTicket.getVersionId());
			// Returning SKIP_BODY means any content inside this tag is not evaluated.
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
			// Reads the Ticket's full name; with no enclosing Ticket this also ends in a
			// JspTagException.
			return theTicket.getFullName();
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}

	public void setVersionId(String versionid) throws JspTagException {
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			theTicket.setVersionId(versionid);
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}
}
