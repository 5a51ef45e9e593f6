/*
 * Passes the action command of a font-family menu event to tCWMain.setFontFamily and ignores any
 * exception.
 */
package tChat.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Schriftartlistener für tC
 */

class MFFL implements ActionListener
{

	tCWMain xT;

	MFFL(tCWMain xT)
	{
		this.xT = xT;
	}

	public final void actionPerformed(ActionEvent event)
	{
		try
		{
			xT.setFontFamily(event.getActionCommand());
		}
		catch (Exception e)
		{
		}
	}
}
