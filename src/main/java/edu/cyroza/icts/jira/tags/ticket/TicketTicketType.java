/*
 * Prints the ticket type held by the nearest enclosing Ticket tag, and its tickettype attribute
 * writes a type into that same Ticket before printing. Each method finds the ancestor anew, so the
 * Ticket holds all the state.
 */
package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * TicketTicketType
 * 
 * 
 */
public class TicketTicketType extends JiraSoapClientBodyTagSupport {

	/**
	 * doStartTag
	 * 
	 * @return int
	 * @exception JspException
	 */
	public int doStartTag() throws JspException {
		// outputs ticket type
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			
			pageContext.getOut().print(theTicket.getTicketType());
			return SKIP_BODY;
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			// Every failure gets this one message, whether there is no ancestor, the write fails
			// or the getter throws; the original stack trace goes only to standard error.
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

	public void setTicketType(String tickettype) throws JspTagException {
		try {
			final Ticket theTicket = (Ticket) findAncestorWithClass(this, Ticket.class);
			// This writes into the shared ancestor, so other tags nested later in the same Ticket
			// see the new type.
			theTicket.setTicketType(tickettype);
		} catch (final Exception nestedException) {
			nestedException.printStackTrace();
			throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
		}
	}
}
