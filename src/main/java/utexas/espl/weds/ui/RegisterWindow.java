package utexas.espl.weds.ui;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Shows register values; the values that changed since the last display are marked.
 */
public class RegisterWindow extends JTextPane {

	/**
	 * The look of a changed value: bold and red
	 */
	private SimpleAttributeSet changed = new SimpleAttributeSet();

	public RegisterWindow() {
		setEditable(false);
		StyleConstants.setBold(changed, true);
		StyleConstants.setForeground(changed, Color.RED);
	}

	/**
	 * Shows newValues; each word that differs from the word at the same place in oldValues is
	 * marked.
	 * @param oldValues    the values shown before
	 * @param newValues    the values to show
	 */
	public void setAndFormatText(String oldValues, String newValues) {
		setText("");
		String[] oldWords = oldValues.trim().split("\\s+");
		StyledDocument document = getStyledDocument();
		// words and the white space between them, in turn
		Matcher part = Pattern.compile("\\S+|\\s+").matcher(newValues);
		int word = 0;
		try {
			while (part.find()) {
				String text = part.group();
				boolean isWord = !Character.isWhitespace(text.charAt(0));
				boolean isChanged = isWord && (word >= oldWords.length || !text.equals(oldWords[word]));
				if (isWord)
					word++;
				document.insertString(document.getLength(), text, isChanged ? changed : null);
			}
		} catch (BadLocationException e) {
			// insertions at the end of the document are always valid
		}
	}
}
