package tChat.client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.JApplet;

import tChat.msg;

/**
 * Applet that opens the chat window at once, or shows an image button that opens it on release.
 */
public class tChat_2 extends JApplet implements MouseListener {
	String port,server,buttonpic,mode;
	public String colorscheme=null; // Applet-Parameter "colorscheme"
	public String rooms=null;		// Applet-Parameter "rooms"
	Image img,gray;
	Color bgCol= new Color(240,240,240);
	public tCWMain xC=null;
	boolean buttonMode=false;

	public void init()	{
		System.out.println(msg.chatName+" - (C) "+msg.chatSeller+" 2004 - Version "+msg.versionString);
		 addMouseListener(this);
		getContentPane().addMouseListener(this);
		setBackground(bgCol);
	}

	
	
	public void paint(Graphics g)
	{
		// Five one-pixel frames, each with its own colours for the top/left and bottom/right
		// edges, form the bevel. The fill then covers everything from 5 pixels in.
		if (buttonMode) {
			int h=getHeight();
			int w=getWidth();
			g.setColor(new Color(250,250,250));
			g.drawLine(0,0,w-1,0);
			g.drawLine(0,0,0,h-1);
			g.setColor(new Color(0,0,0));
			g.drawLine(0,h-1,w-1,h-1);
			g.drawLine(w-1,0,w-1,h-1);
			g.setColor(new Color(200,200,200));
			g.drawLine(1,1,w-2,1);
			g.drawLine(1,1,1,h-2);
			g.setColor(new Color(50,50,50));
			g.drawLine(1,h-2,w-2,h-2);
			g.drawLine(w-2,1,w-2,h-2);
			g.setColor(new Color(150,150,150));
			g.drawLine(2,2,w-3,2);
			g.drawLine(2,2,2,h-3);
			g.setColor(new Color(100,100,100));
			g.drawLine(2,h-3,w-3,h-3);
			g.drawLine(w-3,2,w-3,h-3);
			g.setColor(new Color(100,100,100));
			g.drawLine(3,3,w-4,3);
			g.drawLine(3,3,3,h-4);
			g.setColor(new Color(150,150,150));
			g.drawLine(3, h-4, w-4, h-4);
			g.drawLine(w-4, 3, w-4, h-4);
			g.setColor(new Color(50,50,50));
			g.drawLine(4,4,w-5,4);
			g.drawLine(4,4,4,h-5);
			g.setColor(new Color(200,200,200));
			g.drawLine(4, h-5, w-5, h-5);
			g.drawLine(w-5, 4, w-5, h-5);
			g.setColor(bgCol);
			g.fillRect(5,5,w-10,h-10);

			try	{
				if (img!=null) {
					int ih=img.getHeight(null);
					int iw=img.getWidth(null);
					// The sizes are -1 until the image has loaded. With the applet as observer, it
					// repaints once loading finishes.
					g.drawImage(img,(w-iw)/2,(h-ih)/2,this);
				}
			}
			catch (Exception e) {}
		}
	}

	// Dadurch wird bei paint bei jedem Update nicht geloescht
	public void update(Graphics g) {paint(g);}

	public void start()	{
		port= getParameter("port");
		server= getParameter("server");
		mode=getParameter("mode");
		rooms=getParameter("rooms");
		colorscheme=getParameter("colorscheme");
		buttonpic=getParameter("buttonpic");

		// Without port and server, nothing is opened and no button is shown.
		if (port==null && server==null)
			return;

		try	{
			// Ohne mode oder bei "direct" sofort oeffnen, sonst einen Button zeigen
			if (mode==null || mode.length()==0 || mode.compareToIgnoreCase("direct")==0)
				openMain();
			else {
				buttonMode=true;
				// buttonpic must be an absolute URL. A missing or relative one throws here,
				// leaving only the frame drawn.
				img = getImage(new URL(buttonpic));
				// Graue Version des Buttonbildes fuer den gedrueckten Zustand
				GrayFilter f = new GrayFilter();
				ImageProducer p = new FilteredImageSource(img.getSource(),f);
				gray = createImage(p);
				repaint();
			}
		}
		catch (Exception e) {}
	}
	public void stop() {
		try	{
			// If no window was ever opened, xC is null and the exception is swallowed. The closed
			// window is let go, so the next start() connects again.
			xC.soc.close();
			xC = null;
		}
		catch (Exception e) {}
	}


	/**
	 * A second call brings the existing window forward instead of opening another connection. If
	 * the port does not parse, xC stays null and the next click tries again.
	 */
	void openMain() {
		if (xC==null) {
			try	{
				xC = new tCWMain(server,Integer.parseInt(port),this);
			}
			catch (Exception e) {}
		}
		else {
			xC.show();
			xC.toFront();
		}
	}


	public void mouseClicked(MouseEvent e) {}
	public final void mouseEntered(MouseEvent e) {}
	public final void mouseExited(MouseEvent e) {}
	// Wird bei PanelClick aufgerufen und zeichnet den grauen Button
	public final void mousePressed(MouseEvent e) {
		if (buttonMode && gray != null)
		{
			// Draws the gray image on a cleared area without the bevel. The release repaints the
			// normal button. Without a button picture there is no gray image and the frame stays.
			Graphics g=getGraphics();
			int h=getHeight();
			int w=getWidth();
			g.clearRect(0,0,w,h);

			int ih=gray.getHeight(null);
			int iw=gray.getWidth(null);
			g.drawImage(gray,(w-iw)/2,(h-ih)/2,this);
		}
	}


	public final void mouseReleased(MouseEvent e) {
		if (buttonMode)
		{
			// The normal button is restored before the window opens.
			update(getGraphics());
			openMain();
		}
	}

}
