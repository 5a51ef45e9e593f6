/*
 * Passes the action command of a font-style menu event to tCWMain.setFontStyle and ignores any
 * exception.
 */
package tChat.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Schriftstilliestener für tC
 */

class MFSL implements ActionListener
{

	tCWMain xT;

	MFSL(tCWMain xT)
	{
		this.xT = xT;
	}

	public final void actionPerformed(ActionEvent event)
	{
		try
		{
			xT.setFontStyle(event.getActionCommand());
		}
		catch (Exception e)
		{
		}
	}
}
