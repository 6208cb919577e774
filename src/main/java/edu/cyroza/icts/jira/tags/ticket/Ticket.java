/*
 * A JSP tag with two modes chosen in doStartTag. Inside a TicketIterator it copies the iterator's
 * current issue into its fields so nested tags can read them. Outside one it collects the values
 * that nested tags set through its setters, and in doEndTag it creates an issue from them through
 * TicketService. The fields are the state shared between the tag and its nested tags, and they are
 * also the input handed to createIssue. doEndTag then calls clearServiceState, so the next use of
 * the instance starts from nulls, an empty version id and createTicket false.
 */
package edu.cyroza.icts.jira.tags.ticket;

import com.atlassian.jira.rpc.soap.client.RemoteIssue;

import edu.cyroza.icts.jira.TicketService;
import edu.cyroza.icts.jira.tags.JiraSoapClientTagSupport;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Ticket extends JiraSoapClientTagSupport {

    private static final Log log = LogFactory.getLog(Ticket.class);


	private final static long serialVersionUID = -5410843925137614062L;

    /**
     * Made in the constructor, so building a Ticket also builds a TicketService; ServicesTest
     * shows that constructor throws IllegalStateException when the JIRA login is refused.
     */
    TicketService ticketService;

    private String ticketId;
    private String project;
    private String ticketType;
    private String summary;
    private String priority;
    private Calendar dueDate;
    private String assignee;
    private String userName;
    private String fullName;
    private String emailAddress;
    private String environment;
    private String description;
    private String componentId;
    /**
     * Starts as "" rather than null, and clearServiceState resets it to "", so a ticket with no
     * version set gets no fix version.
     */
    private String versionId = "";
    private String status;
    /**
     * Set only in doStartTag when no TicketIterator encloses the tag, and cleared only by
     * clearServiceState.
     */
    boolean createTicket=false;

    public Ticket() {

	  super();
	  ticketService = new  TicketService();
    }


    public int doStartTag() throws JspException {
        // Searches the whole parent chain, so the iterator may sit several tags above, with other
        // tags between them.
        TicketIterator theTicketIterator = (TicketIterator)findAncestorWithClass(this, TicketIterator.class);
        if(theTicketIterator != null) {
           // The values are copied once here; when the iterator moves on, this tag keeps them
           // until its next doStartTag.
           RemoteIssue theIssue = theTicketIterator.getTheTicket();
           ticketId = theIssue.getKey();
           project = theIssue.getProject();
           ticketType = theIssue.getType();
           summary = theIssue.getSummary();
           priority = theIssue.getPriority();
           dueDate = theIssue.getDuedate();
           assignee = theIssue.getAssignee();
           // The reporter goes into userName. fullName and emailAddress are not read from the
           // issue and keep the null that the last clear left.
           userName = theIssue.getReporter();
           environment = theIssue.getEnvironment();
           description = theIssue.getDescription();
           status = theIssue.getStatus();
           // Only the first component and the first fix version are kept. With a null or empty
           // array the field keeps its cleared value: null for the component and "" for the
           // version.
           if(theIssue.getComponents() != null && theIssue.getComponents().length > 0)
        	   componentId = theIssue.getComponents()[0].getId();
           if(theIssue.getFixVersions() != null && theIssue.getFixVersions().length > 0)
        	   versionId = theIssue.getFixVersions()[0].getId();
        }
        else
        	// outside an iterator the tag creates a new ticket at its end tag
        	createTicket = true;
        // Both modes evaluate the body, since nested tags read or set the fields there.
        return Tag.EVAL_BODY_INCLUDE;
    }


    @Override
    public int doEndTag() throws JspException {
        // Only a tag that started outside an iterator creates an issue; inside one, the end tag
        // just clears the copied values.
        if(createTicket) {
        	log.debug("creating a new ticket");
        	try {
        		// The tag itself is passed as the data for the new issue, so every field that
        		// nested tags have set by now is used.
        		ticketService.createIssue(this);
        	} catch (RemoteException e) {
        		// A failed remote call is logged and the page goes on. A runtime exception is not
        		// caught here and skips the clear below.
        		log.error("Ticket: error creating ticket in project " + project, e);
        	}
        }
        // Needed because doStartTag never sets createTicket back to false. Without this, a reused
        // instance that once created an issue would create another at its next end tag, even
        // inside an iterator.
        clearServiceState();

        return Tag.EVAL_PAGE;
    }


    public String getTicketId() {
    	return ticketId;
    }

    public void setTicketId(String ticketId) {
    	this.ticketId = ticketId;
    }

    public String getProject() {
    	return project;
    }

    public void setProject(String project) {
    	this.project = project;
    }

    public String getTicketType() {
    	return ticketType;
    }

    public void setTicketType(String ticketType) {
    	this.ticketType = ticketType;
    }

    public String getSummary() {
    	return summary;
    }

    public void setSummary(String summary) {
    	this.summary = summary;
    }

    public String getPriority() {
    	return priority;
    }

    public void setPriority(String priority) {
    	this.priority = priority;
    }

    public Calendar getDueDate() {
    	return dueDate;
    }

    public void setDueDate(Calendar dueDate) {
    	this.dueDate = dueDate;
    }

    public String getAssignee() {
    	return assignee;
    }

    public void setAssignee(String assignee) {
    	this.assignee = assignee;
    }

    public String getUserName() {
    	return userName;
    }

    public void setUserName(String userName) {
    	this.userName = userName;
    }

    public String getFullName() {
    	return fullName;
    }

    public void setFullName(String fullName) {
    	this.fullName = fullName;
    }

    public String getEmailAddress() {
    	return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
    	this.emailAddress = emailAddress;
    }

    public String getEnvironment() {
    	return environment;
    }

    public void setEnvironment(String environment) {
    	this.environment = environment;
    }

    public String getDescription() {
    	return description;
    }

    public void setDescription(String description) {
    	this.description = description;
    }

    public String getComponentId() {
    	return componentId;
    }

    public void setComponentId(String componentId) {
    	this.componentId = componentId;
    }

    public String getVersionId() {
    	return versionId;
    }

    /**
     * createIssue reads "" as no fix version; null must not be set.
     */
    public void setVersionId(String versionId) {
    	this.versionId = versionId;
    }

    public String getStatus() {
    	return status;
    }

    public void setStatus(String status) {
    	this.status = status;
    }

    /**
     * Puts every field back to its start value, including fullName and emailAddress, which
     * doStartTag never fills from an issue.
     */
    public void clearServiceState() {
        this.ticketId=null;
        this.project=null;
        this.ticketType=null;
        this.summary=null;
        this.priority=null;
        this.dueDate=null;
        this.assignee=null;
        this.userName=null;
        this.fullName=null;
        this.emailAddress=null;
        this.environment=null;
        this.description=null;
        this.componentId=null;
        this.versionId="";
        this.status=null;
        this.createTicket=false;
    }

}
