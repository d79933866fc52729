package utexas.espl.weds.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

// Definition of the Class SimButtons
public class SimButtons extends JFrame implements ActionListener {
	
	    /**
	     * Nothing in SimButtons reads this flag.
	     */
	    final boolean _DEBUG = false;

		/**
		 * The applet button that opened this frame
		 */
		JButton appletButton;
				
		/**
		 * The simulator selection widget
		 */
		private JRadioButton[] simChoice;

		/**
		 * Group the buttons together
		 */
		private ButtonGroup group;
		
		/**
		 * Button to start
		 */
		private JButton next;

	    /**
	     * Keep track of all the simulator descriptions (short).
	     */
	    private String[] simulatorDescriptions;

	    /**
	     * Keep track of all the simulator names (non-displayable).
	     */
	    private String[] simulatorNames;
	    
	    /**
	     * Keep track of the number of simulators.
	     */
	    private int numSimulators = -1;

	    /**
	     * Keeps the simulator around to configure the user interface
	     */
	    Simulator dummySim;
	    
	    /**
	     * The complete server URL for the software
	     */
	    String serverURL = null;
	    
	    /**
	     * The server address for contacting the Weds server
	     */
	    String ipAddress = null;
	    
	    final int MAIN_WINDOW_WIDTH = 800;
	    final int MAIN_WINDOW_HEIGHT = 700;
	    
	    String id;
	    String password;
	      
	    /**
	     * Definition of the Constructor Function
	     */
	    public SimButtons( String title , JButton appletButton, String configURL )
	    {
	     super(title);
	     this.appletButton = appletButton;

	     WedsConfig config = new WedsConfig(configURL);
	     
		 serverURL = config.getURL();
	     ipAddress = config.getServer();
	     	      
	     // build dummy simulator to determine the number of simulators
	     // and to configure the user interface
	     
	     dummySim = new Simulator(ipAddress, configURL);
	     // The count, names and types are kept in static fields of Simulator. They stay readable
	     // after dummySim is terminated at the end of this constructor, and they are reused when a
	     // simulator is later looked up by processor name.
	     numSimulators = dummySim.numberOfSimulators();

	     // create the basic user interface

	     Container frameContent = getContentPane();
	     frameContent.setLayout(new BorderLayout());

	     JPanel starterButtons = new JPanel();
	     starterButtons.setBorder(BorderFactory.createTitledBorder( "Please select to start" ));

	     Container buttonPanel = new JPanel();
	  
	     next = new JButton( "Next >>" );
	     buttonPanel.add( next );
	     next.setActionCommand( "next" );
	     next.addActionListener( this );
	     
		 // One row per simulator, so each radio button sits on its own line.
		 starterButtons.setLayout(new GridLayout(numSimulators,1));

		 group = new ButtonGroup();
		 simChoice = new JRadioButton[numSimulators];
		 simulatorDescriptions = new String[numSimulators];
		 simulatorNames = new String[numSimulators];
		 
		 for(int i=0; i< numSimulators; i++) {
		   // Names are the identifiers later passed to MainWindow; descriptions are only the
		   // visible labels.
		   String smName = new String(dummySim.name(i));
           System.out.println("simName="+smName);
		   simulatorNames[i] = smName;
		   String smDesc = new String(dummySim.description(i));
		   simulatorDescriptions[i] = smDesc;
		   simChoice[i] = new JRadioButton( smDesc );
		   starterButtons.add( simChoice[i]);
		   group.add( simChoice[i]);
		   // The action command is the array index as text; eventToSimulatorId turns the selection
		   // back into that index.
		   simChoice[i].setActionCommand(String.valueOf(i));		   
         }
		 
		 // Index 0 is preselected, which needs at least one simulator in the configuration. It
		 // also means the group always has a selection when Next is pressed.
		 simChoice[0].setSelected(true);
		 

	     frameContent.add( "North", starterButtons );
	     frameContent.add( "South", buttonPanel );

	     // Re-enable the applet button and dispose of this frame when the window closes
	     addWindowListener(
	        new WindowAdapter() {
	           // Closing re-enables the applet button so the user can open a new selector frame.
	           public void windowClosing( WindowEvent e )
	           {
		        appletButton.setEnabled(true);
	            destroy();
	           }
	        } );

	     pack();
	     show();

	     // as last act, terminate the dummy simulator.
	     dummySim.terminate();
	    }


	    /**
	     * The event argument is not used; the result comes from the group's current selection.
	     * Returns -1 when no button's index matches.
	     */
	    private int eventToSimulatorId(ActionEvent action)
	    {
          for(int i=0; i<numSimulators; i++) {
            if ( group.getSelection().getActionCommand().equals(String.valueOf(i)))
            {
                return i;
            }
          }
          return -1;
        }
	    
	    /**
	      * Definition of the Function actionPerformed
	      */
	     public void actionPerformed( ActionEvent action )
	     {
	         if ( action.getActionCommand().equals( "next" ))
	         {
		   int simId = eventToSimulatorId(action);
		   // With no matching selection, nothing is opened.
		   if(simId < 0) return;
		   String smName = new String(simulatorNames[simId]);
		   String smDesc = new String(simulatorDescriptions[simId]);
		   String title = new String("UT Austin Web-Enabled "+smDesc);
                   MainWindow win = new MainWindow(smName, title, serverURL, ipAddress);
                   win.setSize( MAIN_WINDOW_WIDTH , MAIN_WINDOW_HEIGHT );
                   win.setResizable( false );
		   // A false flag is shown to the user as every board being in use, and no main window is
		   // displayed.
		   if( win.connectFlag() ) {
                     win.show();
		   } else {
                     System.out.println("Boards are all in use");
		     JOptionPane.showMessageDialog(this, "All boards are in use", "Warning", JOptionPane.WARNING_MESSAGE);
		   }
         }
     }
    
	     /**
	      * Definition of the Function destroy
	      */
	     public boolean destroy()
	     {
	     // Always returns true.
	     hide();
	     dispose();
         return true;
     }
}
