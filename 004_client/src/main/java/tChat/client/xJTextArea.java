/*
 * Text area with its own right-click popup menu and keyboard shortcuts for cut, copy, paste,
 * delete and select-all, all working through the system clipboard. init() builds the menu and
 * registers the component as listener for its items, mouse and keys. mouseClicked enables the
 * items from the current selection, text and clipboard before showing the menu. actionPerformed
 * then routes a chosen item to copy(), cut(), insert(), del() or mark() by its label. The first
 * item calls back(), which does nothing, and it starts disabled.
 */
package tChat.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextArea;

import tChat.msg;
import tChat.xReplaceString;

public class xJTextArea
        extends JTextArea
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

    public xJTextArea() {
        init();
    }

    /**
     * Overrides JTextComponent.copy(); with an empty selection (end equal to start) the clipboard
     * is left as it was.
     */
    public void copy() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (end > start) {
            String tmp = getText();
            // getText() holds the document's characters, so the selection offsets fit it as it
            // is, two-character line breaks too; only the copied range then goes through Tok, so
            // both two-character break forms reach the clipboard as "\n".
            tmp = tmp.substring(start, end);
            tmp = rpl.Tok(tmp, "\n\r", "\n");
            tmp = rpl.Tok(tmp, "\r\n", "\n");
            setClipboardContents(tmp);
        }
    }

    /**
     * Puts the raw selected range on the clipboard, without copy()'s line-break rewriting, then
     * rebuilds the text without it and leaves the caret where the selection began. For "hello
     * world" with 6..11 selected, the clipboard gets "world", the text becomes "hello " and the
     * caret sits at 6.
     */
    public void cut() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (end > start) {
            String tmp = getText();
            setClipboardContents(tmp.substring(start, end));
            tmp = tmp.substring(0, start) + tmp.substring(end);
            setText(tmp);
            setSelectionStart(start);
            setSelectionEnd(start);
        }
    }

    public void mark() {
        String tmp = getText();
        if (tmp != null && tmp.length() > 0) {
            // Focus is taken first so that the whole-text selection is shown.
            grabFocus();
            setSelectionStart(0);
            setSelectionEnd(tmp.length());
        }
    }

    public void insert() {
        String clipstr = getClipboardContents();
        if (clipstr != null && clipstr.length() > 0) {
            // replaceSelection overwrites the selection if there is one; otherwise it inserts at
            // the caret.
            replaceSelection(clipstr);
        }
    }

    /**
     * Works like cut() but leaves the clipboard untouched; any exception while rebuilding the text
     * is swallowed.
     */
    public void del() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (end > start) {
            try {
                String tmp = getText();
                if (tmp != null && tmp.length() > 0) {
                    tmp = tmp.substring(0, start) + tmp.substring(end);
                    setText(tmp);
                    setSelectionStart(start);
                    setSelectionEnd(start);
                }
            } catch (Exception ex) {
            }
        }
    }

    public void init() {
        menuItem1 = new MenuItem(msg.back);
        menuItem2 = new MenuItem(msg.cut);
        menuItem3 = new MenuItem(msg.copy);
        menuItem4 = new MenuItem(msg.insert);
        menuItem5 = new MenuItem(msg.delete);
        menuItem6 = new MenuItem(msg.mark);
        menuItem1.addActionListener(this);
        menuItem2.addActionListener(this);
        menuItem3.addActionListener(this);
        menuItem4.addActionListener(this);
        menuItem5.addActionListener(this);
        menuItem6.addActionListener(this);
        // The back item stays disabled; mouseClicked never enables it.
        menuItem1.setEnabled(false);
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

    public String getClipboardContents() {
        // Starts as an empty string, so callers get "" rather than null when the clipboard holds
        // no text or reading it fails.
        String result = "";
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable contents = clipboard.getContents(null);
        boolean hasTransferableText
                = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);

        if (hasTransferableText) {
            try {
                result = (String) contents.getTransferData(DataFlavor.stringFlavor);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public final void keyPressed(KeyEvent e) {
    }

    public final void keyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_DELETE:
                // getModifiers must equal the mask exactly, so Shift+Delete cuts but
                // Ctrl+Shift+Delete does nothing; likewise Shift+Insert pastes and Ctrl+Insert
                // copies.
                switch (e.getModifiers()) {
                    case KeyEvent.SHIFT_MASK:
                        cut();
                        break;
                }
                break;
            case KeyEvent.VK_INSERT:
                switch (e.getModifiers()) {
                    case KeyEvent.SHIFT_MASK:
                        insert();
                        break;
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
                    // Cut, copy and delete need a non-empty selection; select-all needs only some
                    // text.
                    if (getSelectionEnd() > getSelectionStart()) {
                        menuItem2.setEnabled(true);
                        menuItem3.setEnabled(true);
                        menuItem5.setEnabled(true);
                    } else {
                        menuItem2.setEnabled(false);
                        menuItem3.setEnabled(false);
                        menuItem5.setEnabled(false);
                    }
                    menuItem6.setEnabled(true);
                } else {
                    menuItem2.setEnabled(false);
                    menuItem3.setEnabled(false);
                    menuItem5.setEnabled(false);
                    menuItem6.setEnabled(false);
                }
                // Paste is offered only if the clipboard holds non-empty text, since
                // getClipboardContents returns "" otherwise.
                String clipstr = getClipboardContents();
                if (clipstr != null && clipstr.length() > 0) {
                    menuItem4.setEnabled(true);
                } else {
                    menuItem4.setEnabled(false);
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

    public void actionPerformed(ActionEvent e) {
        // Items are told apart by action command, which for a MenuItem defaults to its label, so
        // the msg labels must be distinct; the comparison ignores case.
        if (e.getActionCommand().compareToIgnoreCase(msg.back) == 0) {
            back();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.cut) == 0) {
            cut();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.copy) == 0) {
            copy();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.insert) == 0) {
            insert();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.delete) == 0) {
            del();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.mark) == 0) {
            mark();
        }
    }
}
