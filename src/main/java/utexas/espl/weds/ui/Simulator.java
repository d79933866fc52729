package utexas.espl.weds.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Vector;

/**
 * Each instance owns one socket to the server. The configuration lists are static and shared by
 * all instances, and they are overwritten each time FetchConfig runs.
 */
public class Simulator
{
  /**
   * Is a simulator selected and available?
   */
  private boolean simulatorFlag = false;
  /**
   * Index into the per-simulator command arrays. It stays -1 until a processor name matches.
   */
  private int simulatorId = -1;

  /**
   * Is connected to the server?
   */
  private boolean connectedFlag = false;

  /**
   * Set while terminating because no boards were available
   */
  private boolean unnormal_terminate_flag = false;
  /**
   * The BufferedReader receives input from the socket connection
   */
  private BufferedReader inputStream = null;
  /**
   * The PrintWriter sends text to the socket connection
   * we have used PrintStream object instead of PrintWriter
   * so that it can flush out the text each time.
   */
  private PrintStream outputStream = null;
  /**
   * This is the socket connection to the server
   */
  private Socket connection = null;
  /**
   * The address of the server
   */
  private static String internetProtocolAddress = null;
  /**
   * The history buffer (Vector containing Strings)
   */
  private Vector history = null;
  /**
   * Indicates whether you should print debugging output.
   */
  private boolean _DEBUG = false;
  /**
   * Compared against the whole first line the server sends after the simulator id.
   */
  final String IN_USE = "Boards Not Available";

  /**
   * Character code 96 is '`', which the server sends to end each result.
   */
  final int END_OF_STRING_CHAR = 96;
  /**
   * The socket connection number, read from the configuration
   */
    int SOCKET_NUMBER = 0;
  /**
   * One of these two lines is always the first thing sent after connecting. It tells the server
   * whether configuration lines should follow.
   */
  static final String NO_NEED_CONFIG = "donot send config";
  static final String CONFIG_REQUEST = "send config please";

  /**
   * The positions of the configuration lines sent by the server
   */
  final int RETURN_NUMBER_OF_SIMULATORS = 0;
  final int RETURN_PROCESSOR_NAMES = 1;
  final int RETURN_SIMULATOR_TYPES = 2;

  final int RETURN_COMMANDS_COMMAND = 3;
  final int RETURN_CYCLE_COMMAND = 4;
  final int RETURN_ENABLE_DEBUGGING = 5;
  final int RETURN_EXIT_COMMAND = 6;
  final int RETURN_LOAD_COMMAND = 7;
  final int RETURN_HELP_COMMAND = 8;
  final int RETURN_PROCESSOR_STATE_COMMAND = 9;
  final int RETURN_QUIT_COMMAND = 10;
  final int RETURN_SIMULATOR_STATE_COMMAND = 11;
  final int RETURN_STEP_COMMAND = 12;
  final int RETURN_VERSION_COMMAND = 13;
  /**
   * Unlike the earlier list lines, this line holds a single value rather than '#'-terminated
   * entries.
   */
  final int RETURN_USER_PROG_DIR = 14;

  /**
   * The return variables
   */
  private static int numSimulators = 0;
  /**
   * Each array has one entry per simulator, indexed by simulator id.
   */
  private static String[] processorNames = null;
  private static String[] simulatorType = null;
  private static String[] commandsCommand = null;
  private static String[] cycleCommand = null;
  private static String[] enableDebugCommand = null;
  private static String[] exitCommand = null;
  private static String[] loadCommand = null;
  private static String[] helpCommand = null;
  private static String[] procStateCommand = null;
  private static String[] quitCommand = null;
  private static String[] simulatorStateCommand = null;
  private static String[] stepCommand = null;
  private static String[] versionCommand = null;
  private static String UserProgramDirectory = null;

  /**
   * The file commands understood by the server, including the
   * termination signal.
   */
  final String LOAD_CMD = "#LOAD";
  final String DELETE_CMD = "#DELETE";
  final String FILE_EXIST_CMD = "#EXIST";
  final String TERMINATE_CMD = "#BYE";

  /**
   * The number of configuration lines read from the server
   */
  final int CONFIG_COMMAND_NUM = 15;

  /**
   * The line sent before each command to tell the server its kind
   */
  final String FILE_CMD = "file";
  /**
   * Every command goes out as two lines: this kind line, then the command itself.
   */
  final String SIMULATOR_CMD = "simulator";

  /**
   * The history size parameters. This specifies the number of
   * elements in the history array and the number of elements bu which
   * the array will be incremented when filled
   */
  final int HISTORY_SIZE_INITIAL = 200;
  /**
   * The history starts with room for 200 entries and grows by 100 whenever it fills.
   */
  final int HISTORY_SIZE_UPDATE = 100;

  /**
   * Set just before a file command; sendCommandToServer clears it after each send, so it applies
   * to one command only.
   */
  private boolean fileCommandFlag = false;
  static char commandCode;

  /**
   * Constructor
   *
   * Connects to the server and gets the configuration from there.
   * Makes no use of the simulator. This
   * simulator is to recover the information only
   *
   * @param servername The address of the server
   * @param config the location of the configuration
   */
  public Simulator( String servername, String config )
  {
    // Only the port comes from the configuration; the host is the servername argument.
    WedsConfig res = new WedsConfig(config);
    SOCKET_NUMBER = res.getPort();

    internetProtocolAddress = new String( servername );

    // The connection should be open before we get the configuration
    // of the server.
    establishServerConnection();      // opens a connection to the server
    // Without a connection nothing is sent and connectedFlag stays false.
    if(!connectedFlag)
    {
      return;
    }

    // The request must follow the connection and come before FetchConfig, which reads the server's
    // answer from the same stream.
    outputStream.println(CONFIG_REQUEST);
    outputStream.flush();
    
    FetchConfig();
  }

  /**
   * Constructor
   *
   * Connects to the server using the given 'processorName' as the
   * simulator identifier
   *
   * @param servername The address of the server
   * @param processorName The name of the processor used to identify the simulator to use
   * @param config a configuration file is still needed to construct the simulator
   */
  public Simulator( String servername, String processorName, String config)
  {
    WedsConfig res = new WedsConfig(config);
    SOCKET_NUMBER = res.getPort();

    int index = 0;
    // This relies on configuration already fetched by another instance. Without it numSimulators
    // is 0 and the id stays -1. If names are duplicated, the first match wins.
    for (index=0; index < numSimulators; index++)
    {
      //the processor name is already what the server expects;
      //we just need to find out the processor id.
      if(processorName.equals(processorNames[index]))
      {
        break;
      }
    }
    //no matching processor name
    if (index >= numSimulators)
    {
      // simulatorFlag stays false, so run() answers with the "no emulator available" error.
      index = -1;
    }
    else
    {
      simulatorFlag = true;
    }
    simulatorId = index;

    history = new Vector( HISTORY_SIZE_INITIAL, HISTORY_SIZE_UPDATE );

    internetProtocolAddress = new String( servername );

    // A new instance starts unconnected, so the socket is opened here.
    if(!connectedFlag)
    {
      establishServerConnection();      // opens a connection to the server
    }
    // Without a connection nothing is sent and connectedFlag stays false.
    if(!connectedFlag)
    {
      return;
    }

    outputStream.println(NO_NEED_CONFIG); //Tell the server we don't need the configuration.
    // write(int) sends one byte, the low 8 bits of the id. For example, id 2 is sent as byte 2 and
    // -1 as byte 255.
    outputStream.write(simulatorId); //tell the server that I am running on this simulator.
    outputStream.flush();
    connectedFlag = true;
    
    try
    {
	    String reply = inputStream.readLine();
	    // An IN_USE reply leaves connectedFlag false, which callers read through connectFlag().
	    if((reply.compareTo(IN_USE)) ==0 ) {
		    unnormal_terminate_flag = true;
		    terminate();
		    unnormal_terminate_flag = false;
		    connectedFlag = false;
	    } else {
		    System.out.println("Boards Available");
	    }
    } catch( IOException e)
    {
	    e.printStackTrace();
    }
  }

	/**
	 * False when the socket could not be opened or the server reported no free boards.
	 */
	public boolean connectFlag() {
		return connectedFlag;
	}

  /**
   * Fetches the configuration of the system via the already
   * established connection.
   */
  protected void FetchConfig()
  {
    int count = 0;
    String s;

    try
    {
      // Line n is passed to parse as position n. Fewer lines are accepted if the stream ends
      // early.
      while(  count < CONFIG_COMMAND_NUM && ( (s = inputStream.readLine()) != null) )
      {
        parse(s, count);
        count ++;
      }
      // Set even when fewer than CONFIG_COMMAND_NUM lines arrived.
      connectedFlag = true;
    }
    catch( IOException e )
    {
      e.printStackTrace();
    }
  }

  /**
   * parse
   *
   * Given the commands sent as a parameter
   * this function will parse the commands and
   * appropriately determine the variables that need
   * to be changed.
   *
   * This is a kind of state machine.
   *
   * @param s        the string to parse
   * @param count    the integer indicating the current position of the command that we are parsing from the config file
   */
  private void parse(String s, int count)
  {
    //For each of the commands we will have a uniform interface
    // The position selects the field. Position 0 must come first because every list below is sized
    // by numSimulators.
    switch (count)
    {
      case RETURN_NUMBER_OF_SIMULATORS:
        try
        {
          // The whole line must be a plain integer; surrounding spaces also make parsing fail.
          numSimulators = Integer.parseInt(s);
        }
        catch(NumberFormatException e)
        {
          // keep the previous number of simulators
        }
        break;


      case RETURN_PROCESSOR_NAMES:
        int lastIndex = -1;

        processorNames = new String[numSimulators];
        int nameCount;
        for (nameCount = 0; nameCount < numSimulators; nameCount++)
        {
          // Each entry ends with '#', and numSimulators entries are required. With 2 simulators,
          // "a#b#" yields "a" and "b". An empty entry such as "a##" yields "a" and "".
          int newIndex = s.indexOf( '#', lastIndex + 1);
          processorNames[nameCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;
        
      case RETURN_SIMULATOR_TYPES:
        lastIndex = -1;

        simulatorType = new String[numSimulators];

        int simCount;
        for (simCount = 0; simCount < numSimulators; simCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          simulatorType[simCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_COMMANDS_COMMAND:
        lastIndex = -1;

        commandsCommand = new String[numSimulators];

        int commandsCount;
        for (commandsCount = 0; commandsCount < numSimulators; commandsCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          commandsCommand[commandsCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_CYCLE_COMMAND:
        lastIndex = -1;
        
        cycleCommand = new String[numSimulators];
        
        int cycleCount;
        for (cycleCount = 0; cycleCount < numSimulators; cycleCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          cycleCommand[cycleCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_ENABLE_DEBUGGING:
        lastIndex = -1;
        
        enableDebugCommand = new String[numSimulators];

        int enableDebugCount;
        for (enableDebugCount = 0; enableDebugCount < numSimulators; enableDebugCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1 );
          enableDebugCommand[enableDebugCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_EXIT_COMMAND:
        lastIndex = -1;
        
        exitCommand = new String[numSimulators];

        int exitCount;
        for (exitCount = 0; exitCount < numSimulators; exitCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          exitCommand[exitCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_LOAD_COMMAND:
        lastIndex = -1;
        
        loadCommand = new String[numSimulators];

        int loadCount;
        for (loadCount = 0; loadCount < numSimulators; loadCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          loadCommand[loadCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_HELP_COMMAND:
        lastIndex = -1;
        
        helpCommand = new String[numSimulators];

        int helpCount;
        for (helpCount = 0; helpCount < numSimulators; helpCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          helpCommand[helpCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_PROCESSOR_STATE_COMMAND:
        lastIndex = -1;
        
        procStateCommand = new String[numSimulators];

        int procStateCmdCount;
        for (procStateCmdCount = 0; procStateCmdCount < numSimulators; procStateCmdCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          procStateCommand[procStateCmdCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_QUIT_COMMAND:
        lastIndex = -1;
      
        quitCommand = new String[numSimulators];
        
        int quitCount;
        for (quitCount = 0; quitCount < numSimulators; quitCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          quitCommand[quitCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_SIMULATOR_STATE_COMMAND:
        lastIndex = -1;
      
        simulatorStateCommand = new String[numSimulators];        

        int simulatorCount;
        for (simulatorCount = 0; simulatorCount < numSimulators; simulatorCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          simulatorStateCommand[simulatorCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_STEP_COMMAND:
        lastIndex = -1;
        
        stepCommand = new String[numSimulators];

        int stepCount;
        for (stepCount = 0; stepCount < numSimulators; stepCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          stepCommand[stepCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_VERSION_COMMAND:
        lastIndex = -1;
        
        versionCommand = new String[numSimulators];

        int versionCount;
        for (versionCount = 0; versionCount < numSimulators; versionCount++)
        {
          int newIndex = s.indexOf( '#', lastIndex + 1);
          versionCommand[versionCount] = new String(s.substring(lastIndex+1, newIndex));
          lastIndex = newIndex;
        }
        break;

      case RETURN_USER_PROG_DIR:
        // The whole line is taken as the directory, with no '#' splitting.
        UserProgramDirectory = new String(s);
        break;
    }
  }

  /**
   * Terminator for stream
   */
  protected void finalize()
      throws Throwable
  {
    // Sends the termination signal and closes the socket only if still connected.
    closeServerConnection();
    super.finalize();
  }


  /**
   * The ways to get information from the interface.
   * These are valid after the call of the RETURN_NUMBER_OF_SIMULATORS
   * command on the server 
   */
  int numberOfSimulators()
  {
    return numSimulators;
  }


  /**
   * The ways to get information from the interface.
   * These are valid after the call of the RETURN_PROCESSOR_NAMES
   * command on the server 
   */
  String name(int id)
  {
    // An out-of-range id gives "".
    if(id >=0 && id < numSimulators) {
      System.out.println(id + "  simId " + processorNames[id]);
      return new String(processorNames[id]);
    }
    return "";
  }
  

  /**
   * The ways to get information from the interface.
   * These are valid after the call of the RETURN_SIMULATOR_TYPES
   * command on the server 
   */
  String description(int id)
  {
    if(id >= 0 && id < numSimulators) {
	    // The label is the processor name, a space, then the type. For example, "x" and "y" give
	    // "x y".
	    return new String(processorNames[id]+" "+simulatorType[id]);
    }
    return "";
  }


  /**
   * Runs a command on the simulator, optionally saving it in the history.
   */
  public String run( String command )
  {
    return  runSupport( command, true );
  }
  public String run( String command, boolean saveInHistory )
  {
    return  runSupport( command, saveInHistory );
  }


  /**
   * Sends <tt>command</tt> to the server and returns the result.<br>
   *
   * @param command   the command to send to the server.
   * @return The String representation of the command results
   */
  private String runSupport(String command, boolean saveInHistory)
  {
    String retVal = null;

    // The connection is checked before the simulator, so a lost connection reports that error
    // first.
    if( !connectedFlag)
    {
      retVal="Error: no connection to server.\n";
    }
    else if ( !simulatorFlag )
    {
      retVal = "Error: no emulator available.\n";
    }
    else
    {
      if ( saveInHistory )
      { //add to history unless told not to
        // The command is saved before it is sent, so it is recorded even if the reply is empty.
        addCommandToHistory( command );
      }

      sendCommandToServer( command );
      if (_DEBUG) {
        System.out.println(command);
      }
      // Blocks until the server sends '`' or closes the stream.
      retVal = receiveResultFromServer();

      //check if the command sent will quit the simulator on
      // the server.
      if ( terminateSimulatorCommand( command ) )
      {
        // After quit or exit, further commands get the "no emulator available" error, while the
        // socket stays open.
        simulatorFlag = false;
      }
    }
    return retVal;
  }

  public String displayCycles()
  {
    // This and the following helpers index the command arrays by simulatorId, so they need a
    // simulator matched by name.
    return run( cycleCommand[simulatorId] );
  }

  public String enableDebugging()
  {
    return run( enableDebugCommand[simulatorId] );
  }

  /**
   * returns submits a help <"topic"> to the simulator on the server
   * returns a string to display to the user.
   */
  public String helpOnTopic( String commandToHelp )
  {
    String command = helpCommand[simulatorId];
    // The topic is appended after one space.
    command += " " + commandToHelp;
    return run( command );
  }

  public String load(String fileName)
  {
    String command = loadCommand[simulatorId];
    command += " " + fileName;
    return run( command );
  }

  public String listOfCommands()
  {
    return run( commandsCommand[simulatorId] );
  }

  /**
   * Sends the command to the remote simulator to list the proc state and
   * waits for a reply. It then returns the reply string back to the caller.
   */
  public String processorState()
  {
    return run( procStateCommand[simulatorId] );
  }

  public String simulatorState()
  {
    return run( simulatorStateCommand[simulatorId] );
  }

  public String step()
  {
    return run( stepCommand[simulatorId] );
  }

  public String step(int stepNum)
  {
    String command = stepCommand[simulatorId];
    // The count is appended after one space; for step command S, step(5) sends "S 5".
    command += " " + stepNum;
    return run( command );
  }

  /**
   * Checks if <tt>command</tt> is an exit comand and returns true
   * if it is, false otherwise.
   *
   * @param command the command to check if it exits the simulator.
   */
  public boolean terminateSimulatorCommand(String command)
  {
    boolean retVal = false;

    // An empty command never counts as exit. Otherwise the command is trimmed and compared
    // exactly, including case.
    if ( !command.equals( "" ) )
    {
      command = command.trim(); // chop off any leading and trailing spaces

      retVal = command.equals( quitCommand[simulatorId] ) || command.equals( exitCommand[simulatorId] );
    }

    return retVal;
  }

  public String version()
  {
    String cmd = versionCommand[simulatorId];
    // An empty entry in the version line gives local text without contacting the server.
    if(cmd.length() == 0)
    {
      return new String(processorNames[simulatorId]+" Simulator, Unknown Version");
    }
    else
    {
      return run(cmd);
    }
  }


  /**
   * Returns the number of elements in the history
   * return int the size of the history vector
   */
  public int historySize()
  {
    return history.size();
  }


  /**
   * Returns a copy of the history of the display
   *
   * @return String[] the whole history buffer
   */
  public String[] getHistory()
  {
    // The returned array is new, so changing it does not change the history.
    String[] historyBuffer = new String[history.size()];
    history.copyInto( historyBuffer );

    return historyBuffer;
  }


  /**
   * Returns the command corresponding to an history index
   *
   * @param index int the history index of the command to return
   * @return String the command to execute previously
   */
  public String getHistory(int index)
  {
    String returnVal = "";

    // An out-of-range index gives "".
    if ( !(index < 0 || index >= history.size()) )
    {
      returnVal = (String)history.elementAt(index);
    }

    return new String(returnVal);
  }


  /**
   * Adds a command to the history vector
   *
   * @param command the command to add to the history vector
   */
  private void addCommandToHistory(String command)
  {
    // One trailing newline is dropped before storing.
    if (command.endsWith("\n"))
    {
      history.addElement( new String(command.substring(0,command.length()-1)) );
    }
    else
    {
      history.addElement( new String(command) );
    }
  }


  /**
   * Establishes a connection to the server
   *
   * Establish connection and if successful, get the reader and writer.
   */
  private void establishServerConnection()
  {
    if( _DEBUG ) System.out.println("About to make connection");
    try
    {
      // On failure the streams stay null and connectedFlag keeps its previous value.
      connection = new Socket( internetProtocolAddress, SOCKET_NUMBER );
      inputStream =
          new BufferedReader( new InputStreamReader( connection.getInputStream() ));
      outputStream = new PrintStream( connection.getOutputStream() );
      connectedFlag = true;
    }
    catch ( IOException e )
    {
      e.printStackTrace();
    }
  }


  /**
   * Sends a command to the server.
   *
   * Sends a command to the server,
   * possibly in the form of a request to load a program.
   *
   * @param cmd    the command to send to the server
   */
  private void sendCommandToServer(String cmd)
  {
    if  ( fileCommandFlag == true )
    {
      outputStream.println(FILE_CMD);
    }
    else
    {
      outputStream.println(SIMULATOR_CMD);
    }
    if (cmd == null)
    {
      System.out.println("command="+cmd + " null");
    }
    // A command that already ends in a newline is sent as is, so it is not followed by a blank
    // line.
    if (cmd.endsWith("\n")){
        outputStream.print(cmd);
    } else {
      outputStream.println(cmd);
    }
    outputStream.flush();
    // Cleared here so the next command goes out as a simulator command unless the flag is set
    // again.
    fileCommandFlag = false;
  }


  /**
   * receiveResultFromServer
   *
   * Receive the result to your last command sent...
   *
   * @return String the answer returned from the server
   */
  private String receiveResultFromServer()
  {
    StringBuffer clientInput = new StringBuffer();
    try
    {
      int c = 0;

      // the server ends each result with a '`'; stop also at end of stream
      while( (c = inputStream.read()) != END_OF_STRING_CHAR && c != -1 )
      {
        clientInput.append((char)c);
      }
    }
    catch ( IOException e )
    {
      e.printStackTrace();
    }

    return clientInput.toString();
  }


  /**
   * Sends #BYE to the server and closes the connection
   */
  private void closeServerConnection()

  {
    // Nothing is sent or closed unless connected. The signal goes out as a file command, and then
    // the reader, writer and socket are closed in that order.
    if ( connectedFlag )
    {
      //to make sure the server knows that it is a file command.
      fileCommandFlag = true;
	  if(unnormal_terminate_flag)
      {
	      sendCommandToServer(enCrypt(new String(TERMINATE_CMD.concat("#"))));
      }
      else
      {
	      sendCommandToServer(enCrypt(TERMINATE_CMD));
      }

     try // NULL pointer should happen only when initialization failed partially
     {
      if ( inputStream != null ) {
        inputStream.close();
        inputStream = null;
      }

      if ( outputStream != null )  {
        outputStream.close();
        outputStream = null;
      }

      if ( connection != null ) {
        connection.close();
        connection = null;
      }
     }
     catch (IOException e)
     {
       System.err.println( "Could not close connection to server. " +
                           e.getMessage() );
     }
    }
    // Always false afterwards, even if closing failed.
    connectedFlag = false;
  }



  /**
   * getUserSubDirectory
   *
   * returns the directory on the server where the user
   * programs are to be loaded.
   *
   * @return String the user program directory on the server
   */

  public String getUserSubDirectory()
  {
    // Filled from the last configuration line.
    return new String(UserProgramDirectory);
  }


  /**
   * deleteUserFileOnServer
   *
   * deletes a file on server
   *
   * @return String the reply of the server
   */
  public String deleteUserFileOnServer()
  {
    // If run returns an error without sending, the flag stays set and marks the next command that
    // is sent.
    fileCommandFlag = true;  // file command

    return run(enCrypt(new String(DELETE_CMD)), false);  // don't add to history
  }


  /**
   * checkUserFileOnServer
   *
   * asks the server whether the file exists in the user directory.
   *
   * @param inputURLString string from the client, interpreted as the path AND name.
   * @return String the reply of the server
   */
  public String checkUserFileOnServer(String inputURLString)

  {
    fileCommandFlag = true;  // file command

    // The directory and the name are joined directly, with no separator added.
    return run(enCrypt(new String(FILE_EXIST_CMD + " " + getUserSubDirectory() + inputURLString)),
	       false);
}


  /**
   * loadURLFileToServer
   *
   * loads this file into a disk area on server for applet use.
   * also returns a message for the user.
   *
   * @return String the reply of the server
   * @param inputURLStr the url of the file
   */
  public String loadURLFileToServer( String inputURLStr )
  {
    fileCommandFlag = true;  // file command
    String inputURLString = enCrypt(new String(LOAD_CMD + " " + inputURLStr));

    return run(inputURLString, false);  // don't add to history
  }

  /** 
    Terminate the connection to the server. 
  */
  public void terminate()
  {
	  fileCommandFlag = true;
      closeServerConnection();
      // Further run calls get the "no emulator available" error.
      simulatorFlag = false;
  }
  
  
  // Hook for encoding file commands before they go to the server;
  // currently returns the command unchanged.
  public String enCrypt(String commandString){
    // Returns a new string with the same text.
    String retVal = new String(commandString);
    return retVal;
  }
}
