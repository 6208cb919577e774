/*
 * Stand-in for a JIRA server, to run and test this project without one: the JDK's HTTP server on
 * localhost, answering the JiraSoapService calls that SOAPSession posts, with projects, users,
 * issues and comments kept in memory. Projects, users (with their passwords) and seed issues are
 * read at start from stubs/jira-data.txt. Every call but login needs a token that login handed out.
 * Start from the project root: java -cp target/classes standin.JiraServer <port>
 */
package standin;

import com.atlassian.jira.rpc.soap.client.JiraSoapService;
import com.atlassian.jira.rpc.soap.client.RemoteAuthenticationException;
import com.atlassian.jira.rpc.soap.client.RemoteComment;
import com.atlassian.jira.rpc.soap.client.RemoteException;
import com.atlassian.jira.rpc.soap.client.RemoteFieldValue;
import com.atlassian.jira.rpc.soap.client.RemoteIssue;
import com.atlassian.jira.rpc.soap.client.RemotePermissionException;
import com.atlassian.jira.rpc.soap.client.RemoteProject;
import com.atlassian.jira.rpc.soap.client.RemoteUser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class JiraServer implements JiraSoapService {

	private final List<RemoteProject> projects = new ArrayList<>();
	private final Map<String, RemoteUser> users = new HashMap<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, RemoteIssue> issues = new LinkedHashMap<>();
	private final Map<String, List<RemoteComment>> comments = new HashMap<>();
	private final Set<String> tokens = new HashSet<>();

	public static void main(String[] args) throws IOException {
		JiraServer jira = new JiraServer();
		// project <id> <key> | user <name> <password> <email> <full name> | issue <key> <reporter> <summary>
		for (String line : Files.readAllLines(Paths.get("stubs/jira-data.txt"))) {
			String[] f = line.split(" ", line.startsWith("user") ? 5 : 4);
			if (f[0].equals("project")) {
				jira.projects.add(new RemoteProject(Long.parseLong(f[1]), f[2]));
			} else if (f[0].equals("user")) {
				jira.createUser(null, f[1], f[2], f[4], f[3]);
			} else if (f[0].equals("issue")) {
				RemoteIssue issue = new RemoteIssue();
				issue.setProject(f[1].substring(0, f[1].indexOf('-')));
				issue.setReporter(f[2]);
				issue.setSummary(f[3]);
				jira.store(f[1], issue);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", jira::answer);
		server.start();
	}

	/**
	 * Calls the method that the request names, one request at a time, and sends back what it gives
	 * or throws; a call with a token that this server did not hand out is refused.
	 */
	private void answer(HttpExchange exchange) throws IOException {
		Object answer;
		try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
			Method method = JiraSoapService.class.getMethod((String) in.readObject(), (Class<?>[]) in.readObject());
			Object[] args = (Object[]) in.readObject();
			answer = method.getName().equals("login") || tokens.contains(args[0]) ? method.invoke(this, args)
					: new RemoteAuthenticationException("token not issued here: " + args[0]);
		} catch (InvocationTargetException e) {
			answer = e.getCause();
		} catch (ReflectiveOperationException e) {
			answer = new RemoteException(e.toString());
		}
		exchange.sendResponseHeaders(200, 0);
		try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
			out.writeObject(answer);
		}
	}

	private RemoteIssue store(String key, RemoteIssue issue) {
		issue.setKey(key);
		issue.setStatus("Open");
		issues.put(key, issue);
		return issue;
	}

	private RemoteProject project(Predicate<RemoteProject> match, String name) throws RemotePermissionException {
		return projects.stream().filter(match).findFirst().orElseThrow(() -> new RemotePermissionException("no project " + name));
	}

	public String login(String username, String password) throws RemoteException {
		if (!passwords.containsKey(username) || !passwords.get(username).equals(password)) {
			throw new RemoteAuthenticationException("login refused for " + username);
		}
		// Tokens are kept for the life of the process and never expire, unlike JIRA's SOAP
		// sessions, which time out.
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return token;
	}

	public RemoteIssue getIssue(String token, String issueKey) throws RemoteException {
		RemoteIssue issue = issues.get(issueKey);
		if (issue == null) {
			throw new RemotePermissionException("no issue " + issueKey);
		}
		return issue;
	}

	/** The issues whose key, summary, description or environment hold every term, in any case. */
	public RemoteIssue[] getIssuesFromTextSearch(String token, String searchTerms) {
		// Plain lower-case substring matching over four fields, where JIRA runs an indexed
		// full-text search.
		String[] terms = searchTerms.toLowerCase().split("\\s+");
		return issues.values().stream().filter(issue -> {
			String text = Stream.of(issue.getKey(), issue.getSummary(), issue.getDescription(), issue.getEnvironment())
					.filter(Objects::nonNull).collect(Collectors.joining(" ")).toLowerCase();
			return Arrays.stream(terms).allMatch(text::contains);
		}).toArray(RemoteIssue[]::new);
	}

	/** Stores the issue under the first free key of its project: PHR-1, PHR-2, ... */
	public RemoteIssue createIssue(String token, RemoteIssue issue) throws RemoteException {
		getProjectByKey(token, issue.getProject());
		// JIRA numbers issues from a per-project counter; here the lowest unused number is taken.
		// So if only PHR-10 exists, the next issue becomes PHR-1, not PHR-11.
		int number = 1;
		while (issues.containsKey(issue.getProject() + "-" + number)) {
			number++;
		}
		return store(issue.getProject() + "-" + number, issue);
	}

	public RemoteIssue updateIssue(String token, String issueKey, RemoteFieldValue[] fields) throws RemoteException {
		RemoteIssue issue = getIssue(token, issueKey);
		for (RemoteFieldValue field : fields) {
			String value = field.getValues()[0];
			// Only these five fields, and only the first value of each, can be updated here;
			// JIRA's updateIssue also takes other fields such as components, fix versions and the
			// due date.
			switch (field.getId()) {
			case "assignee": issue.setAssignee(value); break;
			case "summary": issue.setSummary(value); break;
			case "priority": issue.setPriority(value); break;
			case "environment": issue.setEnvironment(value); break;
			case "description": issue.setDescription(value); break;
			default: throw new RemoteException("cannot update field " + field.getId());
			}
		}
		return issue;
	}

	public RemoteUser getUser(String token, String username) {
		return users.get(username);
	}

	public RemoteUser createUser(String token, String username, String password, String fullName, String email) throws RemoteException {
		if (users.containsKey(username)) {
			throw new RemoteException("user " + username + " exists");
		}
		passwords.put(username, password);
		users.put(username, new RemoteUser(username, fullName, email));
		return users.get(username);
	}

	public void addComment(String token, String issueKey, RemoteComment comment) throws RemoteException {
		getIssue(token, issueKey);
		comment.setCreated(Calendar.getInstance());
		comments.computeIfAbsent(issueKey, key -> new ArrayList<>()).add(comment);
	}

	public RemoteComment[] getComments(String token, String issueKey) throws RemoteException {
		getIssue(token, issueKey);
		return comments.getOrDefault(issueKey, new ArrayList<>()).toArray(new RemoteComment[0]);
	}

	public RemoteProject getProjectById(String token, long projectId) throws RemoteException {
		return project(p -> p.getId() == projectId, "with id " + projectId);
	}

	public RemoteProject getProjectByKey(String token, String projectKey) throws RemoteException {
		return project(p -> p.getKey().equals(projectKey), projectKey);
	}

	public RemoteProject[] getProjectsNoSchemes(String token) {
		return projects.toArray(new RemoteProject[0]);
	}
}
