// Stand-in for the simulator server and its boards, which can't be had here: not the real server.
// It speaks the protocol of utexas.espl.weds.ui.Simulator and serves two simulators of one small
// register machine (R0-R3 and PC; a program file holds one instruction a line, ADD or SUB, such
// as "ADD R1 5"). The second simulator has other command words and no version command.
// Start: java -cp target/classes SimulatorServer <port> [boards per simulator, default 1]

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimulatorServer {

	static final String[] NAMES = { "rm4", "rm4b" };
	static final String[] TYPES = { "register-machine", "register-machine" };

	/**
	 * The command words of each simulator, in the order of configuration lines 3 to 13: commands,
	 * cycles, enable debugging, exit, load, help, processor state, quit, simulator state, step,
	 * version.
	 */
	static final String[][] WORDS = {
		{ "commands", "cycles", "debug", "exit", "load", "help", "regs", "quit", "state", "step", "version" },
		{ "cmds", "cycles", "trace", "exit", "load", "help", "regs", "quit", "state", "next", "" } };
	static final String[] MEANINGS = { "lists the commands", "shows the cycles run so far",
		"makes each step print what it ran", "ends the simulation", "loads a program: load <file>",
		"tells what a command does: help <command>", "shows PC and R0-R3", "ends the simulation",
		"shows the program, PC, cycles and debugging", "runs the next instruction, or the next <n>",
		"shows the version" };

	/**
	 * Free boards per simulator
	 */
	static int[] freeBoards;

	/**
	 * Where #LOAD copies user programs
	 */
	static Path userDirectory;

	public static void main(String[] args) throws IOException {
		int boards = args.length > 1 ? Integer.parseInt(args[1]) : 1;
		freeBoards = new int[NAMES.length];
		Arrays.fill(freeBoards, boards);
		userDirectory = Files.createTempDirectory("weds-user");
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("SimulatorServer on port " + args[0] + ", " + boards + " board(s) per simulator");
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	static synchronized boolean takeBoard(int sim) {
		if (freeBoards[sim] == 0)
			return false;
		freeBoards[sim]--;
		return true;
	}

	static synchronized void freeBoard(int sim) {
		freeBoards[sim]++;
	}

	static void serve(Socket socket) {
		int sim = -1;
		try (socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.ISO_8859_1);
			String first = in.readLine();
			if ("send config please".equals(first)) {
				out.write(configuration());
			} else if ("donot send config".equals(first)) {
				// one raw byte: the simulator index
				int index = in.read();
				if (index < 0 || index >= NAMES.length) {
					out.write("No simulator " + index + "\n");
				} else if (!takeBoard(index)) {
					out.write("Boards Not Available\n");
				} else {
					sim = index;
					out.write("Board given to " + NAMES[sim] + "\n");
					out.flush();
					new Session(sim).run(in, out);
				}
			}
			out.flush();
		} catch (IOException e) {
			// the client went away
		} finally {
			if (sim >= 0)
				freeBoard(sim);
		}
	}

	static String configuration() {
		StringBuilder config = new StringBuilder(NAMES.length + "\n");
		config.append(entries(NAMES)).append(entries(TYPES));
		for (int word = 0; word < WORDS[0].length; word++) {
			for (String[] words : WORDS)
				config.append(words[word]).append('#');
			config.append('\n');
		}
		return config.append(userDirectory).append("/\n").toString();
	}

	static String entries(String[] values) {
		return String.join("#", values) + "#\n";
	}

	/**
	 * One client's simulation on one board
	 */
	static class Session {
		final int sim;
		final int[] registers = new int[4];
		int pc = 0;
		int cycles = 0;
		boolean debugging = false;
		boolean running = true;
		List<String[]> program = new ArrayList<>();
		Path loadedFile = null;

		Session(int sim) {
			this.sim = sim;
		}

		/**
		 * Answers each command, two lines each (kind, command), until #BYE or the end of the stream
		 */
		void run(BufferedReader in, Writer out) throws IOException {
			String kind;
			String command;
			while ((kind = in.readLine()) != null && (command = in.readLine()) != null) {
				if (command.startsWith("#BYE"))
					return;
				out.write((kind.equals("file") ? fileCommand(command) : simulatorCommand(command)) + "`");
				out.flush();
			}
		}

		String fileCommand(String command) {
			String argument = command.indexOf(' ') < 0 ? "" : command.substring(command.indexOf(' ') + 1).trim();
			if (command.startsWith("#LOAD ")) {
				String name = argument.substring(argument.lastIndexOf('/') + 1);
				try (InputStream content = new URL(argument).openStream()) {
					loadedFile = userDirectory.resolve(name);
					Files.copy(content, loadedFile, StandardCopyOption.REPLACE_EXISTING);
					return "Copied " + argument + " to " + loadedFile + "\n";
				} catch (IOException e) {
					return "Cannot load " + argument + ": " + e + "\n";
				}
			} else if (command.startsWith("#EXIST ")) {
				return Files.isRegularFile(Paths.get(argument)) + "\n";
			} else if (command.equals("#DELETE")) {
				if (loadedFile == null)
					return "No file to delete\n";
				String reply = loadedFile.toFile().delete() ? "Deleted " : "Could not delete ";
				reply += loadedFile + "\n";
				loadedFile = null;
				return reply;
			}
			return "Unknown file command: " + command + "\n";
		}

		String simulatorCommand(String command) {
			String[] words = command.trim().split("\\s+");
			int word = wordIndex(words[0]);
			if (!running)
				return "No simulation: it has ended\n";
			switch (word) {
			case 0:
				return "Commands:" + listOfWords() + "\n";
			case 1:
				return "Cycles: " + cycles + "\n";
			case 2:
				debugging = true;
				return "Debugging enabled\n";
			case 3:
			case 7:
				running = false;
				return "Simulation ended after " + cycles + " cycles\n";
			case 4:
				return words.length > 1 ? load(words[1]) : "Usage: " + WORDS[sim][4] + " <file>\n";
			case 5:
				return help(words.length > 1 ? words[1] : "");
			case 6:
				return registerValues() + "\n";
			case 8:
				return state();
			case 9:
				return step(words.length > 1 ? words[1] : "1");
			case 10:
				return NAMES[sim] + " " + TYPES[sim] + " stand-in, version 1\n";
			}
			return "Unknown command: " + command.trim() + "\n";
		}

		/**
		 * The place of a command word in WORDS, or -1; an empty word is no command, though the
		 * version entry may be empty
		 */
		int wordIndex(String word) {
			return word.isEmpty() ? -1 : Arrays.asList(WORDS[sim]).indexOf(word);
		}

		String listOfWords() {
			String list = "";
			for (String word : WORDS[sim])
				if (!word.isEmpty())
					list += " " + word;
			return list;
		}

		String help(String topic) {
			int word = wordIndex(topic);
			if (word >= 0)
				return topic + ": " + MEANINGS[word] + "\n";
			return (topic.isEmpty() ? "" : "No command " + topic + ". ") + "Commands:" + listOfWords() + "\n";
		}

		String load(String file) {
			List<String[]> loaded = new ArrayList<>();
			List<String> lines;
			try {
				lines = Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				return "Cannot read " + file + "\n";
			}
			for (int line = 0; line < lines.size(); line++) {
				String[] instruction = lines.get(line).trim().split("\\s+");
				if (instruction[0].isEmpty())
					continue;
				if (instruction.length != 3 || !instruction[0].matches("ADD|SUB")
						|| !instruction[1].matches("R[0-3]") || !instruction[2].matches("-?\\d+"))
					return "Error in " + file + " line " + (line + 1) + ": " + lines.get(line) + "\n";
				loaded.add(instruction);
			}
			program = loaded;
			Arrays.fill(registers, 0);
			pc = 0;
			cycles = 0;
			return "Loaded " + program.size() + " instructions from " + file + "\n";
		}

		String step(String count) {
			if (!count.matches("\\d+"))
				return "Not a step count: " + count + "\n";
			String reply = "";
			int ran = 0;
			for (int n = Integer.parseInt(count); ran < n && pc < program.size(); ran++) {
				String[] instruction = program.get(pc);
				int value = Integer.parseInt(instruction[2]);
				registers[instruction[1].charAt(1) - '0'] += instruction[0].equals("ADD") ? value : -value;
				if (debugging)
					reply += "PC=" + pc + ": " + String.join(" ", instruction) + "\n";
				pc++;
				cycles++;
			}
			if (pc >= program.size())
				reply += "End of program\n";
			return reply + "Ran " + ran + " instruction(s), " + registerValues() + "\n";
		}

		String registerValues() {
			String values = "PC=" + pc;
			for (int r = 0; r < registers.length; r++)
				values += " R" + r + "=" + registers[r];
			return values;
		}

		String state() {
			String state = "Program:\n";
			for (int line = 0; line < program.size(); line++)
				state += "  " + line + ": " + String.join(" ", program.get(line)) + "\n";
			return state + "PC=" + pc + "\nCycles=" + cycles + "\nDebugging " + (debugging ? "on" : "off") + "\n";
		}
	}
}
