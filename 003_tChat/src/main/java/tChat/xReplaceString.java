package tChat;

import java.net.URLDecoder;
import java.net.URLEncoder;

/** String helpers used by the server and both clients. */
public class xReplaceString
{
	// Replaces every occurrence of replace in str by replaceBy
	public final String Tok(String str, String replace, String replaceBy)
	{
		String tmpStr = str;
		if (tmpStr == null)
			return "";
		if (replace == null || replace.length() == 0)
			return tmpStr;
		if (replaceBy == null)
			replaceBy = "";
		// The search resumes after the inserted text, so Tok("a", "a", "aa") yields "aa".
		int position = tmpStr.indexOf(replace);
		while (position >= 0)
		{
			tmpStr = tmpStr.substring(0, position) + replaceBy + tmpStr.substring(position + replace.length());
			position = tmpStr.indexOf(replace, position + replaceBy.length());
		}
		return tmpStr;
	}

	// Turns the XML/HTML entities back into their characters, &amp; last
	public final String RestoreEntity(String str)
	{
		String s = Tok(str, "&lt;", "<");
		s = Tok(s, "&gt;", ">");
		s = Tok(s, "&quot;", "\"");
		s = Tok(s, "&apos;", "'");
		return Tok(s, "&amp;", "&");
	}

	// Masks the characters that would start HTML tags or entities, so the text shows as typed
	public final String MkTags(String str)
	{
		String s = Tok(str, "&", "&amp;");
		s = Tok(s, "<", "&lt;");
		s = Tok(s, ">", "&gt;");
		return Tok(s, "\"", "&quot;");
	}

	// Encodes a value for use as an URL parameter
	public final String toHttpParam(String str)
	{
		if (str == null) return "";
		try
		{
			return URLEncoder.encode(str, "UTF-8");
		}
		catch (Exception e)
		{
			return str;
		}
	}

	// Decodes an URL parameter
	public final String fromHttpParam(String str)
	{
		if (str == null) return "";
		try
		{
			return URLDecoder.decode(str, "UTF-8");
		}
		catch (Exception e)
		{
			return str;
		}
	}
}
