/*
 * Shows a modal information dialog, centered on the screen, with a message, an icon and an OK
 * button. The constructor builds and shows it. Because the dialog is modal, the call returns only
 * after the dialog closes, which is how run waits for the user.
 */
package melbeNor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

class xInfo extends JDialog implements ActionListener {
	/**
	 * Set nowhere else in this class, so run returns true.
	 */
	boolean retVal = true;
	public xInfo(Frame parentFrame, String text)
	{
		super(parentFrame, "", true);
		setTitle("tChat - Info");
		getContentPane().setLayout(null);
		getContentPane().setBackground(Color.white);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		int width = 450;
		int height = 130;

		// Centers the dialog: on a 1920×1080 screen it sits at x=735, y=475.
		setBounds((dimension.width - width) / 2, (dimension.height - height) / 2, width, height);
		JButton bOK = new JButton("OK");
		JLabel lMessage = new JLabel();

		bOK.addActionListener(this);

		lMessage.setText(text);
		bOK.setBounds(146, 65, 85, 25);
		lMessage.setBounds(80, 10, 400, 50);
		// The icon is loaded from "info.gif" relative to the working directory.
		ImageIcon icon = new ImageIcon("info.gif");
		JLabel iLabel = new JLabel(icon);
		iLabel.setBounds(25, 30, 35, 35);
		
		getContentPane().add(iLabel);		
		getContentPane().add(bOK);
		getContentPane().add(lMessage);
		getRootPane().setDefaultButton(bOK);
		setResizable(false);
		show();
	}

	public static boolean run(JFrame pFrame, String pText)
	{
		return (new xInfo(pFrame, pText)).retVal;
	}

	public void actionPerformed( ActionEvent actionEvent)
	{
		// The button's action command defaults to its text "OK". Enter fires it too, through the
		// default button.
		if ("OK".compareToIgnoreCase(actionEvent.getActionCommand()) == 0)
			dispose();
	}
}
