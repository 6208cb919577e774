/*
 * Prints or sets the due date of the enclosing Ticket tag, using a four-digit year, month and day
 * joined by hyphens. doStartTag formats the ticket's Calendar, and the dueDate attribute setter
 * parses text in the same pattern into a Calendar for the ticket. getGivenname returns the
 * ticket's full name.
 */
package edu.cyroza.icts.jira.tags.ticket;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class TicketDueDate extends JiraSoapClientBodyTagSupport {

	public TicketDueDate() {
		super();
	}


    public int doStartTag() throws JspException {
        try {
        	Ticket theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
        	Calendar date = theTicket.getDueDate();
            // A missing due date goes to JspWriter.print(String) as null, which prints the text
            // null.
            pageContext.getOut().print(date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
        }
        catch(Exception e) {
        	e.printStackTrace();
            throw new JspTagException("Error: Can't find enclosing theTicket for givenname tag ");
        }

        return Tag.SKIP_BODY;
    }


	/**
	 * Returns the enclosing ticket's full name, with the same missing-ancestor handling as the
	 * other methods.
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

	public void setDueDate(String dueDate) throws JspTagException {

        try {
        	DateFormat formatter;
        	formatter = new SimpleDateFormat("yyyy-MM-dd");
        	
        	// Parsing runs before the ancestor lookup, so malformed text fails with a
        	// ParseException and becomes a JspTagException even inside a Ticket. SimpleDateFormat
        	// is lenient by default, so a month of 13 rolls into the next year.
        	Date date = formatter.parse(dueDate);
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(date);

        	Ticket theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
            theTicket.setDueDate(cal);
           }
        catch(Exception e) {
         	e.printStackTrace();
         	throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
       }
	}

}
