/*
 * Unpacks a zip archive into a target directory and provides the path and string helpers the
 * installer uses. unZip normalizes the target with Tok and creates it with createDir. It then
 * streams each entry through one buffer, using isInsideDir to keep writes under the target and
 * createDir again for each entry's parent folders. getEntries counts entries without extracting.
 */
package melbeNor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class unzipIt {

	/**
	 * Returns the number of entries, or 0 when the archive is missing or unreadable.
	 */
	static final int getEntries(String file)	{
		int retVal = 0;
		try {
			ZipFile zip = new ZipFile(new File(file));
			retVal = zip.size();
			zip.close();
		} catch (Exception ex) {
		}
		return retVal;
	}


	/**
	 * A null mainNutzer, as the installer passes, turns off progress calls. Open and write
	 * failures propagate to the caller, and the entry stream is closed in the finally block once
	 * the loop has begun.
	 */
	public static void unZip(melbeNor_2 mainNutzer, String file, String ZielPfadIn) throws IOException, FileNotFoundException	{


	    FileInputStream fis = new FileInputStream(file);
	    ZipInputStream zis = new ZipInputStream(fis);
	    int size;
	    int bufCount = 10000;
		int leiste = 0;

	    byte[] buffer = new byte[bufCount];
	    ZipEntry ze = null;

		// Backslashes become slashes and one trailing slash is dropped, so zPfad ends in "/".
		String ZielPfad = Tok(ZielPfadIn, "\\", "/");
		if (ZielPfad.endsWith("/"))
			ZielPfad = ZielPfad.substring(0, ZielPfad.length() - 1);
		createDir(ZielPfad);
		String zPfad = ZielPfad + "/";

	    try {
	    while ((ze = zis.getNextEntry()) != null) {

			// mainNutzer.rp is called on entries 0, 5, 10 and so on, with the running entry count.
			if (mainNutzer != null) {
				if ((leiste % 5) == 0)
					mainNutzer.rp(leiste);
				leiste++;
			}

			// Empty names are skipped; a one-character name such as "a" is a file, while a bare "/"
			// is a directory entry and writes nothing.
			if (ze.getName().length() > 0)	{
				String name = Tok(ze.getName(), "\\", "/");
				// Names that resolve outside the target, such as "../x", are skipped without
				// writing anything.
				if (!isInsideDir(zPfad, zPfad + name))
					continue;
				// Parent folders come first, so "conf/sub/x.cfg" creates zPfad + "conf/sub".
				if (name.lastIndexOf("/") > 0)
					createDir(zPfad + name.substring(0, name.lastIndexOf("/")));
				if (!name.endsWith("/")) {
			        FileOutputStream fout = new FileOutputStream(zPfad + name);
 		    	    BufferedOutputStream bufout = new BufferedOutputStream(fout, bufCount);
					try {
					// ZipInputStream.read returns -1 at the end of the current entry, not of the
					// whole archive, so this loop copies exactly one entry.
					while ((size = zis.read(buffer, 0, bufCount)) != -1)
		        		bufout.write(buffer, 0, size);
		     		bufout.flush();
					} finally {
 		    	    bufout.close();
					}
				}
			}
		}
	    } finally {
	    zis.close();
	    }
	}

	// Tells whether path lies inside the directory base once both are resolved
	private static boolean isInsideDir(String base, String path) throws IOException	{
		String basePath = new File(base).getCanonicalPath();
		String filePath = new File(path).getCanonicalPath();
		// The added separator keeps a sibling such as "/opt/tchat2" from matching the base
		// "/opt/tchat". The base itself also counts as inside.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	// Replaces every occurrence of replace in str by replaceBy
	public static final String Tok (String str, String replace, String replaceBy)	{
		// A null str gives "", a null replace returns str unchanged, and a null replaceBy deletes
		// the matches.
		String tmpStr = str;
		if (tmpStr == null)
			return "";
		if (replace == null)
			return tmpStr;
		if (replaceBy == null)
			replaceBy = "";
		int position = tmpStr.indexOf(replace);
		while (position >= 0)	{
			tmpStr = tmpStr.substring(0, position) + replaceBy + tmpStr.substring(position + replace.length());
			// The search resumes after the inserted text, so a replacement containing the search
			// string is not matched again: Tok("aa", "a", "aa") gives "aaaa".
			position = tmpStr.indexOf(replace, position + replaceBy.length());
		}
		return tmpStr;
	}

	// Creates every missing directory along the given path
	public static final void createDir(String pStr)
	{
		// A leading "/" is kept as the head of absolute paths. Otherwise everything up to a ":"
		// becomes the head, so "C:/a/b" yields head "C:/" and rest "a/b".
		String rest = pStr;
		String head = "";
		if (rest.indexOf("/") == 0)	{
			head = "/";
			rest = rest.substring(1);
		} else {
			if (rest.indexOf(":") >= 0) {
				head = rest.substring(0, rest.indexOf(":")+1) + "/";
			}
			rest = rest.substring(rest.indexOf(":") + 1);
			if (rest.startsWith("/"))
				rest = rest.substring(1);
		}
		// Components are appended one at a time and each is made if missing, e.g. "C:/a" then
		// "C:/a/b". A single component is made directly.
		if (rest.indexOf("/") > 0)	{
			StringTokenizer tok = new StringTokenizer(rest, "/");
			String curr = "";
			while (tok.hasMoreTokens())	{
				String currentToken = tok.nextToken();
				if (curr.length() > 0)
					curr += "/" + currentToken;
				else
					curr = head + currentToken;
		        File file = new File(curr);
				if (!file.exists())
					file.mkdir();
			}
		} else {
	        File file = new File(head + rest);
			if (!file.exists())
				file.mkdir();
		}
	}

}
