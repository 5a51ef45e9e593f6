/*
 * Checks that xColors turns color names and #rrggbb strings, in either letter case, into Color
 * objects and back, and that it writes the RTF and SVG forms of a color.
 */
package tChat.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class xColorsTest {

	@Test
	void namesAndHexGiveTheSameColorAndBack() {
		for (String s : new String[] { "white", "black", "blue", "cyan", "gray", "green", "magenta", "orange", "pink", "red", "yellow", "#0a80ff" }) {
			assertEquals(s, xColors.getColorString(xColors.mkColor(s)));
		}
		assertEquals(Color.red, xColors.mkColor("#ff0000"));
		assertEquals(new Color(10, 128, 255), xColors.mkColor("#0A80FF"));
		assertEquals("#ff0000", xColors.getColorStringRGB(Color.red));
		// darkGray is not in the round-trip list above, so only the Color reached again through
		// getColorString and mkColor must match, whatever string it prints as.
		assertEquals(Color.darkGray, xColors.mkColor(xColors.getColorString(xColors.mkColor("darkGray"))));
	}

	@Test
	void rtfAndSvgForms() {
		Color c = new Color(10, 128, 255);
		assertEquals("\\red10\\green128\\blue255", xColors.getColorStringRTF(c));
		assertEquals("\\red255\\green0\\blue0", xColors.getColorStringRTF(1f, 0f, 0f));
		assertEquals("rgb(10,128,255)", xColors.getColorStringSVG(c));
		assertEquals("rgb(10,128,255)", xColors.getColorStringSVG(10, 128, 255));
		// The float overloads take components from 0 to 1, so 1f comes out as 255.
		assertEquals("rgb(255,0,0)", xColors.getColorStringSVG(1f, 0f, 0f));
	}
}
