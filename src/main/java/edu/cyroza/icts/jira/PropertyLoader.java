package edu.cyroza.icts.jira;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertyLoader {

	private static final Log log = LogFactory.getLog(PropertyLoader.class);

	/**
	 * Reads name + ".properties" from the class path. A missing or unreadable file gives what was
	 * read, so every caller passes a default to getProperty.
	 */
	public static Properties loadProperties(String name) {
		Properties properties = new Properties();
		try (InputStream in = PropertyLoader.class.getClassLoader().getResourceAsStream(name + ".properties")) {
			if (in == null) {
				log.error("no " + name + ".properties on the class path");
			} else {
				properties.load(in);
			}
		} catch (IOException e) {
			log.error("error reading " + name + ".properties", e);
		}
		return properties;
	}
}
