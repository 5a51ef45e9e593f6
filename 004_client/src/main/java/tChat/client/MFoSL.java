/*
 * Parses the action command as an integer font size for tCWMain.setFontSize; a non-numeric command
 * is silently ignored.
 */
package tChat.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Schriftgrößenlistener für tC
 */

class MFoSL implements ActionListener
{

	tCWMain xT;

	MFoSL(tCWMain xT)
	{
		this.xT = xT;
	}

	public final void actionPerformed(ActionEvent event)
	{
		try
		{
			xT.setFontSize(Integer.parseInt(event.getActionCommand()));
		}
		catch (Exception e)
		{
		}
	}
}
