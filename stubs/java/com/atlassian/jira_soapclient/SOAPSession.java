/*
 * Stand-in for the JIRA SOAP client's session. connect() logs in to the server at the URL, which
 * here is the stand-in server standin.JiraServer; every call of the JiraSoapService it hands out
 * is posted there over HTTP, Java-serialized, and answers with the result or the exception thrown.
 */
package com.atlassian.jira_soapclient;

import com.atlassian.jira.rpc.soap.client.JiraSoapService;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;

public class SOAPSession {

	private final URL url;
	private JiraSoapService jiraSoapService;
	private String authenticationToken;

	public SOAPSession(URL url) {
		this.url = url;
	}

	/**
	 * Throws a RemoteException when the login is refused or the server cannot be reached.
	 */
	public void connect(String username, String password) throws RemoteException {
		JiraSoapService service = (JiraSoapService) Proxy.newProxyInstance(JiraSoapService.class.getClassLoader(),
				new Class<?>[] { JiraSoapService.class }, this::post);
		authenticationToken = service.login(username, password);
		jiraSoapService = service;
	}

	public JiraSoapService getJiraSoapService() {
		return jiraSoapService;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	private Object post(Object proxy, Method method, Object[] args) throws Throwable {
		Object answer;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream())) {
				out.writeObject(method.getName());
				out.writeObject(method.getParameterTypes());
				out.writeObject(args);
			}
			try (ObjectInputStream in = new ObjectInputStream(connection.getInputStream())) {
				answer = in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new RemoteException("cannot reach " + url, e);
		}
		if (answer instanceof Throwable) {
			throw (Throwable) answer;
		}
		return answer;
	}
}
