/*
 * Converts AWT colours to and from text forms: a colour name or #rrggbb hex, plain hex, an RTF
 * colour-table entry, and SVG rgb() notation, plus a parser that turns a name or hex string back
 * into a Color. Float overloads first build a Color from channels in the range 0.0 to 1.0, which
 * the Color constructor requires. Null colours give null for the name and hex forms and an empty
 * string for RTF and SVG.
 */
package tChat.server;

import java.awt.Color;

public class xColors
{
	public static final Color backGround=new Color(212, 214, 220);
	public static final Color foreGround=new Color(255, 0, 0);
	public static final Color border=new Color(255, 0, 0);
	public static final Color treeBackGround=new Color(255, 255, 255);
	public static final Color infoBackGround=new Color(217, 219, 220);

	/**
	 * Channels outside 0.0 to 1.0 make the Color constructor throw IllegalArgumentException.
	 */
	public static final String getColorString(float red, float green, float blue)
	{
		return getColorString(new Color(red, green, blue));
	}

	public static final String getColorStringRGB(float red, float green, float blue)
	{
		return getColorStringRGB(new Color(red, green, blue));
	}

	public static final String getColorStringRTF(float red, float green, float blue)
	{
		return getColorStringRTF(new Color(red, green, blue));
	}

	/**
	 * Each channel is scaled by 255 and truncated, so 0.5 becomes 127 and only 1.0 reaches 255.
	 */
	public static final String getColorStringSVG(float red, float green, float blue)
	{
		StringBuffer sb=new StringBuffer();
		sb.append("rgb(");
		sb.append((int)(red*255));
		sb.append(",");
		sb.append((int)(green*255));
		sb.append(",");
		sb.append((int)(blue*255));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Values are written as given, with no range check.
	 */
	public static final String getColorStringSVG(int red, int green, int blue)
	{
		StringBuffer sb=new StringBuffer();
		sb.append("rgb(");
		sb.append(red);
		sb.append(",");
		sb.append(green);
		sb.append(",");
		sb.append(blue);
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Eleven standard colours are returned by name when the RGB values match exactly; anything
	 * else becomes lowercase hex padded to two digits per channel, e.g. (10, 200, 5) gives
	 * #0ac805. Alpha is ignored, and darkGray and lightGray come out as hex even though mkColor
	 * accepts those names.
	 */
	public static final String getColorString(Color c)
	{
		if(c!=null)
		{
			int r=c.getRed();
			int g=c.getGreen();
			int b=c.getBlue();
			if(Color.white.getRed()==r && Color.white.getGreen()==g && Color.white.getBlue()==b)
			{
				return "white";
			}
			if(Color.black.getRed()==r && Color.black.getGreen()==g && Color.black.getBlue()==b)
			{
				return "black";
			}
			if(Color.blue.getRed()==r && Color.blue.getGreen()==g && Color.blue.getBlue()==b)
			{
				return "blue";
			}
			if(Color.cyan.getRed()==r && Color.cyan.getGreen()==g && Color.cyan.getBlue()==b)
			{
				return "cyan";
			}
			if(Color.gray.getRed()==r && Color.gray.getGreen()==g && Color.gray.getBlue()==b)
			{
				return "gray";
			}
			if(Color.green.getRed()==r && Color.green.getGreen()==g && Color.green.getBlue()==b)
			{
				return "green";
			}
			if(Color.magenta.getRed()==r && Color.magenta.getGreen()==g && Color.magenta.getBlue()==b)
			{
				return "magenta";
			}
			if(Color.orange.getRed()==r && Color.orange.getGreen()==g && Color.orange.getBlue()==b)
			{
				return "orange";
			}
			if(Color.pink.getRed()==r && Color.pink.getGreen()==g && Color.pink.getBlue()==b)
			{
				return "pink";
			}
			if(Color.red.getRed()==r && Color.red.getGreen()==g && Color.red.getBlue()==b)
			{
				return "red";
			}
			if(Color.yellow.getRed()==r && Color.yellow.getGreen()==g && Color.yellow.getBlue()==b)
			{
				return "yellow";
			}
			String sr=Integer.toHexString(r);
			String sg=Integer.toHexString(g);
			String sb=Integer.toHexString(b);
			while(sr.length()<2) sr="0"+sr;
		    while(sg.length()<2) sg="0"+sg;
		    while(sb.length()<2) sb="0"+sb;
			return "#"+sr+sg+sb;
		}
		return null;
	}

	/**
	 * Always hex, never a name, e.g. pure red gives #ff0000.
	 */
	public static final String getColorStringRGB(Color c)
	{
		if(c!=null)
		{
			int r=c.getRed();
			int g=c.getGreen();
			int b=c.getBlue();
			String sr=Integer.toHexString(r);
			String sg=Integer.toHexString(g);
			String sb=Integer.toHexString(b);
			while(sr.length()<2) sr="0"+sr;
		    while(sg.length()<2) sg="0"+sg;
		    while(sb.length()<2) sb="0"+sb;
			return "#"+sr+sg+sb;
		}
		return null;
	}

	/**
	 * Yields a colour-table entry without its trailing semicolon, e.g. \red255\green0\blue0 for
	 * pure red.
	 */
	public static final String getColorStringRTF(Color c)
	{
		if(c!=null)
		{
			StringBuffer sbf=new StringBuffer();
			sbf.append("\\red").append(c.getRed());
			sbf.append("\\green").append(c.getGreen());
			sbf.append("\\blue").append(c.getBlue());
			return sbf.toString();
		}
		return "";
	}

	public static final String getColorStringSVG(Color c)
	{
		if(c!=null)
		{
			int r=c.getRed();
			int g=c.getGreen();
			int b=c.getBlue();
			StringBuffer sb=new StringBuffer();
			sb.append("rgb(");
			sb.append(r);
			sb.append(",");
			sb.append(g);
			sb.append(",");
			sb.append(b);
			sb.append(")");
			return sb.toString();
		}
		return "";
	}

	/**
	 * Names are matched ignoring case; anything else is read as hex.
	 */
	public static final Color mkColor(String colorString)
	{
		if(colorString==null) return null;
		if(colorString.compareToIgnoreCase("white")==0)
		{
			return Color.white;
		}
		else
		if(colorString.compareToIgnoreCase("black")==0)
		{
			return Color.black;
		}
		else
		if(colorString.compareToIgnoreCase("blue")==0)
		{
			return Color.blue;
		}
		else
		if(colorString.compareToIgnoreCase("cyan")==0)
		{
			return Color.cyan;
		}
		else
		if(colorString.compareToIgnoreCase("darkGray")==0)
		{
			return Color.darkGray;
		}
		else
		if(colorString.compareToIgnoreCase("gray")==0)
		{
			return Color.gray;
		}
		else
		if(colorString.compareToIgnoreCase("green")==0)
		{
			return Color.green;
		}
		else
		if(colorString.compareToIgnoreCase("lightGray")==0)
		{
			return Color.lightGray;
		}
		else
		if(colorString.compareToIgnoreCase("magenta")==0)
		{
			return Color.magenta;
		}
		else
		if(colorString.compareToIgnoreCase("orange")==0)
		{
			return Color.orange;
		}
		else
		if(colorString.compareToIgnoreCase("pink")==0)
		{
			return Color.pink;
		}
		else
		if(colorString.compareToIgnoreCase("red")==0)
		{
			return Color.red;
		}
		else
		if(colorString.compareToIgnoreCase("yellow")==0)
		{
			return Color.yellow;
		}
		else
		{
			// A seven-character string loses its first character whatever it is, so #ff8000
			// becomes ff8000 and then (255, 128, 0); other lengths return null, and non-hex digits
			// make Integer.parseInt throw NumberFormatException.
			if(colorString.length()==7) colorString=colorString.substring(1);
			if(colorString.length()==6)
			{
				String sr=colorString.substring(0,2);
				String sg=colorString.substring(2,4);
				String sb=colorString.substring(4,6);
				int r=Integer.parseInt(sr,16);
				int g=Integer.parseInt(sg,16);
				int b=Integer.parseInt(sb,16);
				return new Color(r, g, b);
			}
		}
		return null;
	}
}
