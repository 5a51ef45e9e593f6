/*
 * Modal dialog for picking one string from a list. The constructor lays out a scrolled JList with
 * OK and Abbruch buttons, then shows the dialog and blocks until a choice or a cancel disposes it.
 * OK or a double click stores the selected entry in retVal, while Abbruch, Escape or closing the
 * window leaves it null, and run returns that value.
 */
package tChat.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import tChat.Xcp;

// Auswahldialog fuer einen Eintrag aus einer Liste (z.B. Verlaeufe)
public class xHistory extends JDialog implements ActionListener,MouseListener,KeyListener {
	public String retVal=null;
	public JList list = null;
	
	public xHistory(JFrame par,String title,String[] data) {
		super(par,"",true);
		setTitle(title);
		getContentPane().setLayout(null);
		getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
		setBackground(Xcp.aktColScheme.backgroundColor);
		addKeyListener(this);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int w=500;
		int h=400;
		int w2=screen.width;
		int h2=screen.height;
		if (w<200) w=200;
		Font f= new Font(Xcp.fFamily,Xcp.fStyle,Xcp.fSize);
		setBounds((w2-w)/2,(h2-h)/2,w,h);
		JButton ok= new JButton("OK");
		JButton cancel= new JButton("Abbruch");

		ok.addKeyListener(this);
		cancel.addKeyListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		ok.setBounds(145,335,100,25);
		cancel.setBounds(255,335,100,25);
		
		getContentPane().add(ok);
		getContentPane().add(cancel);
		
		ok.setBackground(Xcp.aktColScheme.buttonColor);
		cancel.setBackground(Xcp.aktColScheme.buttonColor);
		ok.setFont(f);
		cancel.setFont(f);
		
		list = new JList(data);
		
		JScrollPane lP= new JScrollPane(list);
		// Preselects the first entry, so pressing OK at once returns it; with an empty array
		// nothing is selected and OK yields null.
		list.setSelectedIndex(0);
		list.addKeyListener(this);
		list.addMouseListener(this);
		getRootPane().setDefaultButton(ok);
		
		// The list is 300 pixels high at h=400, so it runs from y=20 to y=320, ending above the
		// buttons at y=335.
		lP.setBounds(10,20,475,h-100);
		getContentPane().add(lP);
		list.setFont(f);
		
		setResizable(false);
		show();
	}
	
	static String  run(JFrame par,String title,String[] data) {
		// A null array is replaced by an empty one so the JList can still be built, and the dialog
		// then returns null.
		if (data==null)
			data=new String[0];
		xHistory p= new xHistory(par,title,data);
		return p.retVal;
	}
	
	public void closeIt() {
		dispose();
	}
	
	public void actionPerformed(ActionEvent ev) {
		if ("OK".compareToIgnoreCase(ev.getActionCommand())==0) {
			retVal=(String)list.getSelectedValue();
			dispose();
		}
		else if ("Abbruch".equals(ev.getActionCommand()))
			dispose();
	}
	
	public void mouseClicked(MouseEvent e)
	{
		// The first click of a double click already selects the row, so the second click returns
		// the clicked entry.
		if (e.getClickCount()==2) {
			retVal=(String)list.getSelectedValue();
			dispose();
		}
	}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}	
	public void mouseReleased(MouseEvent e) {}

	public final void keyPressed(KeyEvent ke) {
		switch (ke.getKeyCode()) {
			case KeyEvent.VK_ESCAPE    : { closeIt();break; }
		}
	}
	
	public final void keyReleased(KeyEvent ke) {}
	public final void keyTyped(KeyEvent ke) {}
 
}
