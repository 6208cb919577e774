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
	private SOAPSession soapSession = null;
	private JiraSoapService jiraSoapService = null;
	private String authToken = null;
	/**
	 * Loaded once when the class initialises and shared by every instance.
	 */
	static Properties prop_file = PropertyLoader.loadProperties("jira");
	String baseUrl = null;
	String LOGIN_NAME = null;
	String LOGIN_PASSWORD = null;
	
	private boolean useTestUrl = false;
	
	/**
	 * Replaces the shared instance whenever the requested flag differs, so alternating flags opens
	 * a new session on each switch.
	 */
	public static JiraService getInstance(boolean useTestUrl) {
		if (service == null || service.getUseTestUrl() != useTestUrl) {
			service = new JiraService(useTestUrl);
		}
		service.setUseTestUrl(useTestUrl);
		return service;
	}
	
	/**
	 * Returns whatever shared instance exists, which points at the test URL if the flagged
	 * overload created it.
	 */
	public static JiraService getInstance() {
		if (service == null) {
			service = new JiraService();
		}
		return service;
	}
	
	public JiraService(boolean useTestUrl) {
		// The flag must be set before init, because init picks the URL from it.
		this.setUseTestUrl(useTestUrl);
		init();
	}
	
	public JiraService() {
		init();
	}
	
	/**
	 * Reads the settings and connects. A bad URL or failed login is only logged, leaving the SOAP
	 * stub and token null.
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
			if (soapSession == null) {
				soapSession = new SOAPSession(new URL(baseUrl));
			}
			soapSession.connect(LOGIN_NAME, LOGIN_PASSWORD);
			setJiraSoapService(soapSession.getJiraSoapService());
			setAuthToken(soapSession.getAuthenticationToken());
		} catch (MalformedURLException e) {
			log.error("error initializing JiraService", e);
		} catch (RemoteException e) {
			log.error("error initializing JiraService", e);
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
