package tChat.client;

import javax.swing.JTextField;

/**
 * Eingabefeld beider Clients: ein JTextField. Tasten gehen unveraendert an die KeyListener (Enter,
 * Hoch, Runter, Escape), und das Feld arbeitet mit jedem Document, auch mit cmdDoc.
 */
public class xTF
        extends JTextField {
}
