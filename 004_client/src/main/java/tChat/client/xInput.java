/*
 * Shows a modal dialog with one label and one input field, plain or masked for passwords, and
 * returns what the user entered. run() builds the dialog, whose constructor calls show(); because
 * the dialog is modal, that call blocks until the dialog is disposed, and only then does run()
 * read retVal. OK or Enter store the field text and close only when it is non-empty. Cancel or
 * Escape close without storing, leaving retVal null unless an earlier OK or Enter had already read
 * the field.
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import tChat.Xcp;
import tChat.msg;

/**
 * Ein einfaches Eingabefenster
 */
public class xInput
        extends JDialog
        implements ActionListener, KeyListener {

    /**
     * Result handed back by run(); only the OK and Enter paths fill it.
     */
    public String retVal = null;
    JButton ok = new JButton("OK");
    JButton cancel = new JButton(msg.cancel);
    public JTextField textField;

    public xInput(JFrame ths, String TITLE, String msg, int mode) {
        super(ths, "", true);
        // The same key listener is put on the dialog, both buttons and the field, so Enter and
        // Escape are caught wherever the focus is.
        addKeyListener(this);
        setTitle(TITLE);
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
        JLabel l = new JLabel();
        // mode 1 asks for a password
        if (mode == 1)
            textField = new JPasswordField();
        else
            textField = new xTF();
        textField.addKeyListener(this);
        textField.setFont(f);
        l.setText(msg);
        l.setFont(f);
        l.setBounds(20, 20, 320, 20);
        textField.setBounds(20, 55, 340, 25);
        getContentPane().add(ok);
        getContentPane().add(cancel);
        getContentPane().add(l);
        getContentPane().add(textField);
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
               textField.setBackground(Xcp.aktColScheme.fieldColor);
    }

    public void closeIt() {
        dispose();
    }

    public static String run(JFrame owner, String TITLE,
                             String msg, int mode) {
        xInput x = new xInput(owner, TITLE, msg, mode);
        return x.retVal;
    }

    public void actionPerformed(ActionEvent e) {
        // OK is matched case-insensitively against the action command, which defaults to the
        // button text; Cancel is matched exactly against its translated label.
        if ("OK" .compareToIgnoreCase(e.getActionCommand()) == 0) {
            retVal = textField.getText();
            // An empty field keeps the dialog open, so the user must type something or cancel.
            if (retVal != null && retVal.length() > 0)
                dispose();
        } else if (msg.cancel.equals(e.getActionCommand())) {
            dispose();
        }
    }

    public final void keyPressed(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Enter on the Cancel button cancels, like Escape.
                if (e.getSource() == cancel) {
                    closeIt();
                    break;
                }
                // Same rule as the OK button: the text is stored, but the dialog closes only if it
                // is non-empty.
                retVal = textField.getText();
                if (retVal != null && retVal.length() > 0)
                    dispose();
                break;
            case KeyEvent.VK_ESCAPE:
                closeIt();
                break;
        }
    }

    public final void keyTyped(KeyEvent e) {
    }
}
