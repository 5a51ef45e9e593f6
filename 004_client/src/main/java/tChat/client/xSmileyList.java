/*
 * Builds a window of clickable smiley labels from the main window's smiley list; clicking one
 * sends its shortcut through the active room window. The constructor lays out labels for the
 * visible smileys only, then applies Xcp's current color scheme and font before it shows the
 * window. setColors and setFonts walk the same labels again, so they can restyle the window later.
 */
package tChat.client;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import tChat.Xcp;

/**
 * Smiley-Fenster beider Clients: zeigt die geladenen, sichtbaren Smileys in Xcp.sCols Spalten; ein
 * Klick setzt das Kuerzel in die Eingabe des zuletzt aktiven Raumfensters.
 */
public class xSmileyList extends JFrame implements MouseListener {
	tCWMain xMW;
	/**
	 * Zero rows lets GridLayout add as many rows as Xcp.sCols columns need; for example, five
	 * smileys in four columns give two rows.
	 */
	JPanel panel = new JPanel(new GridLayout(0, Xcp.sCols));
	JPanel top = new JPanel(new BorderLayout());
	JScrollPane sPane = new JScrollPane(top);

	public xSmileyList(tCWMain xMW) {
		this.xMW = xMW;
		setTitle("Smileys");
		for (int i = 0; i < xMW.smileys.length; i++) {
			if (xMW.smileys[i].isVisible) {
				// Bild mit dem Kuerzel darunter
				JLabel l = new JLabel(xMW.smileys[i].shortcut, xMW.smileys[i].icon, SwingConstants.CENTER);
				l.setVerticalTextPosition(SwingConstants.BOTTOM);
				l.setHorizontalTextPosition(SwingConstants.CENTER);
				l.addMouseListener(this);
				panel.add(l);
			}
		}
		// Zeilen oben halten statt sie ueber das ganze Fenster zu strecken
		top.add(panel, BorderLayout.NORTH);
		getContentPane().add(sPane);
		setColors();
		setFonts();
		setBounds(40, 40, Xcp.sWidth, Xcp.sHeight);
		show();
		toFront();
	}

	public void setColors() {
		getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
		setBackground(Xcp.aktColScheme.backgroundColor);
		top.setBackground(Xcp.aktColScheme.backgroundColor);
		panel.setBackground(Xcp.aktColScheme.backgroundColor);
		// Only the labels get the text color; the panels take just the background.
		for (int i = 0; i < panel.getComponentCount(); i++)
			panel.getComponent(i).setForeground(Xcp.aktColScheme.textColor);
	}

	public void setFonts() {
		Font f = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
		for (int i = 0; i < panel.getComponentCount(); i++)
			panel.getComponent(i).setFont(f);
	}

	public void mouseClicked(MouseEvent e) {
		// Each label's text is its smiley's shortcut, so this passes the shortcut to sendIt of
		// whichever room window xMW currently holds as active.
		xMW.activeWindow.sendIt(((JLabel) e.getSource()).getText());
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
