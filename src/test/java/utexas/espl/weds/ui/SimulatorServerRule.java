package utexas.espl.weds.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-in from target/classes on a free port, with one board per simulator,
 * and a weds.cfg for it one level above the code base folder; stops it and closes every window
 * after the test.
 */
public class SimulatorServerRule extends ExternalResource {

	Process server;

	/**
	 * The code base, as StarterApplet.getBaseURL() gives it: no trailing '/'
	 */
	String configURL;

	File codeBase;

	/**
	 * A program of four instructions
	 */
	File program;

	protected void before() throws Exception {
		int port = freePort();
		configURL = configFor(port);
		codeBase = new File(configURL.substring("file:".length()));
		program = new File(codeBase.getParentFile(), "prog.txt");
		Files.writeString(program.toPath(), "ADD R1 5\nSUB R2 1\nADD R3 7\nADD R1 2\n");

		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"SimulatorServer", String.valueOf(port), "1").redirectErrorStream(true).start();
		// the server prints its first line once it listens
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	/**
	 * A port that nothing listens on now
	 */
	static int freePort() throws IOException {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	/**
	 * Writes a weds.cfg for the port in a new folder, one level above a code base folder
	 * @return the code base, as StarterApplet.getBaseURL() gives it
	 */
	static String configFor(int port) throws IOException {
		File root = Files.createTempDirectory("weds-test").toFile();
		File code = new File(root, "code");
		code.mkdir();
		String url = "file:" + code.getPath();
		Files.writeString(new File(root, "weds.cfg").toPath(), "SERVERNAME=localhost\nURL=" + url + "\nTCPPORT=" + port + "\n");
		return url;
	}

	/**
	 * A server of one connection on a free port: it sends the answer, keeps the connection open
	 * and keeps what the client sends until the client closes it
	 */
	static class OneConnection extends Thread {
		final ServerSocket socket = new ServerSocket(0);
		final String answer;
		final ByteArrayOutputStream received = new ByteArrayOutputStream();

		OneConnection(String answer) throws IOException {
			this.answer = answer;
			setDaemon(true);
			start();
		}

		public void run() {
			try (socket; Socket client = socket.accept()) {
				client.getOutputStream().write(answer.getBytes());
				client.getInputStream().transferTo(received);
			} catch (IOException e) {
			}
		}
	}

	protected void after() {
		for (Window window : Window.getWindows())
			window.dispose();
		server.destroy();
	}

	/**
	 * Chooses the simulator in a new selector and presses "Next >>"
	 * @return the session window shown, or null
	 */
	MainWindow open(String description) {
		SimButtons selector = new SimButtons("Web Enabled Simulators", new JButton(), configURL);
		for (JRadioButton choice : components(selector, JRadioButton.class))
			choice.setSelected(choice.getText().equals(description));
		press(selector, "Next >>");
		selector.destroy();
		List<MainWindow> sessions = showing(MainWindow.class);
		return sessions.isEmpty() ? null : sessions.get(0);
	}

	static <T> List<T> showing(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isVisible())
				found.add(type.cast(window));
		return found;
	}

	static void close(Window window) {
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Types the command into the session's command field and presses Enter
	 */
	static void type(MainWindow window, String command) {
		window.commandField.setText(command);
		window.commandField.postActionEvent();
	}

	static void press(Container window, String label) {
		for (AbstractButton button : components(window, AbstractButton.class))
			if (button.getText().equals(label))
				button.doClick();
	}

	static <T> List<T> components(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(components((Container) component, type));
		}
		return found;
	}
}
