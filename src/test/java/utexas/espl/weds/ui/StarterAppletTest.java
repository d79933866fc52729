/*
 * Checks the applet's start button and the selector that it opens, first against the test server
 * and then against a socket that answers with a configuration and never closes.
 */
package utexas.espl.weds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Rule;
import org.junit.Test;

public class StarterAppletTest {

	@Rule
	public SimulatorServerRule server = new SimulatorServerRule();

	@Test
	public void buttonOpensTheSelectorOfTheServersSimulators() throws Exception {
		URL codeBase = server.codeBase.toURI().toURL();
		StarterApplet applet = new StarterApplet();
		// Plays the browser's part: both bases are the temporary code base folder, and there are
		// no parameters and no context.
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		JButton start = SimulatorServerRule.components(applet.getContentPane(), JButton.class).get(0);
		assertEquals("Web Enabled Simulators", start.getText());

		start.doClick();
		assertFalse(start.isEnabled());
		SimButtons selector = SimulatorServerRule.showing(SimButtons.class).get(0);
		List<String> simulators = new ArrayList<>();
		for (JRadioButton choice : SimulatorServerRule.components(selector, JRadioButton.class))
			simulators.add(choice.getText());
		// Each choice joins a simulator's name and type from the server's configuration, in the
		// server's order.
		assertEquals(Arrays.asList("rm4 register-machine", "rm4b register-machine"), simulators);

		// Closing the selector enables the button again, which stays disabled while the selector
		// is open.
		SimulatorServerRule.close(selector);
		assertTrue(start.isEnabled());
		assertFalse(selector.isVisible());
	}

	@Test(timeout = 10000)
	public void selectorReadsFifteenConfigurationLinesWhileTheServerWaits() throws Exception {
		// The answer is exactly fifteen lines: the count, the names, the types, eleven lines of
		// command words and the user folder. As the connection stays open, the selector must stop
		// after the fifteenth line; reading on would block until the timeout.
		SimulatorServerRule.OneConnection waiting = new SimulatorServerRule.OneConnection("1\nx#\ny#\n" + "c#\n".repeat(11) + "/user/\n");
		SimButtons selector = new SimButtons("Web Enabled Simulators", new JButton(),
				SimulatorServerRule.configFor(waiting.socket.getLocalPort()));
		// The label joins the name x and the type y with a space.
		assertEquals("x y", SimulatorServerRule.components(selector, JRadioButton.class).get(0).getText());
	}
}
