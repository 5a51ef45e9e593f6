/*
 * Loads smiley icons on a thread that the constructor starts, fetching each one from its image
 * URL; a failed entry only prints an error. It then stores the smileys and their HTML on the
 * window and makes each room in win.rooms rebuild its styles, buttons and smiley pane.
 */
package tChat.client;

import java.net.URL;

import javax.swing.ImageIcon;

import tChat.xSmiley;

public class smileyLoader extends Thread  {
	Object[] obj=null;
	tCWMain win=null;

	public smileyLoader(Object[] obj,tCWMain win) {
		this.obj=obj;
		this.win=win;
		start();
	}


	// Laedt die Smileys nach !!!!!!!
	public void run() {
		int count=obj.length;
		xSmiley[] s=new xSmiley[count];
		for (int q=0;q<count;q++)	{
			s[q]=(xSmiley)obj[q];
			try
			{
				URL url=new URL(s[q].image);
				if (url!=null)
					s[q].icon=new ImageIcon(url);
			}
			catch (Exception e) {
				System.out.println("Error loading smiley !");
			}


		}

		win.smileys=s;
		win.smileyHTML= win.createSmileyHTML();
		win.smileysLoaded= true;
		for (int q=0;q<win.rooms.size();q++) {
			try {
				tCW r=(tCW)win.rooms.get(q);
				r.setSmileyStyles();
				r.createButtonHTML();
				r.setButtons();
				r.xHTML4.setText(win.smileyHTML);
			}
			catch (Exception e) {}
		}
	}
}
