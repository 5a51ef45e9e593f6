/*
 * Text pane carrying the same six-item popup menu as the text area, of which init() wires up only
 * copy and select-all. All six items start disabled, and only those two get a listener, so the
 * rest stay greyed out. mouseClicked enables copy when text is selected and select-all when there
 * is any text, then shows the menu, and actionPerformed routes the two commands to copy() and
 * mark(). Ctrl+Insert also copies.
 */
package tChat.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;

import tChat.msg;
import tChat.xReplaceString;

/**
 * Read-only text pane with a popup menu that only offers copy and select all.
 */
public class xJTextPane
        extends JTextPane
        implements ClipboardOwner, KeyListener, MouseListener, ActionListener {

    public PopupMenu menu = new PopupMenu();
    public MenuItem menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, menuItem6;
    /**
     * Used by copy() to turn both two-character line-break forms into "\n".
     */
    xReplaceString rpl = new xReplaceString();

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    public void back() {
    }

    public xJTextPane() {
        init();
    }

    /**
     * Does nothing when the selection is empty; otherwise the chosen range goes to the system
     * clipboard with this pane as owner.
     */
    public void copy() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (end > start) {
            String tmp = getText();
            tmp = rpl.Tok(tmp, "\n\r", "\n");
            tmp = rpl.Tok(tmp, "\r\n", "\n");
            tmp = tmp.substring(start, end);
            setClipboardContents(tmp);
        }
    }

    /**
     * Selects everything after taking focus so that the selection is visible; does nothing on
     * empty text.
     */
    public void mark() {
        String tmp = getText();
        if (tmp != null && tmp.length() > 0) {
            grabFocus();
            setSelectionStart(0);
            setSelectionEnd(tmp.length());
        }
    }

    public void init() {
        menuItem1 = new MenuItem(msg.back);
        menuItem2 = new MenuItem(msg.cut);
        menuItem3 = new MenuItem(msg.copy);
        menuItem4 = new MenuItem(msg.insert);
        menuItem5 = new MenuItem(msg.delete);
        menuItem6 = new MenuItem(msg.mark);
        // Only the copy and select-all items get a listener, so the others could trigger nothing
        // even if enabled.
        menuItem3.addActionListener(this);
        menuItem6.addActionListener(this);
        // Everything starts disabled; mouseClicked later turns on copy and select-all as the text
        // allows.
        menuItem1.setEnabled(false);
        menuItem2.setEnabled(false);
        menuItem3.setEnabled(false);
        menuItem4.setEnabled(false);
        menuItem5.setEnabled(false);
        menuItem6.setEnabled(false);
        add(menu);
        menu.add(menuItem1);
        menu.addSeparator();
        menu.add(menuItem2);
        menu.add(menuItem3);
        menu.add(menuItem4);
        menu.add(menuItem5);
        menu.addSeparator();
        menu.add(menuItem6);
        addMouseListener(this);
        addKeyListener(this);
    }

    public void setClipboardContents(String aString) {
        StringSelection stringSelection = new StringSelection(aString);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, this);
    }

    public void actionPerformed(ActionEvent e) {
        // The action command of a MenuItem defaults to its label, so matching the msg labels
        // case-insensitively picks the item.
        if (e.getActionCommand().compareToIgnoreCase(msg.copy) == 0) {
            copy();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.mark) == 0) {
            mark();
        }
    }

    public final void keyPressed(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_INSERT:
                // The modifiers must be exactly Ctrl, so Ctrl+Shift+Insert does not copy.
                switch (e.getModifiers()) {
                    case KeyEvent.CTRL_MASK:
                        copy();
                        break;
                }
                break;

        }
    }

    public final void keyTyped(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1)
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                String tmp = getText();
                if (tmp != null && tmp.length() > 0) {
                    if (getSelectionEnd() > getSelectionStart()) {
                        menuItem3.setEnabled(true);
                    } else {
                        menuItem3.setEnabled(false);
                    }
                    menuItem6.setEnabled(true);
                } else {
                    menuItem3.setEnabled(false);
                    menuItem6.setEnabled(false);
                }
                menu.show(this, e.getX(), e.getY());
            }
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mousePressed(MouseEvent e) {
    }

    public final void mouseReleased(MouseEvent e) {
    }
}
