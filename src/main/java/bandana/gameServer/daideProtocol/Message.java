/*
 * Splits DAIDE text into tokens when built and writes them back in one compact form, so
 * differently spaced texts of one message print alike.
 */
package bandana.gameServer.daideProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A DAIDE message, made from its text: tokens and brackets, spaced in any way.
 */
public class Message {
	/**
	 * A bracket is always a token of its own, so "SUB((ENG" gives SUB, (, (, ENG.
	 */
	private static final Pattern TOKEN = Pattern.compile("[()]|[^\\s()]+");
	private List<String> tokens = new ArrayList<String>();

	public Message(String text) {
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find())
			tokens.add(matcher.group());
	}

	/**
	 * The command token followed at once by its bracket groups, for example
	 * "SUB((ENG AMY LVP) MTO YOR)((ENG FLT LON) HLD)": inside a group, tokens and inner groups are
	 * spaced by one blank.
	 */
	public String toString() {
		StringBuilder text = new StringBuilder();
		int depth = 0;
		String previous = "(";
		for (String token : tokens) {
			// Blanks go only inside brackets, never after an opening bracket or before a closing
			// one.
			if (depth > 0 && !previous.equals("(") && !token.equals(")"))
				text.append(' ');
			text.append(token);
			if (token.equals("("))
				depth++;
			else if (token.equals(")"))
				depth--;
			previous = token;
		}
		return text.toString();
	}
}
