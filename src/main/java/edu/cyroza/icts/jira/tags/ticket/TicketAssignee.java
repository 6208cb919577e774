/*
 * Prints or sets the assignee of the enclosing Ticket tag. doStartTag writes the ticket's assignee
 * and skips its own body. The assignee attribute setter forwards to that Ticket, and getGivenname
 * returns the same ticket's full name.
 */
package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class TicketAssignee extends JiraSoapClientBodyTagSupport {

	public TicketAssignee() {
		super();
	}


    public int doStartTag() throws JspException {
        try {
        	Ticket theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
            // Without an enclosing Ticket the lookup gives null, the call throws, and the catch
            // reports it as a JspTagException.
            pageContext.getOut().print(theTicket.getAssignee());
        }
        catch(Exception e) {
        	e.printStackTrace();
            throw new JspTagException("Error: Can't find enclosing theTicket for givenname tag ");
        }

        return Tag.SKIP_BODY;
    }


	/**
	 * Reads the full name through the same ancestor lookup; a missing Ticket fails the same way.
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

	public void setAssignee(String assignee) throws JspTagException {

        try {
        	Ticket theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
            // The value reaches the Ticket only if the tag is nested in one.
            theTicket.setAssignee(assignee);
           }
        catch(Exception e) {
         	e.printStackTrace();
         	throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
       }
	}

}
