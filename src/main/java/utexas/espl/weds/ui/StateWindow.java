package utexas.espl.weds.ui;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window, owned by the main window, that shows the state of the simulator.
 */
public class StateWindow extends JDialog {

	/**
	 * Opens the window with the simulator state read at the time
	 * @param mainWind    the owning main window
	 * @param title       the window title
	 * @param sim         the simulator asked for its state
	 */
	public StateWindow(MainWindow mainWind, String title, Simulator sim) {
		super(mainWind, title);
		JTextArea text = new JTextArea(sim.simulatorState(), 20, 50);
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(text));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		show();
	}
}
