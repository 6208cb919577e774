/*
 * Prints the creation time of the enclosing Comment tag, or stamps that Comment with the current
 * time.
 */
package edu.cyroza.icts.jira.tags.comment;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class CommentCreated extends JiraSoapClientBodyTagSupport {

	public CommentCreated() {
		super();
	}


    public int doStartTag() throws JspException {
        try {
        	Comment theComment = (Comment)findAncestorWithClass(this, Comment.class);
            // A Comment without a creation time, such as one in create mode, makes date.getTime()
            // throw, which ends as a JspTagException.
            Calendar date = theComment.getCreated();
        	// Four-digit year, month and day with hyphens, two spaces, then 24-hour hours and
        	// minutes.
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            pageContext.getOut().print(formatter.format(date.getTime()));

        }
        catch(Exception e) {
        	e.printStackTrace();
            throw new JspTagException("Error: Can't find enclosing theTicket for givenname tag ");
        }

        return Tag.SKIP_BODY;
    }


	/**
	 * Takes no value, so it sets the enclosing Comment's time to now.
	 */
	public void setCreated() throws JspTagException {

        try {
        	Comment theComment = (Comment)findAncestorWithClass(this, Comment.class);
            theComment.setCreated();
           }
        catch(Exception e) {
         	e.printStackTrace();
         	throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
       }
	}

}
