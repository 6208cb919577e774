package edu.cyroza.icts.jira;

import java.net.URL;
import java.util.Properties;

import standin.JiraServer;

/** Starts the two JIRA stand-ins once per test run, on the ports of the test jira.properties. */
public class StandIns {

	private static boolean started = false;

	public static synchronized void start() throws Exception {
		if (!started) {
			Properties jira = PropertyLoader.loadProperties("jira");
			JiraServer.main(new String[] { String.valueOf(new URL(jira.getProperty("jira.url")).getPort()) });
			JiraServer.main(new String[] { String.valueOf(new URL(jira.getProperty("jira.test.url")).getPort()) });
			started = true;
		}
	}
}
