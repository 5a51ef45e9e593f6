/*
 * Orders smileys longest shortcut first by subtracting lengths; equals always returns false.
 */
package tChat.server;

import java.util.Comparator;

import tChat.xSmiley;

class smileyComp implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		xSmiley smiley1=(xSmiley)o1;
		xSmiley smiley2=(xSmiley)o2;
		return smiley2.shortcut.length()-smiley1.shortcut.length();
	}

	public final boolean equals(Object o)
	{
		return false;
	}
}
