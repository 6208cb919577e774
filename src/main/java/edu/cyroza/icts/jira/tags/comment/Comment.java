/*
 * Acts as a JSP tag for one issue comment, in one of two modes chosen in doStartTag. Nested in a
 * CommentIterator, it copies the iterator's current comment so child tags such as CommentAuthor,
 * CommentBody and CommentCreated can print it. Standing alone, it collects author, body and ticket
 * id from attributes and child tags, then sends a new comment through CommentService in doEndTag.
 * clearServiceState runs at the end of each doEndTag, so the next use starts empty.
 */
package edu.cyroza.icts.jira.tags.comment;

import com.atlassian.jira.rpc.soap.client.RemoteComment;

import edu.cyroza.icts.jira.CommentService;
import edu.cyroza.icts.jira.tags.JiraSoapClientTagSupport;

import java.util.Calendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Comment extends JiraSoapClientTagSupport {

    private static final Log log = LogFactory.getLog(Comment.class);


	private final static long serialVersionUID = -1231752545508716541L;

	/**
	 * Static, so it holds whichever Comment started last, shared by every instance.
	 */
	static Comment currentInstance=null;
    CommentService commentService;

    private String author;
    private String body;
    private Calendar created;
    private String ticketId;
    /**
     * Set only in doStartTag when there is no enclosing CommentIterator; cleared again by
     * clearServiceState.
     */
    boolean addComment=false;

    public Comment() {

	  super();
	  commentService = new  CommentService();
    }


    public int doStartTag() throws JspException {
        // findAncestorWithClass returns null without an enclosing iterator, and that null selects
        // create mode.
        CommentIterator theCommentIterator = (CommentIterator)findAncestorWithClass(this, CommentIterator.class);
        if(theCommentIterator != null) {
           RemoteComment theComment = theCommentIterator.getTheComment();
           body = theComment.getBody();
           author= theComment.getAuthor();
           created = theComment.getCreated();
        }
        else
        	// outside an iterator the tag creates a new comment at its end tag
        	addComment = true;
        currentInstance = this;
        // Child tags run after the mode is set, so their setters fill author and body before
        // doEndTag reads them.
        return Tag.EVAL_BODY_INCLUDE;
    }


    @Override
    public int doEndTag() throws JspException {
        if(addComment) {
        	log.debug("adding a new comment");
        	RemoteComment theComment = new RemoteComment();
        	theComment.setAuthor(author);
        	theComment.setBody(body);
        	// The new comment is stamped with the time of the end tag, not with the created field.
        	theComment.setCreated(Calendar.getInstance());
        	theComment.setId(ticketId);        	
        	commentService.addComment(ticketId, theComment);
        }
        // Resetting the flag with the fields keeps a reused handler from resending a comment or
        // showing old values.
        clearServiceState();

        return Tag.EVAL_PAGE;
    }


    public Calendar getCreated() {
        return created;
    }

    public void setCreated() {
        this.created = Calendar.getInstance();
    }
    
    public String getAuthor() {
    	return author;
    }
    
    public void setAuthor(String author) {
    	this.author = author;
    }
    
    public String getBody() {
    	return body;
    }
    
    public void setBody(String body) {
    	this.body = body;
    }
    
    public String getTicketId() {
    	return ticketId;
    }
    
    public void setTicketId(String ticketId) {
    	this.ticketId = ticketId;
    }

    public void clearServiceState() {
        this.author=null;
        this.body=null;
        this.created=null;
        this.ticketId=null;
        this.addComment=false;
        
    }

}
