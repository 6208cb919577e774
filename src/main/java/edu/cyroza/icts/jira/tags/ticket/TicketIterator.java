/*
 * Loops a JSP body once for each issue that TicketService returns for the projectKey attribute.
 * doStartTag copies the returned issues into a list and exposes the first through getTheTicket;
 * doAfterBody advances one issue per pass. clearServiceState drops the list and iterator after the
 * last pass, so the next start builds a new list. currentInstance is static and holds whichever
 * iterator started last.
 */
package edu.cyroza.icts.jira.tags.ticket;

import com.atlassian.jira.rpc.soap.client.RemoteIssue;

import edu.cyroza.icts.jira.TicketService;
import edu.cyroza.icts.jira.tags.JiraSoapClientTagSupport;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class TicketIterator extends JiraSoapClientTagSupport {

	private static final long serialVersionUID = -728656764206702468L;
	
    static TicketIterator currentInstance=null;
    private String projectKey;

    private TicketService ticketService;
    private RemoteIssue theTicket=null;
    private List<RemoteIssue> issues= new ArrayList<RemoteIssue>();

    public TicketIterator() {
    	super();
    	ticketService = new  TicketService();
    }

    private Iterator<RemoteIssue> iter=null;

    @Override
    public int doStartTag() throws JspException {
        currentInstance=this;

        // The list is null only after a completed loop.
        if(issues == null)
        	issues = new ArrayList<RemoteIssue>();
        try {
        	RemoteIssue rcs[] = ticketService.getIssues(projectKey);
	        for(RemoteIssue rc : rcs) {
	        	issues.add(rc);
	        }
        }
        catch(RemoteException e) {
        	// A failed remote call is only printed; no issues are added, so with an empty list the
        	// body is skipped.
        	e.printStackTrace();
        }

        iter = issues.iterator();
        // An empty result skips the body, and clearServiceState is not called on that path.
        if (iter.hasNext()) {
            setTheTicket(iter.next());
            return Tag.EVAL_BODY_INCLUDE;
        }
        else {
            return Tag.SKIP_BODY;
        }
    }

    @Override
    public int doAfterBody() throws JspTagException {
        if (iter.hasNext()) {
            setTheTicket(iter.next());
            // Each return here reruns the body with the next issue; three issues give one pass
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

    public void setTheTicket(RemoteIssue theTicket) {
        this.theTicket = theTicket;
    }

    public RemoteIssue getTheTicket() {
        return this.theTicket;
    }

    public void setProjectKey(String key) {
    	this.projectKey = key;
    }
    
    public String getProjectKey() {
        return projectKey;
    }
    
    private void clearServiceState() {
        this.iter=null;
        this.issues=null;
    }


}
