package tChat.client;

import javax.swing.JTextPane;

import tChat.xReplaceString;

public class urlReloader extends Thread  {
	JTextPane xHtmlPane=null;
	String xHtmlStr=null;
	boolean quit=false;
	public volatile boolean quit2=false;
	tCWMain xMH=null;
	tCW xRH=null;


	public urlReloader(JTextPane xHtmlPane,String xHtmlStr,tCWMain xMH,tCW xRH) {
		this.xHtmlPane=xHtmlPane;
		this.xHtmlStr=xHtmlStr;
		this.xMH=xMH;
		this.xRH=xRH;
		start();
	}


	// Wertet einen Refresh im HTML aus und laedt die Seite nach
	public void run() {
		// Each pass handles one loaded page. Only a completed reload clears quit, so a page
		// without a usable refresh ends the thread.
		while (!quit)
		{
			quit=true;
			try {

			// A match at index 0 is not used, because p must be greater than 0.
			int p=xHtmlStr.toLowerCase().indexOf("refresh");
			if (p>0)
			{
				// Nun die <> suchen
				int v=xHtmlStr.lastIndexOf("<",p);
				int a=xHtmlStr.indexOf(">",p);
				if (v>0 && a>0 && a>v)	{
					// Nun den Text holen
					String rem=xHtmlStr.substring(v+1,a);
					xReplaceString x= new xReplaceString();
					// Nun alle " durch ' ersetzen und Leerzeichen entfernen
					rem=x.Tok(x.Tok(rem,"\"","'")," ","");
					// nun steht in rem dann zB der String content=....
					// Zuerst mal alles ab content abschneiden
					p=rem.indexOf("content");
					if (p>0)
						rem=rem.substring(p);
					// Nun sollte rem zb 0;URL ='....' beinhalten
					p=rem.indexOf("'");
					if (p>0)
					{
						int p2=rem.indexOf("'",p+1);
						if (p2>0)
						{
							rem=rem.substring(p+1,p2);
							if (rem!=null)
							{
								p2=rem.indexOf(";");
								if (p2>0)
								{
									int ref=Integer.parseInt(rem.substring(0,p2).trim());
									// substring(4) drops four characters, e.g. "URL=". For
									// content='5;URL=next.html', ref is 5 and turl is "next.html".
									String turl=rem.substring(p2+1).trim().substring(4);

									if (ref>0 && turl!=null && turl.length()>0)
									{
										// Nun ref warten
										sleep(ref*1000);
										// quit2 is checked only after the wait, so setting it
										// stops the next load but not the sleep.
										if (!quit2) {
											xHtmlStr=xMH.getUrl(turl);

											// Placeholders are replaced by the room when one was
											// given, otherwise by the main window.
											if (xRH!=null)
												xHtmlPane.setText(xRH.replaceVaris(xHtmlStr));
											else
												xHtmlPane.setText(xMH.replaceVaris(xHtmlStr));
											quit=false;
										}
									}
								}
							}
						}
					}
				}
			}

			}
			catch (Exception e) {}

		}
	}
}
