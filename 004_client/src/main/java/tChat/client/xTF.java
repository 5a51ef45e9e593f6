package tChat.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

import tChat.msg;

/**
 * Eingabefeld beider Clients mit dem Zwischenablage-Popup wie xJTextArea. Tasten gehen unveraendert
 * an die KeyListener (Enter, Hoch, Runter, Escape), und das Feld arbeitet mit jedem Document, auch
 * mit cmdDoc; Shift+Entf, Shift+Einfg und Strg+Einfg kommen von JTextField selbst.
 */
public class xTF
        extends JTextField
        implements MouseListener, ActionListener {

    public PopupMenu menu = new PopupMenu();
    public MenuItem menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, menuItem6;

    public xTF() {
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
        // Rueckgaengig bleibt wie in xJTextArea gesperrt.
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
    }

    public void mouseClicked(MouseEvent e) {
        // Wie xJTextArea: ein Klick mit genau Taste 3 oeffnet das Menue mit neu berechneten Eintraegen.
        if (e.getClickCount() == 1 && e.getModifiers() == MouseEvent.BUTTON3_MASK) {
            boolean sel = getSelectionEnd() > getSelectionStart();
            menuItem2.setEnabled(sel);
            menuItem3.setEnabled(sel);
            menuItem5.setEnabled(sel);
            menuItem6.setEnabled(getText().length() > 0);
            menuItem4.setEnabled(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor));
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
        if (e.getActionCommand().compareToIgnoreCase(msg.cut) == 0) {
            cut();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.copy) == 0) {
            copy();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.insert) == 0) {
            paste();
        } else if (e.getActionCommand().compareToIgnoreCase(msg.delete) == 0) {
            replaceSelection("");
        } else if (e.getActionCommand().compareToIgnoreCase(msg.mark) == 0) {
            grabFocus();
            selectAll();
        }
    }
}
