<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="jira" uri="/WEB-INF/jira.tld" %>
<html>
<head><title>JIRA tickets</title></head>
<body>
<% if ("POST".equals(request.getMethod()) && request.getParameter("summary") != null) { %>
<p>Created:
<jira:ticket>
  <jira:ticketProject project="${param.project}"/> <jira:ticketTicketType ticketType="${param.ticketType}"/>
  <jira:ticketSummary summary="${param.summary}"/> <jira:ticketPriority priority="${param.priority}"/>
  <jira:ticketDueDate dueDate="${param.dueDate}"/> <jira:ticketAssignee assignee="${param.assignee}"/>
  <jira:ticketUserName username="${param.username}"/> <jira:ticketFullname fullname="${param.fullname}"/>
  <jira:ticketEmailAddress emailaddress="${param.emailaddress}"/> <jira:ticketEnvironment environment="${param.environment}"/>
  <jira:ticketDescription description="${param.description}"/> <jira:ticketComponentId componentid="${param.componentid}"/>
  <jira:ticketVersionID versionId="${param.versionId}"/>
</jira:ticket></p>
<% } else if ("POST".equals(request.getMethod())) { %>
<p>Comment added:
<jira:comment ticketId="${param.ticketId}"><jira:commentAuthor author="${param.author}"/>: <jira:commentBody body="${param.body}"/></jira:comment></p>
<% } %>

<form method="get">Project key <input name="projectKey" value="${param.projectKey}" required> <button>List tickets</button></form>
<% if (request.getParameter("projectKey") != null) { %>
<table border="1">
<tr><th>Summary</th><th>Status</th><th>Type</th><th>Priority</th><th>Due</th><th>Assignee</th><th>Reporter</th>
<th>Environment</th><th>Description</th><th>Component</th><th>Fix version</th><th>Comments</th></tr>
<jira:ticketIterator projectKey="${param.projectKey}"><jira:ticket>
<tr><td><jira:ticketSummary/></td><td><jira:ticketStatus/></td><td><jira:ticketTicketType/></td><td><jira:ticketPriority/></td>
<td><jira:ticketDueDate/></td><td><jira:ticketAssignee/></td><td><jira:ticketUserName/></td><td><jira:ticketEnvironment/></td>
<td><jira:ticketDescription/></td><td><jira:ticketComponentId/></td><td><jira:ticketVersionID/></td>
<td><jira:commentIterator><jira:comment><jira:commentAuthor/> (<jira:commentCreated/>): <jira:commentBody/><br></jira:comment></jira:commentIterator></td></tr>
</jira:ticket></jira:ticketIterator>
</table>
<% } %>

<h2>New ticket</h2>
<form method="post">
Project <input name="project" value="PHR" required> Type <input name="ticketType" value="1"> Summary <input name="summary" required>
Priority <input name="priority" value="3"> Due date <input name="dueDate" type="date" required> Assignee <input name="assignee"><br>
Reporter user name <input name="username" required> Full name <input name="fullname"> Email <input name="emailaddress"><br>
Environment <input name="environment"> Description <input name="description"> Component id <input name="componentid">
Fix version id <input name="versionId"> <button>Create</button>
</form>

<h2>New comment</h2>
<form method="post">
Ticket key <input name="ticketId" placeholder="PHR-10" required> Author <input name="author" required>
Comment <input name="body" required> <button>Add</button>
</form>
</body>
</html>
