/*
 * Prints or sets the author of the enclosing Comment tag. doStartTag writes the author
 * HTML-escaped and skips its own body. The author attribute setter pushes its value into that
 * Comment, which in create mode becomes the author of the new comment.
 */
package edu.cyroza.icts.jira.tags.comment;

import edu.cyroza.icts.jira.tags.JiraSoapClientBodyTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class CommentAuthor extends JiraSoapClientBodyTagSupport {

	public CommentAuthor() {
		super();
	}


    public int doStartTag() throws JspException {
        try {
        	Comment theComment = (Comment)findAncestorWithClass(this, Comment.class);
            // With no enclosing Comment the lookup yields null, the call throws, and the catch
            // turns that into a JspTagException.
            pageContext.getOut().print(escapeHtml(theComment.getAuthor()));
        }
        catch(Exception e) {
        	e.printStackTrace();
            throw new JspTagException("Error: Can't find enclosing theTicket for givenname tag ");
        }

        return Tag.SKIP_BODY;
    }


	public void setAuthor(String author) throws JspTagException {

        try {
        	Comment theComment = (Comment)findAncestorWithClass(this, Comment.class);
            theComment.setAuthor(author);
           }
        catch(Exception e) {
         	e.printStackTrace();
         	throw new JspTagException("Error: Can't find enclosing VIcts for givenname tag ");
       }
	}

	/**
	 * Replaces the five HTML-special characters with entities, e.g. a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;; null is returned unchanged.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
