/*
 * Puts a single "Simulator State" button on a panel, and each press of it builds a new StateWindow
 * for the main window and simulator given to the constructor.
 */
package utexas.espl.weds.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SimStateButtons extends JPanel
                             implements ActionListener {
	private JButton simRegButton;
	private MainWindow mainWindow;
    private Simulator simulator;
    private StateWindow frame;
	
	public SimStateButtons(MainWindow mainWind, Simulator sim) {
		mainWindow = mainWind;
		simulator = sim;		
		simRegButton = new JButton("Simulator State");
		simRegButton.setActionCommand( "state" );
			
		simRegButton.addActionListener( this );
		add(simRegButton);
	}

    public void actionPerformed( ActionEvent action )
    {
		if ( action.getActionCommand().equals( "state" )) {
			 // Every press creates a fresh window and overwrites frame, so this panel keeps a
			 // reference only to the newest one.
			 frame = new StateWindow(mainWindow, "Simulator State", simulator);
		} 
    }

}
