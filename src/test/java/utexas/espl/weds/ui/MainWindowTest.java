/*
 * Drives session windows through the same field, keys and buttons a user works, against the
 * simulator server that the rule starts for each test, and checks the replies echoed in the output
 * area. Most tests open a window with server.open, act on it and read the latest echo with
 * lastReply. The server has one board per simulator, which the board test relies on. Two tests use
 * a one-connection socket or an unused port instead of that server.
 */
package utexas.espl.weds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static utexas.espl.weds.ui.SimulatorServerRule.close;
import static utexas.espl.weds.ui.SimulatorServerRule.press;
import static utexas.espl.weds.ui.SimulatorServerRule.showing;
import static utexas.espl.weds.ui.SimulatorServerRule.type;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class MainWindowTest {

	@Rule
	public SimulatorServerRule server = new SimulatorServerRule();

	/**
	 * The latest echo starts at the last "> ", so the result is the last command and its reply.
	 */
	private static String lastReply(MainWindow window) {
		String output = window.output.getText();
		return output.substring(output.lastIndexOf("> "));
	}

	private static void key(MainWindow window, int code) {
		// The event is a KEY_PRESSED with no modifiers and no character, so only the key code
		// matters to the listener.
		window.commandField.dispatchEvent(new KeyEvent(window.commandField, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void sessionAnswersTypedCommands() {
		MainWindow window = server.open("rm4 register-machine");
		assertEquals("UT Austin Web-Enabled rm4 register-machine", window.getTitle());

		type(window, "regs");
		assertEquals("> regs\nPC=0 R0=0 R1=0 R2=0 R3=0\n", lastReply(window));
		assertEquals("", window.commandField.getText());

		String output = window.output.getText();
		int commands = window.simulator.historySize();
		// An empty command returns early in actionPerformed, so neither the output nor the history
		// grows.
		type(window, "");
		assertEquals(output, window.output.getText());
		assertEquals(commands, window.simulator.historySize());
		// Sent straight to the simulator, the empty command splits to one empty word, which the
		// server takes as no command.
		assertEquals("Unknown command: \n", window.simulator.run(""));
	}

	@Test
	public void noServerLeavesTheSimulatorsUnconnected() throws Exception {
		String nowhere = SimulatorServerRule.configFor(SimulatorServerRule.freePort());
		assertFalse(new Simulator("localhost", nowhere).connectFlag());
		assertFalse(new MainWindow("rm4", "", nowhere, "localhost").connectFlag());
	}

	@Test(timeout = 10000)
	public void refusedSessionSaysGoodbyeAndCloses() throws Exception {
		SimulatorServerRule.OneConnection refusing = new SimulatorServerRule.OneConnection("Boards Not Available\n");
		MainWindow window = new MainWindow("rm4", "", SimulatorServerRule.configFor(refusing.socket.getLocalPort()), "localhost");
		assertFalse(window.connectFlag());
		// join returns once the client closes the connection, since OneConnection reads to the end
		// of the stream; the timeout bounds a client that never closes.
		refusing.join();
		// Even when refused, the client sends #BYE# as a file command before it closes.
		assertTrue(refusing.received.toString().endsWith("file\n#BYE#\n"));
	}

	@Test
	public void upAndDownBringBackEarlierCommands() {
		MainWindow window = server.open("rm4 register-machine");
		type(window, "cycles");
		type(window, "help step");

		// Each Up goes one command back, 1 to help step and 2 to cycles; each Down goes forward,
		// and at 0 the index is one past the last command, which gives an empty field.
		key(window, KeyEvent.VK_UP);
		assertEquals("help step", window.commandField.getText());
		key(window, KeyEvent.VK_UP);
		assertEquals("cycles", window.commandField.getText());
		key(window, KeyEvent.VK_DOWN);
		assertEquals("help step", window.commandField.getText());
		key(window, KeyEvent.VK_DOWN);
		assertEquals("", window.commandField.getText());
	}

	@Test
	public void stepRunsOneInstructionOrTheCountGiven() {
		// rm4b's step word is next; the echo still reads step, the window's own action word, while
		// the reply comes from rm4b.
		MainWindow window = server.open("rm4b register-machine");
		type(window, "load " + server.program);

		// One instruction, ADD R1 5, leaves PC=1; then two more, SUB R2 1 and ADD R3 7, leave
		// PC=3.
		press(window, "Step");
		assertTrue(lastReply(window), lastReply(window).startsWith("> step\nRan 1 instruction(s), PC=1 "));
		window.stepCount.setText("2");
		press(window, "Step");
		assertTrue(lastReply(window), lastReply(window).startsWith("> step 2\nRan 2 instruction(s), PC=3 "));
		window.stepCount.setText("two");
		press(window, "Step");
		assertEquals("> step two\nThe step count must be a number.\n", lastReply(window));
	}

	@Test
	public void loadCopiesTheProgramToTheServerAndLoadsIt() throws Exception {
		MainWindow window = server.open("rm4 register-machine");
		window.programURL.setText(server.program.toURI().toURL().toString());
		// Load copies the file to the server, checks that it is there and loads it; the last echo
		// names only prog.txt, the end of the URL.
		press(window, "Load");
		assertEquals("> load prog.txt\nLoaded 4 instructions from " + window.simulator.getUserSubDirectory() + "prog.txt\n",
				lastReply(window));
		window.stepCount.setText("2");
		press(window, "Step");
		assertTrue(lastReply(window), lastReply(window).endsWith("PC=2 R0=0 R1=5 R2=-1 R3=0\n"));

		// missing.txt can't be copied, so the check answers false and nothing is loaded; the old
		// program stays, and two more steps run ADD R3 7 and ADD R1 2, giving R3=7, R1=5+2=7 and
		// PC=4.
		window.programURL.setText(new File(server.codeBase, "missing.txt").toURI().toURL().toString());
		press(window, "Load");
		assertEquals("> load missing.txt\nmissing.txt is not on the server.\n", lastReply(window));
		press(window, "Step");
		assertTrue(lastReply(window), lastReply(window).endsWith("PC=4 R0=0 R1=7 R2=-1 R3=7\n"));
	}

	@Test
	public void buttonsUseTheCommandWordsOfTheSimulator() {
		MainWindow window = server.open("rm4b register-machine");
		// The list leaves out rm4b's empty version word.
		press(window, "Commands");
		assertEquals("> commands\nCommands: cmds cycles trace exit load help regs quit state next\n", lastReply(window));
		window.commandField.setText("next");
		press(window, "Help");
		assertEquals("> help next\nnext: runs the next instruction, or the next <n>\n", lastReply(window));
		press(window, "Debug");
		assertEquals("> debug\nDebugging enabled\n", lastReply(window));
		press(window, "Cycles");
		assertEquals("> cycles\nCycles: 0\n", lastReply(window));
		// rm4b has no version command: the answer is made locally
		press(window, "Version");
		assertEquals("> version\nrm4b Simulator, Unknown Version\n", lastReply(window));
	}

	@Test
	public void quitEndsTheSimulator() {
		MainWindow window = server.open("rm4 register-machine");
		type(window, "quit");
		assertEquals("> quit\nSimulation ended after 0 cycles\n", lastReply(window));
		// This reply comes from the Simulator class, not from the server, whose reply for an ended
		// session differs.
		type(window, "regs");
		assertEquals("> regs\nError: no emulator available.\n", lastReply(window));
	}

	@Test(timeout = 30000)
	public void boardIsRefusedWhileInUseAndFreedWhenTheWindowCloses() throws Exception {
		MainWindow first = server.open("rm4 register-machine");
		first.programURL.setText(server.program.toURI().toURL().toString());
		press(first, "Load");
		File copied = new File(first.simulator.getUserSubDirectory() + "prog.txt");
		assertTrue(copied.exists());

		// the refusal shows a modal warning, which blocks the thread that pressed "Next >>"
		Thread second = new Thread(() -> server.open("rm4 register-machine"));
		second.start();
		JOptionPane warning = null;
		// Polls every 100 ms, up to 100 times, for a showing dialog that holds an option pane.
		for (int wait = 0; warning == null && wait < 100; wait++) {
			Thread.sleep(100);
			for (JDialog dialog : showing(JDialog.class))
				warning = SimulatorServerRule.components(dialog, JOptionPane.class).get(0);
		}
		assertEquals("All boards are in use", warning.getMessage());
		SwingUtilities.getWindowAncestor(warning).dispose();
		second.join();
		assertEquals(1, showing(MainWindow.class).size());

		// The close handler deletes the copied program, ends the session and disposes of the
		// window.
		close(first);
		assertFalse(first.isDisplayable());
		assertFalse(copied.exists());
		// the server frees the board once it has read #BYE
		Thread.sleep(300);
		assertNotNull(server.open("rm4 register-machine"));
	}
}
