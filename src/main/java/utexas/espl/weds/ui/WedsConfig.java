/*
 * Loads server name, URL and TCP port from a weds.cfg file fetched relative to a base URL; the
 * constructor passes every line to the parser, and the getters return what it set, or null and 0
 * if nothing matched.
 */
package utexas.espl.weds.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

public class WedsConfig {

	private String m_szServer = null;
	private String m_szURL = null;
	private int    m_nPort = 0;
	
	public WedsConfig(String szURLBase)
	{
		URL		 url = null;
		InputStreamReader 	 reader = null;
		BufferedReader		 buffered = null;
		String	 szLine = null;
		
		try
		{
			// the config file sits one level above the given base URL
			url = new URL (szURLBase + "/../weds.cfg");
			reader = new InputStreamReader (url.openStream());
			buffered = new BufferedReader(reader);
			while ((szLine = buffered.readLine()) != null) {
				ParseConfig(szLine);
			}
		}
		catch (IOException e1) {
			// unreadable config file: keep the defaults
		}
		finally {
			try {
				// closing the reader closes the stream of the URL
				if (reader != null)
					reader.close();
			} catch (IOException e2) {
			}
		}
	}

	private void ParseConfig (String szLine)
	{
		StringTokenizer	tokenizer = null;
		String	 szCommand = null;
		String	 szArgument = null;
		
		// Space and equals both act as separators, so "TCPPORT = 8080" yields TCPPORT then 8080;
		// only the first token after the key is used.
		tokenizer = new StringTokenizer (szLine, " =");
		if (tokenizer.hasMoreTokens()) {
			szCommand = tokenizer.nextToken();
			// A key with no value is skipped, and a repeated key overwrites the earlier value.
			if (tokenizer.hasMoreTokens()) {
				if (szCommand.equals("SERVERNAME")) {
					m_szServer = tokenizer.nextToken();
				} else if (szCommand.equals("URL")) {
					m_szURL = tokenizer.nextToken();
				} else if (szCommand.equals ("TCPPORT")) {
					szArgument = tokenizer.nextToken();
					try {
						// A value that is not a number, such as "80a", leaves the port unchanged.
						m_nPort = Integer.parseInt(szArgument);
					} catch (NumberFormatException e) {
					}
				}
			}
		}
	}
	
	public String getServer()
	{
		return (m_szServer);
	}
	
	public String getURL()
	{
		return (m_szURL);
	}
	
	public int getPort()
	{
		return (m_nPort);
	}
}
