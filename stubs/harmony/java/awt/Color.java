/*
 * Stand-in for the colour class of the Android port of iText 2.1: the served iText 2.1.7 takes
 * java.awt.Color, so this is that class under the port's name (its constants are inherited).
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

	public Color(int r, int g, int b) {
		super(r, g, b);
	}
}
