/*
 * Prints or sets the priority of the enclosing Ticket tag. doStartTag writes the ticket's priority
 * and skips its own body. The priority attribute setter gives its value to that Ticket, and
 * getGivenname returns the ticket's full name.
 */
package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class TicketPriority extends JiraSoapClientBodyTagSupport {

	public TicketPriority() {
		super();
	}


    public int doStartTag() throws JspException {
        try {
        	Ticket theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
            // If no Ticket encloses this tag, the null lookup result makes this throw, and the
            // catch rethrows it as a JspTagException.
            pageContext.getOut().print(theTicket.getPriority());
        }
        catch(Exception e) {
        	e.printStackTrace();
            throw new JspTagException("Error: Can't find enclosing theTicket for givenname tag ");
        }

        return Tag.SKIP_BODY;
    }


	/**
	 * Returns the full name of the enclosing ticket, not its priority.
	 */
	public String getGivenname() throws JspTagException {
        try {
        	Ticket theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
        	return theTicket.getFullName();
        }
        catch(Exception e) {
        	e.printStackTrace();
        	throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
        }
	}

	public void setPriority(String priority) throws JspTagException {

        try {
        	Ticket theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
            // The priority string is stored exactly as the attribute gives it.
            theTicket.setPriority(priority);
           }
        catch(Exception e) {
         	e.printStackTrace();
         	throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
       }
	}

}
