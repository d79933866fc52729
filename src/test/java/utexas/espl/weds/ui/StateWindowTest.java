/*
 * Checks that Simulator State opens a window, owned by the session window, that shows the server's
 * state after one step.
 */
package utexas.espl.weds.ui;

import static org.junit.Assert.assertEquals;
import static utexas.espl.weds.ui.SimulatorServerRule.press;
import static utexas.espl.weds.ui.SimulatorServerRule.type;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;

public class StateWindowTest {

	@Rule
	public SimulatorServerRule server = new SimulatorServerRule();

	@Test
	public void simulatorStateOpensAWindowWithTheServersState() {
		MainWindow window = server.open("rm4 register-machine");
		type(window, "load " + server.program);
		press(window, "Step");
		press(window, "Simulator State");

		StateWindow state = SimulatorServerRule.showing(StateWindow.class).get(0);
		assertEquals(window, state.getOwner());
		assertEquals("Simulator State", state.getTitle());
		// One step ran ADD R1 5, so the program is listed with PC=1 and one cycle; debugging was
		// never turned on.
		assertEquals("Program:\n  0: ADD R1 5\n  1: SUB R2 1\n  2: ADD R3 7\n  3: ADD R1 2\nPC=1\nCycles=1\nDebugging off\n",
				SimulatorServerRule.components(state.getContentPane(), JTextArea.class).get(0).getText());
	}
}
