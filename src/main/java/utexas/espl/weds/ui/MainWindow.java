package utexas.espl.weds.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// Definition of the Class MainWindow: the session with one simulator on the server
public class MainWindow extends JFrame implements ActionListener {

		/**
		 * The simulator on the server driven by this window
		 */
		Simulator simulator;

		/**
		 * The command typed by the user; also the topic for help
		 */
		JTextField commandField;

		/**
		 * The number of steps; empty for one step
		 */
		JTextField stepCount;

		/**
		 * The URL of the program to load
		 */
		JTextField programURL;

		/**
		 * The replies of the simulator
		 */
		JTextArea output;

		/**
		 * The register values before and after the last press of "Register Values"
		 */
		RegisterWindow previousRegisters, currentRegisters;

		/**
		 * How many commands back in the history the command field is; 0 for a new command
		 */
		private int historyBack = 0;

	    /**
	     * Definition of the Constructor Function
	     * @param smName       the processor name of the simulator
	     * @param title        the window title
	     * @param serverURL    the location of the configuration
	     * @param ipAddress    the address of the server
	     */
	    public MainWindow( String smName, String title, String serverURL, String ipAddress )
	    {
	     super(title);
	     simulator = new Simulator(ipAddress, smName, serverURL);

	     Container frameContent = getContentPane();
	     frameContent.setLayout(new BorderLayout());

	     JPanel commandPanel = new JPanel(new BorderLayout());
	     commandPanel.setBorder(BorderFactory.createTitledBorder( "Command (Up and Down for earlier ones)" ));
	     commandField = new JTextField();
	     commandField.setActionCommand( "command" );
	     commandField.addActionListener( this );
	     commandField.addKeyListener(
	        new KeyAdapter() {
	           public void keyPressed( KeyEvent e )
	           {
	            if ( e.getKeyCode() == KeyEvent.VK_UP && historyBack < simulator.historySize() )
	              historyBack++;
	            else if ( e.getKeyCode() == KeyEvent.VK_DOWN && historyBack > 0 )
	              historyBack--;
	            else
	              return;
	            // one past the last command gives an empty field
	            commandField.setText( simulator.getHistory(simulator.historySize() - historyBack) );
	           }
	        } );
	     commandPanel.add( commandField, BorderLayout.CENTER );

	     output = new JTextArea();
	     output.setEditable(false);

	     JPanel buttonPanel = new JPanel(new GridLayout(2,1));
	     JPanel simulatorButtons = new JPanel();
	     addButton( simulatorButtons, "Step", "step" );
	     stepCount = new JTextField(4);
	     simulatorButtons.add( stepCount );
	     addButton( simulatorButtons, "Help", "help" );
	     addButton( simulatorButtons, "Commands", "commands" );
	     addButton( simulatorButtons, "Cycles", "cycles" );
	     addButton( simulatorButtons, "Debug", "debug" );
	     addButton( simulatorButtons, "Version", "version" );
	     buttonPanel.add( simulatorButtons );
	     JPanel loadPanel = new JPanel();
	     loadPanel.add( new JLabel("Program URL:") );
	     programURL = new JTextField(45);
	     loadPanel.add( programURL );
	     addButton( loadPanel, "Load", "load" );
	     buttonPanel.add( loadPanel );

	     // the register display
	     previousRegisters = new RegisterWindow();
	     currentRegisters = new RegisterWindow();
	     JPanel registerPanel = new JPanel(new GridLayout(1,2));
	     registerPanel.add( titled(previousRegisters, "Previous Register Values") );
	     registerPanel.add( titled(currentRegisters, "Current Register Values (changes marked)") );
	     JPanel statePanel = new JPanel();
	     statePanel.add( new StateButtons(this, previousRegisters, currentRegisters, simulator) );
	     statePanel.add( new SimStateButtons(this, simulator) );

	     JPanel southPanel = new JPanel(new BorderLayout());
	     southPanel.add( "North", buttonPanel );
	     southPanel.add( "Center", registerPanel );
	     southPanel.add( "South", statePanel );

	     frameContent.add( "North", commandPanel );
	     frameContent.add( "Center", new JScrollPane(output) );
	     frameContent.add( "South", southPanel );

	     // Closing ends the session: the loaded program is deleted and the board is freed
	     addWindowListener(
	        new WindowAdapter() {
	           public void windowClosing( WindowEvent e )
	           {
	            simulator.deleteUserFileOnServer();
	            simulator.terminate();
	            dispose();
	           }
	        } );
	    }

	    private void addButton( Container panel, String label, String command )
	    {
	     JButton button = new JButton( label );
	     panel.add( button );
	     button.setActionCommand( command );
	     button.addActionListener( this );
	    }

	    private JScrollPane titled( JComponent component, String title )
	    {
	     JScrollPane pane = new JScrollPane( component );
	     pane.setBorder(BorderFactory.createTitledBorder( title ));
	     pane.setPreferredSize(new Dimension( 390, 90 ));
	     return pane;
	    }

	    /**
	     * False when the server could not be reached or has no free board for the simulator
	     */
	    public boolean connectFlag()
	    {
	     return simulator.connectFlag();
	    }

	    /**
	     * Adds a command and the reply of the simulator to the output area
	     */
	    private void display( String command, String reply )
	    {
	     output.append( "> " + command + "\n" + reply );
	     if ( !reply.endsWith("\n") )
	       output.append( "\n" );
	     output.setCaretPosition( output.getDocument().getLength() );
	    }

	    /**
	      * Definition of the Function actionPerformed
	      */
	     public void actionPerformed( ActionEvent action )
	     {
	      String command = action.getActionCommand();
	      if ( command.equals( "command" ))
	      {
	        String text = commandField.getText();
	        // an empty command is not sent
	        if ( text.equals("") ) return;
	        display( text, simulator.run(text) );
	        commandField.setText("");
	        historyBack = 0;
	      }
	      else if ( command.equals( "step" ))
	      {
	        String count = stepCount.getText().trim();
	        if ( count.equals("") ) {
	          display( command, simulator.step() );
	        } else {
	          try {
	            display( command + " " + count, simulator.step(Integer.parseInt(count)) );
	          } catch ( NumberFormatException e ) {
	            display( command + " " + count, "The step count must be a number." );
	          }
	        }
	      }
	      else if ( command.equals( "load" ))
	      {
	        String url = programURL.getText().trim();
	        // the server keeps the file under the last part of its URL
	        String name = url.substring(url.lastIndexOf('/') + 1);
	        display( command + " " + url, simulator.loadURLFileToServer(url) );
	        String exists = simulator.checkUserFileOnServer(name);
	        if ( exists.trim().equals("true") )
	          display( command + " " + name, simulator.load(simulator.getUserSubDirectory() + name) );
	        else
	          display( command + " " + name, name + " is not on the server." );
	      }
	      else if ( command.equals( "help" ))
	        display( command + " " + commandField.getText(), simulator.helpOnTopic(commandField.getText()) );
	      else if ( command.equals( "commands" ))
	        display( command, simulator.listOfCommands() );
	      else if ( command.equals( "cycles" ))
	        display( command, simulator.displayCycles() );
	      else if ( command.equals( "debug" ))
	        display( command, simulator.enableDebugging() );
	      else if ( command.equals( "version" ))
	        display( command, simulator.version() );
	     }
}
