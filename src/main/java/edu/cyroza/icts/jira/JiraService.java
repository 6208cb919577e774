/*
 * Keeps a logged-in Jira SOAP client: the settings come from the jira properties, init opens a
 * SOAPSession and logs in, and the SOAP stub and authentication token are kept for callers. There
 * are two lazily created shared instances, one for the default URL and one for the test URL, and
 * the getInstance overloads pick between them under the class lock. Every constructor runs init,
 * so building any instance, a subclass included, performs its own login. Subclasses reach the
 * token through getAuthToken.
 */
package edu.cyroza.icts.jira;

import com.atlassian.jira.rpc.soap.client.JiraSoapService;
import com.atlassian.jira_soapclient.SOAPSession;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JiraService {

	private static final Log log = LogFactory.getLog(JiraService.class);
	private static final long serialVersionUID = -728656764206702468L;
	private static JiraService service = null;
	private static JiraService testService = null;
	private SOAPSession soapSession = null;
	private JiraSoapService jiraSoapService = null;
	private String authToken = null;
	/**
	 * Loaded once when the class is initialised and shared by every instance; init falls back to
	 * built-in defaults for missing keys.
	 */
	static Properties prop_file = PropertyLoader.loadProperties("jira");
	String baseUrl = null;
	String LOGIN_NAME = null;
	String LOGIN_PASSWORD = null;
	
	/**
	 * Must be set before init runs, because init chooses the jira.test.url or jira.url key from
	 * it; the flag constructor sets it first for that reason.
	 */
	private boolean useTestUrl = false;
	
	/**
	 * Returns the shared instance for the flag: the default one, or a second one on the test URL,
	 * so a flagged call leaves the default instance in place.
	 */
	public static synchronized JiraService getInstance(boolean useTestUrl) {
		if (!useTestUrl) {
			return getInstance();
		}
		if (testService == null) {
			testService = new JiraService(useTestUrl);
		}
		return testService;
	}
	
	/**
	 * Returns the shared instance on the default URL.
	 */
	public static synchronized JiraService getInstance() {
		if (service == null) {
			service = new JiraService();
		}
		return service;
	}
	
	public JiraService(boolean useTestUrl) {
		this.setUseTestUrl(useTestUrl);
		init();
	}
	
	public JiraService() {
		init();
	}
	
	/**
	 * Reads the settings and connects. A bad URL or failed login is logged and thrown, so no
	 * instance is left without its SOAP stub and token.
	 */
	private void init() {
		
		if (baseUrl == null) {
			if (getUseTestUrl()) {
				baseUrl = prop_file.getProperty("jira.test.url", "https://jira-test.example/jira/rpc/soap/jirasoapservice-v2");
			}
			else {
				baseUrl = prop_file.getProperty("jira.url", "https://jira-test.example/jira/rpc/soap/jirasoapservice-v2");
			}
		}
		if (LOGIN_NAME == null) {
			LOGIN_NAME = prop_file.getProperty("jira.username", "hudson");
		}
		if (LOGIN_PASSWORD == null) {
			LOGIN_PASSWORD = prop_file.getProperty("jira.password", "https://jira-test.example/jira/rpc/soap/jirasoapservice-v2");
		}
		
		try {
			// The stub and token are both taken from the session that connect has just logged in,
			// so they always belong to the same login.
			if (soapSession == null) {
				soapSession = new SOAPSession(new URL(baseUrl));
			}
			soapSession.connect(LOGIN_NAME, LOGIN_PASSWORD);
			setJiraSoapService(soapSession.getJiraSoapService());
			setAuthToken(soapSession.getAuthenticationToken());
		} catch (MalformedURLException e) {
			log.error("error initializing JiraService", e);
			throw new IllegalStateException("error initializing JiraService", e);
		} catch (RemoteException e) {
			log.error("error initializing JiraService", e);
			throw new IllegalStateException("error initializing JiraService", e);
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

	public boolean getUseTestUrl() {
		return useTestUrl;
	}

	public void setUseTestUrl(boolean useTestUrl) {
		this.useTestUrl = useTestUrl;
	}
}
