/*
 * Holds the colors, icon strings and visibility flag of one chat color scheme, and turns a scheme
 * into a single flat string and back again. serialize writes sixteen colors as fixed
 * nine-character RGB blocks and then ten length-prefixed strings and a one-character flag, and
 * deSerialize reads those parts in the same order. Any new field must be added at the same
 * position in serialize, deSerialize and the constructor, or existing strings will be misread.
 */
package tChat;

import java.awt.Color;

/**
 * This class is used to handle a color scheme
 */
public class xColorScheme {
	public String name;
	public Color buttonColor;
	public Color backgroundColor;
	public Color userListColor;
	public Color roomListColor;
	public Color textPaneColor;
	public Color fieldColor;
	public Color mainMenuColor;
	public Color subMenuColor;
	public Color userListColorSelection;
	public Color roomListColorSelection;
	public Color userListColorSelectionFor;
	public Color roomListColorSelectionFor;
	public Color textColor;
	public Color entryMsgColor;
	public Color exitMsgColor;
	public Color messageColor;
	/**
	 * Icon strings start as null, and serialize replaces any null with an empty string so it can
	 * write its length; a deserialized scheme therefore has "" here, not null.
	 */
	public String smileyButtonIcon = null;
	public String clearButtonIcon = null;
	public String historyButtonIcon = null;
	public String inviteButtonIcon = null;
	public String newButtonIcon = null;
	public String enterButtonIcon = null;
	/**
	 * Stored and written like the icon strings, as length-prefixed text in the order cWH1, cWH2,
	 * cWH3.
	 */
	public String cWH1 = null;
	public String cWH2 = null;
	public String cWH3 = null;
	/**
	 * Written as the last character of the serialized string, "1" for true and "0" for false.
	 */
	public boolean isVisible = false;

	/**
	* Creates a new colorScheme with a set of parameters
	*/
	public xColorScheme(String name, Color buttonColor, Color backgroundColor, 
		Color userListColor, Color roomListColor, Color textPaneColor, Color fieldColor, 
		Color mainMenuColor, Color subMenuColor, Color userListColorSelection, Color roomListColorSelection, 
		Color userListColorSelectionFor, Color roomListColorSelectionFor, 
		Color textColor, Color entryMsgColor, Color exitMsgColor, Color messageColor, 
		String smileyButtonIcon, String clearButtonIcon, String historyButtonIcon, 
		String inviteButtonIcon, String newButtonIcon, String enterButtonIcon, 
		String cWH1, String cWH2, String cWH3, boolean isVisible) {
		// Assigns every argument directly to its field, so null colors or strings are kept as
		// given until serialize is called.
		this.name = name;
		this.buttonColor = buttonColor;
		this.backgroundColor = backgroundColor;
		this.userListColor = userListColor;
		this.roomListColor = roomListColor;
		this.textPaneColor = textPaneColor;
		this.fieldColor = fieldColor;
		this.mainMenuColor = mainMenuColor;
		this.subMenuColor = subMenuColor;
		this.userListColorSelection = userListColorSelection;
		this.roomListColorSelection = roomListColorSelection;
		this.userListColorSelectionFor = userListColorSelectionFor;
		this.roomListColorSelectionFor = roomListColorSelectionFor;
		this.textColor = textColor;
		this.entryMsgColor = entryMsgColor;
		this.exitMsgColor = exitMsgColor;
		this.messageColor = messageColor;
		this.smileyButtonIcon = smileyButtonIcon;
		this.clearButtonIcon = clearButtonIcon;
		this.historyButtonIcon = historyButtonIcon;
		this.inviteButtonIcon = inviteButtonIcon;
		this.newButtonIcon = newButtonIcon;
		this.enterButtonIcon = enterButtonIcon;
		this.cWH1 = cWH1;
		this.cWH2 = cWH2;
		this.cWH3 = cWH3;
		this.isVisible = isVisible;
	}

	/**
	* serializes a colorScheme object to a string
	* @return the object in a string
	*/
	public final String serialize() {
		// Changes the object's own fields as a side effect, so after serializing, these fields
		// hold "" instead of null.
		if (smileyButtonIcon == null) smileyButtonIcon = "";
		if (clearButtonIcon == null) clearButtonIcon = "";
		if (historyButtonIcon == null) historyButtonIcon = "";
		if (inviteButtonIcon == null) inviteButtonIcon = "";
		if (newButtonIcon == null) newButtonIcon = "";
		if (enterButtonIcon == null) enterButtonIcon = "";
		if (cWH1 == null) cWH1 = "";
		if (cWH2 == null) cWH2 = "";
		if (cWH3 == null) cWH3 = "";
		// Layout is 16 nine-character color blocks (144 characters), then "length,text," for the
		// name, six icons and cWH1 to cWH3, then the flag; e.g. a name "Dark" adds "4,Dark,", and
		// an empty icon adds "0,,".
		return (formatColor(buttonColor)
			+ formatColor(backgroundColor)
			+ formatColor(userListColor)
			+ formatColor(roomListColor)
			+ formatColor(textPaneColor)
			+ formatColor(fieldColor)
			+ formatColor(mainMenuColor)
			+ formatColor(subMenuColor)
			+ formatColor(userListColorSelection)
			+ formatColor(roomListColorSelection)
			+ formatColor(userListColorSelectionFor)
			+ formatColor(roomListColorSelectionFor)
			+ formatColor(textColor)
			+ formatColor(entryMsgColor)
			+ formatColor(exitMsgColor)
			+ formatColor(messageColor)
			+ name.length() + ","
			+ name + ","
			+ smileyButtonIcon.length() + ","
			+ smileyButtonIcon + ","
			+ clearButtonIcon.length() + ","
			+ clearButtonIcon + ","
			+ historyButtonIcon.length() + ","
			+ historyButtonIcon + ","
			+ inviteButtonIcon.length() + ","
			+ inviteButtonIcon + ","
			+ newButtonIcon.length() + ","
			+ newButtonIcon + ","
			+ enterButtonIcon.length() + ","
			+ enterButtonIcon + ","
			+ cWH1.length() + ","
			+ cWH1 + ","
			+ cWH2.length() + ","
			+ cWH2 + ","
			+ cWH3.length() + ","
			+ cWH3 + ","
			+ (isVisible ? "1" : "0"));
	}

	/**
	* formats a color
	* @param c a color
	* @return the color as three right-aligned 3-character components
	*/
	private final String formatColor(Color c) {
		// A missing color is written as black, so deSerialize returns a Color of 0,0,0 rather than
		// null for it.
		if (c == null) {
			return "  0  0  0";
		} else {

			// Each component is 0 to 255, so three characters always suffice; only red, green and
			// blue are written, and parseColor builds an opaque color.
			String r = "" + c.getRed();
			String g = "" + c.getGreen();
			String b = "" + c.getBlue();

			while (r.length() < 3) r = " " + r;
			while (g.length() < 3) g = " " + g;
			while (b.length() < 3) b = " " + b;

			// For Color(5, 128, 255) the pads give "  5", "128" and "255", joined as "  5128255".
			return r + g + b;
		}
	}

	/**
	* deserializes a colorScheme object from a string
	* @param s a colorScheme object in a string
	* @return the colorScheme object
	*/
	public static xColorScheme deSerialize(String s) {
		// Each color takes exactly nine characters, so the string is cut in fixed steps, and the
		// colors must be read in the order serialize wrote them.
		Color buttonColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color backgroundColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color userListColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color roomListColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color textPaneColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color fieldColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color mainMenuColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color subMenuColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color userListColorSelection = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color roomListColorSelection = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color userListColorSelectionFor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color roomListColorSelectionFor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color textColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color entryMsgColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color exitMsgColor = parseColor(s.substring(0, 9)); s = s.substring(9);
		Color messageColor = parseColor(s.substring(0, 9)); s = s.substring(9);

		// The length before the comma lets a value contain commas itself: for "4,Dark,0,,..." i is
		// 1, length is 4, name is "Dark".
		int i = s.indexOf(",");
		int length = Integer.parseInt(s.substring(0, i));
		String name = s.substring(i + 1, i + 1 + length);
		// The extra +1 skips the comma after the value, so "4,Dark,0,,..." leaves "0,,..." for the
		// next field.
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String smileyButtonIcon = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String clearButtonIcon = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String historyButtonIcon = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String inviteButtonIcon = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String newButtonIcon = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String enterButtonIcon = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String cWH1 = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String cWH2 = s.substring(i + 1, i + 1 + length);
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		String cWH3 = s.substring(i + 1, i + 1 + length);
		// After the tenth string only the visibility character should remain in s.
		s = s.substring(i + 1 + length + 1);

		// Any remainder other than exactly "1" reads as false.
		boolean isVisible = s.compareToIgnoreCase("1") == 0;

		return new xColorScheme(
			name, buttonColor, backgroundColor, userListColor, roomListColor, 
			textPaneColor, fieldColor, mainMenuColor, subMenuColor, 
			userListColorSelection, roomListColorSelection, 
			userListColorSelectionFor, roomListColorSelectionFor, 
			textColor, entryMsgColor, exitMsgColor, messageColor,
			smileyButtonIcon, clearButtonIcon, historyButtonIcon, inviteButtonIcon, 
			newButtonIcon, enterButtonIcon, cWH1, cWH2, cWH3, isVisible);
	}

	/** 
	* parses a color from string
	* @param s a color in a string
	* @return the parsed color
	*/
	private final static Color parseColor(String s) {
		// Each three-character block is trimmed of its padding spaces before parsing, so "  5"
		// gives 5; values outside 0 to 255 make the Color constructor throw.
		return new Color(
			Integer.parseInt(s.substring(0, 3).trim()),
			Integer.parseInt(s.substring(3, 6).trim()),
			Integer.parseInt(s.substring(6).trim()));
	}
}
