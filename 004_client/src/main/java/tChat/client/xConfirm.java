/*
 * Modal yes/no dialog, centred on the screen. The constructor builds and shows it, and because the
 * dialog is modal, show() blocks until a button, Enter or Escape disposes it. The answer is then
 * left in retVal, and run wraps this into one call that returns true only for yes.
 */
package tChat.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import tChat.Xcp;
import tChat.msg;

public class xConfirm extends JDialog implements ActionListener,KeyListener {
	public boolean retVal=false;
	public JButton ok,cancel;

	public xConfirm(JFrame par,String txt) {
		// The true flag makes the dialog modal, which is what lets run read retVal as soon as the
		// constructor returns.
		super(par,"",true);
		ok= new JButton(msg.yes);
		cancel= new JButton(msg.no);
		addKeyListener(this);
		setTitle(msg.confirmation);
		getContentPane().setLayout(null);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int w=380;
		int h=160;
		int w2=screen.width;
		int h2=screen.height;
		// Centres the fixed 380x160 box: on a 1280x1024 screen it lands at (450,432).
		setBounds((w2-w)/2,(h2-h)/2,w,h);

		ok.addKeyListener(this);
		cancel.addKeyListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);

		ok.setBounds(85,85,100,25);
		cancel.setBounds(200,85,100,25);

		Font f= new Font(Xcp.fFamily,Xcp.fStyle,Xcp.fSize);

		ok.setFont(f);
		cancel.setFont(f);

		JLabel txtLabel =new JLabel();
		txtLabel.setText(txt);
		txtLabel.setFont(f);
		txtLabel.setBounds(20,30,320,20);

		getContentPane().add(ok);
		getContentPane().add(cancel);
		getContentPane().add(txtLabel);

		getRootPane().setDefaultButton(ok);
		setResizable(false);
		setColors();
		show();
		toFront();
	}

	void setColors() {
		getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
		setBackground(Xcp.aktColScheme.backgroundColor);
		ok.setBackground(Xcp.aktColScheme.buttonColor);
		cancel.setBackground(Xcp.aktColScheme.buttonColor);
	}

	public void closeIt() {
		retVal=false;
		dispose();
	}

	// Der modale Dialog blockiert bis zur Auswahl, danach steht das Ergebnis in retVal
	public static boolean run(JFrame par,String txt) {
		xConfirm p= new xConfirm(par,txt);
		return p.retVal;
	}

	public void actionPerformed(ActionEvent ev) {
		// Buttons are told apart by their text, with yes compared ignoring case and no compared
		// exactly; a dialog closed any other way keeps retVal false.
		if (msg.yes.compareToIgnoreCase(ev.getActionCommand())==0) {
			retVal=true;
			dispose();
		}
		else if (msg.no.equals(ev.getActionCommand())) {
			retVal=false;
			dispose();
		}
	}

	public final void keyPressed(KeyEvent ke) {
		switch (ke.getKeyCode()) {
			// Escape always answers no, while Left and Right only move focus between ok and
			// cancel.
			case KeyEvent.VK_ESCAPE    : { closeIt();break; }
			case KeyEvent.VK_LEFT      : { ok.grabFocus();break; }
			case KeyEvent.VK_RIGHT     : { cancel.grabFocus();break; }
			case KeyEvent.VK_ENTER	   : {
										  // Enter answers by the focused button, giving no for
										  // cancel and yes for ok; with neither button focused,
										  // this method does nothing.
										  if (cancel.hasFocus()) {
											  closeIt();
											  break;
										  }
											else if (ok.hasFocus()) {
												retVal=true;
												dispose();
											}
										}
		}
	}

	public final void keyReleased(KeyEvent ke) {}
	public final void keyTyped(KeyEvent ke) {}
 
}
