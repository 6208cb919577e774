/*
 * Base class for JSP body tags that need a Jira SOAP client. Each tag instance opens its own
 * SOAPSession on the jira.url setting, logs in, and hands the stub and token to subclasses through
 * the getters. There is no shared instance and no test URL.
 */
package edu.cyroza.icts.jira.tags;

import com.atlassian.jira.rpc.soap.client.JiraSoapService;
import com.atlassian.jira_soapclient.SOAPSession;

import edu.cyroza.icts.jira.PropertyLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class JiraSoapClientBodyTagSupport extends BodyTagSupport{

	private static final long serialVersionUID = -728656764206702468L;
	private SOAPSession soapSession;
	private JiraSoapService jiraSoapService;
	private String authToken;
	/**
	 * Read once when the class loads and shared by every tag instance.
	 */
	static Properties prop_file = PropertyLoader.loadProperties("jira");
	
	/**
	 * A bad URL or a failed login only prints the stack trace. The tag is still created, and both
	 * getters then return null, so subclasses must check them before use.
	 */
	public JiraSoapClientBodyTagSupport() {
		try{
	    String baseUrl = prop_file.getProperty("jira.url", "https://jira-test.example/jira/rpc/soap/jirasoapservice-v2");
	    final String LOGIN_NAME = prop_file.getProperty("jira.username", "hudson");
	    final String LOGIN_PASSWORD = prop_file.getProperty("jira.password", "https://jira-test.example/jira/rpc/soap/jirasoapservice-v2");
		    
			soapSession = new SOAPSession(new URL(baseUrl));
			soapSession.connect(LOGIN_NAME, LOGIN_PASSWORD);
			this.setJiraSoapService(soapSession.getJiraSoapService());
			this.setAuthToken(soapSession.getAuthenticationToken());
		} 
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
	    
	    
	}
	
	private void setJiraSoapService(JiraSoapService jiraSoapService) {
		this.jiraSoapService = jiraSoapService;
	}
	
	public JiraSoapService getJiraSoapService() {
		return jiraSoapService;
	}
	
	private void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
	public String getAuthToken() {
		return authToken;
	}
}
