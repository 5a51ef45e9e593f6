/*
 * Modal error dialog with a single OK button, centred on the screen and coloured from the current
 * scheme. The constructor shows it and blocks until OK or the window's close control dismisses it,
 * so run returns only after that.
 */
package tChat.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import tChat.Xcp;
import tChat.msg;

public class xError extends JDialog implements ActionListener {
	JButton ok=new JButton("OK");
	public xError(JFrame par,String txt) {
		super(par,"",true);
		setTitle(msg.errorTitle);
		getContentPane().setLayout(null);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int w=400;
		int h=130;
		int w2=screen.width;
		int h2=screen.height;
		// Centres the 400x130 box: on a 1024x768 screen it starts at (312,319).
		setBounds((w2-w)/2,(h2-h)/2,w,h);
		Font f= new Font(Xcp.fFamily,Xcp.fStyle,Xcp.fSize);
		ok.setFont(f);
		JLabel txtLabel =new JLabel();
		txtLabel.setFont(f);
		ok.addActionListener(this);

		txtLabel.setText(txt);
		ok.setBounds(150,65,100,25);
		txtLabel.setBounds(20,10,360,50);
		getContentPane().add(ok);

		getContentPane().add(txtLabel);
		getRootPane().setDefaultButton(ok);
		setResizable(false);
		setColors();
		show();
		toFront();
	}

	public static void run(JFrame par,String txt) {
		new xError(par,txt);
	}

	public void actionPerformed(ActionEvent ev) {
		if ("OK".compareToIgnoreCase(ev.getActionCommand())==0) {
			dispose();
		}
	}

	void setColors() {
		// Any exception from reading the colour scheme, such as no scheme being set, is swallowed,
		// and the dialog keeps its default colours.
		try	{
			getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
			setBackground(Xcp.aktColScheme.backgroundColor);
			ok.setBackground(Xcp.aktColScheme.buttonColor);
		}
		catch (Exception e) {}
	}
}
