/*
 * Loops a JSP body once per comment of a ticket, fetched through CommentService. doStartTag takes
 * the ticket id from an enclosing Ticket tag or else from its own ticketId attribute. It copies
 * the returned comments into a list and exposes the first as the current comment; doAfterBody
 * advances until the list runs out. Nested Comment tags read the current comment through
 * getTheComment. After the last pass the list and iterator are dropped, and the next start builds
 * a new list.
 */
package edu.cyroza.icts.jira.tags.comment;

import com.atlassian.jira.rpc.soap.client.RemoteComment;

import edu.cyroza.icts.jira.CommentService;
import edu.cyroza.icts.jira.TicketService;
import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;
import edu.cyroza.icts.jira.tags.ticket.Ticket;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class CommentIterator extends JiraSoapClientBodyTagSupport {

	private final static long serialVersionUID = -728656764206702468L;
	TicketService create=null;
    CommentService commentService;
    static CommentIterator currentInstance=null;
    private RemoteComment theComment=null;
    private String ticketId;
    Ticket theTicket = null;
    
    List<RemoteComment> comments = new ArrayList<RemoteComment>();

    public CommentIterator() {
        super();
        commentService = new  CommentService();

    }

    Iterator<RemoteComment> iter=null;

    public int doStartTag() throws JspException {
        currentInstance=this;

        RemoteComment[] rcs=null;
        // The list is null only after a completed loop, because clearServiceState drops it.
        if(comments == null)
        	comments = new ArrayList<RemoteComment>();
        theTicket = (Ticket)findAncestorWithClass(this, Ticket.class);
        
        try {
        	// An enclosing Ticket wins over the ticketId attribute; with neither, no request is
        	// made and the body is skipped.
        	if(theTicket != null)
        		rcs = commentService.getComments(theTicket.getTicketId());
        	else if (ticketId != null)
        		rcs = commentService.getComments(ticketId);
        }
        catch(RemoteException e) {
        	// A failed remote call is only printed, and the tag then behaves as if the ticket had
        	// no comments.
        	e.printStackTrace();
        }
        if(rcs != null)
	        for(RemoteComment rc: rcs) {
	        	comments.add(rc);
	        }

        iter = comments.iterator();

        // An empty list skips the body at once, so clearServiceState is not reached on that path.
        if (iter.hasNext()) {
            setTheComment(iter.next());
            return Tag.EVAL_BODY_INCLUDE;
        }
        else {
            return Tag.SKIP_BODY;
        }
    }

    public int doAfterBody() throws JspTagException {
        if (iter.hasNext()) {
            setTheComment(iter.next());
            // Each return here reruns the body with the next comment; three comments give one pass
            // from doStartTag and two from here.
            return EVAL_BODY_AGAIN;
        } else {
        	clearServiceState();
            return Tag.SKIP_BODY;
        }
    }


    @Override
    public int doEndTag() throws JspException {
        return super.doEndTag();
    }

    public void setTheComment(RemoteComment theComment) {
        this.theComment = theComment;
    }

    public RemoteComment getTheComment() {
        return this.theComment;
    }

    public void setTicketId(String ticketId) {
    	this.ticketId = ticketId;
    }
    
    public String getTicketId() {
        return ticketId;
    }
    
    private void clearServiceState() {
        this.theComment=null;
        this.iter=null;
        this.comments=null;
    }


}
