/*
 * Shows a modal dialog asking for a name and a room and returns both as a two-element array, with
 * the name at index 0 and the room at index 1. The constructor shows the dialog and blocks there
 * because it is modal, so run() reads retVal only after the dialog is gone. Every path that builds
 * the array either finds both fields non-empty and closes, or resets the array to null and stays
 * open. As a result, run() returns either null or two non-empty strings; Cancel, Escape and
 * closing the window give null.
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

/**
 * Die Einladungsbox
 */
public class xInputInvite
        extends JDialog
        implements ActionListener, KeyListener {

    /**
     * Stays null until a valid pair is entered; actionPerformed and keyReleased fill it with the
     * same check.
     */
    public String retVal[] = null;
    JButton ok = new JButton("OK");
    JButton cancel = new JButton(msg.cancel);
  public xTF rFi;
    public xTF nFi;

    public xInputInvite(JFrame ths) {
        super(ths, "", true);
        // The key listener goes on the dialog, both buttons and both fields, so Enter and Escape
        // work from any of them.
        addKeyListener(this);
        setTitle(msg.inviteTitle);
        getContentPane().setLayout(null);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = 380;
        int height = 160;
        int sWidth = screenSize.width;
        int sHeight = screenSize.height;
        setBounds((sWidth - width) / 2, (sHeight - height) / 2, width, height);
        ok.addKeyListener(this);
        cancel.addKeyListener(this);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        ok.setBounds(85, 95, 100, 25);
        cancel.setBounds(200, 95, 100, 25);
        Font f = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
        ok.setFont(f);
        cancel.setFont(f);
        JLabel n = new JLabel("Name");
        JLabel r = new JLabel("Raum");
        rFi = new xTF();
        rFi.addKeyListener(this);
        rFi.setFont(f);
        nFi = new xTF();
        nFi.addKeyListener(this);
        nFi.setFont(f);
        n.setFont(f);
        r.setFont(f);
        nFi.setBounds(120, 25, 240, 25);
        rFi.setBounds(120, 55, 240, 25);
        n.setBounds(25, 25, 100, 20);
        r.setBounds(25, 55, 100, 20);
        getContentPane().add(ok);
        getContentPane().add(cancel);
        getContentPane().add(r);
        getContentPane().add(n);
        getContentPane().add(rFi);
        getContentPane().add(nFi);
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
               rFi.setBackground(Xcp.aktColScheme.fieldColor);
               nFi.setBackground(Xcp.aktColScheme.fieldColor);
    }

    public void closeIt() {
        dispose();
    }

    public static String[] run(JFrame owner) {
        xInputInvite x = new xInputInvite(owner);
        return x.retVal;
    }

    public void actionPerformed(ActionEvent e) {
        if ("OK" .compareToIgnoreCase(e.getActionCommand()) == 0) {
            retVal = new String[2];
            retVal[0] = nFi.getText();
            retVal[1] = rFi.getText();
            // Both fields must be non-empty; otherwise the array is dropped, so a half-filled
            // result can never reach run().
            if (retVal[0] != null && retVal[0].length() > 0 && retVal[1] != null && retVal[1].length() > 0)
                dispose();
            else
                retVal = null;
        } else if (msg.cancel.equals(e.getActionCommand())) {
            retVal = null;
            dispose();
        }
    }

    public final void keyPressed(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            // Enter submits from any focused component, the Cancel button included, using the same
            // check as the OK button.
            case KeyEvent.VK_ENTER:
                retVal = new String[2];
                retVal[0] = nFi.getText();
                retVal[1] = rFi.getText();
                if (retVal[0] != null && retVal[0].length() > 0 && retVal[1] != null && retVal[1].length() > 0)
                    dispose();
                else
                    retVal = null;
                break;
            // Escape leaves retVal as it is, which is null here, because a valid pair would
            // already have closed the dialog.
            case KeyEvent.VK_ESCAPE:
                closeIt();
                break;
        }
    }

    public final void keyTyped(KeyEvent e) {
    }
}
