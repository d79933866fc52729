package utexas.espl.weds.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class StateButtons extends JPanel
					      implements ActionListener {
	

	private JButton regButton;
	private MainWindow mainWindow;
	private RegisterWindow prevRegWindow,currRegWindow;
    private Simulator simulator;
    private String oldRegisterValues;
    
    /**
     * Create the buttons to add to the window with the register display
     * @param mainWind        the parent main window
     * @param oldRegWindow     the old register window
     * @param currRegWindow    the current register window
     * @param sim             the simulator used
     */
	public StateButtons(MainWindow mainWind, 
                        RegisterWindow oldRegWindow,
                        RegisterWindow currRegWindow,
                        Simulator sim) {
		mainWindow = mainWind;
		prevRegWindow = oldRegWindow;
		this.currRegWindow = currRegWindow;
		simulator = sim;
		// Construction already sends a processor-state command to the server and records it in the
		// history. This first reply is the baseline for the first comparison.
		oldRegisterValues = new String(simulator.processorState());
		
		setLayout(new FlowLayout());
		
		regButton = new JButton("Register Values");
		regButton.setActionCommand( "values" );
			
		regButton.addActionListener( this );
		add(regButton);
	}

    /**
     * All the actions from the buttons are serviced here.
     * @param action the action triggered
     */
    public void actionPerformed( ActionEvent action )
    {
		if ( action.getActionCommand().equals( "values" )) {

            // save current into previous
		    prevRegWindow.setText(currRegWindow.getText());

		    // add current to the text window.
		    String newRegisterValues = new String(simulator.processorState());
		    currRegWindow.setAndFormatText(oldRegisterValues, newRegisterValues);
		    // The next press compares against this reply.
		    oldRegisterValues = new String(newRegisterValues);  // save for later
		} 
    }
}
