package utexas.espl.weds.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;

public class StarterApplet extends JApplet implements ActionListener {

	/**
	 * The frame holding all the buttons
	 */
	private SimButtons frame;
	
    /**
     * Button to press to start the application
     */
	private JButton showFrame;
	
	/**
	 * Create the GUI
	 */
	public void init() {
	   Container Content = getContentPane();
       showFrame = new JButton("Web Enabled Simulators");
	   showFrame.setActionCommand("start");
	   showFrame.addActionListener(this);
	   Content.add(showFrame, BorderLayout.CENTER);
    }
    
    /**
     * Handle the action requesting the simulator buttons.
     */
    public void actionPerformed( ActionEvent event) {
				
				if ( event.getActionCommand().equals( "start" )) {
			    // The button is passed so SimButtons can re-enable it on close. Disabling it here
			    // allows only one selector frame at a time.
			    frame = new SimButtons("Web Enabled Simulators", showFrame, getBaseURL());
		        frame.setResizable(false);
				disableButton();
		    }
	}
	
	/**
	 * Disable the show frame button
	 * @return boolean     a flag set to true if the button is disabled 
	 */
	public boolean disableButton() {
	    showFrame.setEnabled(false);
		return true;
	}
	
	/**
	 * Enable the show frame button
	 * @return boolean     a flag set to true if the button is enabled
	 */
	public boolean enableButton() {
	    showFrame.setEnabled(true);
		return true;
	}
	
	/**
	 * Removes the user interface and terminates the applet
	 */
	public void destroy() {
		// frame is null if the start button was never pressed.
		if(frame != null)
			frame.destroy();
		return;
	}
	
	/**
	 * Returns the base url for this applet
	 */
	public String getBaseURL() {
		String s = getCodeBase().toString();
		// Drops the last '/' and everything after it, so a code base ending ".../weds/" becomes
		// ".../weds".
		s = s.substring(0, s.lastIndexOf('/'));
		return s;
	}
	
    
}
