/*
 * Checks that RegisterWindow marks each word that differs from the word at the same place in the
 * old values, both through the main window's register buttons and by a direct call.
 */
package utexas.espl.weds.ui;

import static org.junit.Assert.assertEquals;
import static utexas.espl.weds.ui.SimulatorServerRule.press;
import static utexas.espl.weds.ui.SimulatorServerRule.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.StyleConstants;

import org.junit.Rule;
import org.junit.Test;

public class RegisterWindowTest {

	@Rule
	public SimulatorServerRule server = new SimulatorServerRule();

	/**
	 * A word counts as marked when its first character is bold.
	 */
	private static List<String> marked(RegisterWindow window) {
		List<String> marked = new ArrayList<>();
		Matcher word = Pattern.compile("\\S+").matcher(window.getText());
		while (word.find())
			if (StyleConstants.isBold(window.getStyledDocument().getCharacterElement(word.start()).getAttributes()))
				marked.add(word.group());
		return marked;
	}

	@Test
	public void registerValuesShowsPreviousAndCurrentWithTheChangesMarked() {
		MainWindow window = server.open("rm4 register-machine");
		type(window, "load " + server.program);
		press(window, "Register Values");
		press(window, "Step");
		press(window, "Register Values");

		assertEquals("PC=0 R0=0 R1=0 R2=0 R3=0", window.previousRegisters.getText().trim());
		assertEquals("PC=1 R0=0 R1=5 R2=0 R3=0", window.currentRegisters.getText().trim());
		assertEquals(Arrays.asList("PC=1", "R1=5"), marked(window.currentRegisters));
	}

	@Test
	public void wordsPastTheOldValuesAreMarked() {
		RegisterWindow registers = new RegisterWindow();
		// The old values split on any white space into A=1 and B=2; B=3 differs from B=2, and C=4,
		// the third word, has no old word at all, so both are marked, while the new text keeps its
		// own spacing.
		registers.setAndFormatText("A=1  B=2", "A=1 B=3\nC=4");
		assertEquals("A=1 B=3\nC=4", registers.getText());
		assertEquals(Arrays.asList("B=3", "C=4"), marked(registers));
	}
}
