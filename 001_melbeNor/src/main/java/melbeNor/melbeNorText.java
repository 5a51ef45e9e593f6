/*
 * Runs a console installer that asks six settings on standard input, unpacks data.zip into the
 * chosen install directory, then creates the directories listed in dir.lst and fills placeholders
 * in the files listed in file.lst. installationStarten fixes the order: prompts, unpacking,
 * normalizing the answers, runMkDirs, then runReplace. The static helpers getFile and
 * getFileAsStringA read the two list files and each target file. unzipIt supplies the unpacking
 * and the Tok string replacement used throughout.
 */
package melbeNor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ResourceBundle;

public class melbeNorText
{
	/**
	 * Prompt texts are looked up in this bundle by key, so the wording of each question comes from
	 * xTranslator.
	 */
	ResourceBundle bundle = new xTranslator();
	/**
	 * Overwritten by installationStarten with the entry count of data.zip, or 0 if the archive
	 * cannot be opened.
	 */
	static int fileCount = 800;
	static String osName = System.getProperty("os.name");
	/**
	 * True when os.name contains "Windows"; runReplace uses it to decide whether carriage returns
	 * are stripped.
	 */
	static boolean winInst = osName.indexOf("Windows") >= 0;

	public static void main(String[] args)
	{
		melbeNorText main = new melbeNorText();
		main.runIt();
	}
	
	/**
	 * Any exception from the installation is swallowed here, so the message is printed and the
	 * process exits with status 0 whether or not the steps succeeded.
	 */
	public void runIt()
	{
		try {
 			installationStarten();
		} catch (Exception ex)	{
		}
		System.out.println ("Installation beendet.");
		System.exit(0);
	}

	/**
	 * Every *FieldGet method follows this pattern: print the bundle text for its key, read one
	 * line, return it. A read error prints the trace and returns "". At end of input readLine
	 * gives null, which later Tok calls turn into "".
	 */
	String hostNameFieldGet()
	{
		String hostName = "";
 		try {
			BufferedReader inbuf = new BufferedReader(new InputStreamReader(System.in));
			System.out.println(bundle.getString("INSTALLER_HOSTNAME"));
			hostName = inbuf.readLine();
		}  catch (Exception e) 	{
		    e.printStackTrace();
		}
		return hostName;
	}

	String browserHomeFieldGet()
	{
		String browserHome = "";
 		try {
			BufferedReader inbuf = new BufferedReader(new InputStreamReader(System.in));
			System.out.println(bundle.getString("INSTALLER_BROWSERHOME"));
			browserHome = inbuf.readLine();
		}  catch (Exception e) 	{
		    e.printStackTrace();
		}
		return browserHome;
	}

	String tchatHomeFieldGet()
	{
		String tchatHome = "";
 		try {
			BufferedReader inbuf = new BufferedReader(new InputStreamReader(System.in));
			System.out.println(bundle.getString("INSTALLER_DIR"));
			tchatHome = inbuf.readLine();
		}  catch (Exception e) 	{
		    e.printStackTrace();
		}
		return tchatHome;
	}
	
	String javaHomeFieldGet()
	{
		String javaHome = "";
 		try {
			BufferedReader inbuf = new BufferedReader(new InputStreamReader(System.in));
			System.out.println(bundle.getString("INSTALLER_JAVADIR"));
			javaHome = inbuf.readLine();
		}  catch (Exception e) 	{
		    e.printStackTrace();
		}
		return javaHome;
	}

	String webServerPortFieldGet()
	{
		String webServerPort = "";
 		try {
			BufferedReader inbuf = new BufferedReader(new InputStreamReader(System.in));
			System.out.println(bundle.getString("INSTALLER_WEBSERVER_PORT"));
			webServerPort = inbuf.readLine();
		}  catch (Exception e) 	{
		    e.printStackTrace();
		}
		return webServerPort;
	}

	String chatServerPortFieldGet()
	{
		String chatServerPort = "";
 		try {
			BufferedReader inbuf = new BufferedReader(new InputStreamReader(System.in));
			System.out.println(bundle.getString("INSTALLER_CHATSERVER_PORT"));
			chatServerPort = inbuf.readLine();
		}  catch (Exception e) 	{
		    e.printStackTrace();
		}
		return chatServerPort;
	}

	public void installationStarten() throws Exception
	{
		// The questions appear in this order: host name, web server port, chat server port,
		// browser home, install directory, Java home.
		String hostName				= hostNameFieldGet();
		String webServerPort		= webServerPortFieldGet();
		String chatServerPort		= chatServerPortFieldGet();
		String browserHome			= browserHomeFieldGet();
		String tchatHome			= tchatHomeFieldGet();
		String javaHome				= javaHomeFieldGet();

		fileCount = unzipIt.getEntries("data.zip");

		try {
			// A failed unpack is printed rather than rethrown, so the directory and replacement
			// steps still run.
			unzipIt.unZip(null, "data.zip", tchatHome);
		} catch (Exception ex)	{
			ex.printStackTrace();
		}

		// Removes every backslash and slash, so "//srv/" becomes "srv". An empty result, including
		// a null answer that Tok turns into "", falls back to 127.0.0.1.
		hostName	= unzipIt.Tok(unzipIt.Tok(hostName, "\\", ""), "/", "");
		if (hostName.length() == 0)
			hostName	= "127.0.0.1";
		// Converts to forward slashes and drops one trailing slash, e.g. "C:\tchat\" becomes
		// "C:/tchat". This keeps runMkDirs from building a double slash when it appends "/".
		tchatHome	= unzipIt.Tok(tchatHome, "\\", "/");
		if (tchatHome.endsWith("/"))
			tchatHome = tchatHome.substring(0, tchatHome.length() - 1);
		// The Java home gets the same normalization, while the browser home and both ports are
		// used exactly as typed.
		javaHome	= unzipIt.Tok(javaHome, "\\", "/");
		if (javaHome.endsWith("/"))
			javaHome = javaHome.substring(0, javaHome.length() - 1);
		
		runMkDirs(tchatHome, browserHome, javaHome, hostName, webServerPort, chatServerPort);
		runReplace(tchatHome, browserHome, javaHome, hostName, webServerPort, chatServerPort);		
	}

	/**
	 * Gives the backslash form used for the %WINSTALL(...)% placeholders, e.g. "C:/tchat" becomes
	 * "C:\tchat".
	 */
	private final String winPath(String str)	{
		return unzipIt.Tok(str, "/", "\\");
	}
	
	/**
	 * Each nonblank line of file.lst names a file. Placeholders are replaced first in that name,
	 * so "%INSTALL(TCHAT_HOME)%/conf/x.cfg" points into the install directory, and then in the
	 * file's contents. If file.lst is unreadable, fileA is null and the exception on fileA.length
	 * is printed by the outer handler.
	 */
	private final void runReplace(String tchatHome, String browserHome, String javaHome, String hostName, String webServerPort, String chatServerPort)	 {
		
		String inhalt;
		String[] fileA = getFileAsStringA("file.lst");

		try {
			for (int i = 0; i< fileA.length; i++)	{
			  // A file that cannot be read or written is printed and left; the next one follows.
			  try {
				String tmp = fileA[i];
				tmp = unzipIt.Tok(tmp, "%WINSTALL(TCHAT_HOME)%", winPath(tchatHome));
				tmp = unzipIt.Tok(tmp, "%INSTALL(TCHAT_HOME)%", tchatHome);

				tmp = unzipIt.Tok(tmp, "%WINSTALL(BROWSER_HOME)%", winPath(browserHome));
				tmp = unzipIt.Tok(tmp, "%INSTALL(BROWSER_HOME)%", browserHome);

				tmp = unzipIt.Tok(tmp, "%WINSTALL(JAVA_HOME)%", winPath(javaHome));
				tmp = unzipIt.Tok(tmp, "%INSTALL(JAVA_HOME)%", javaHome);

				tmp = unzipIt.Tok(tmp, "%INSTALL(HOST_NAME)%", hostName);

				tmp = unzipIt.Tok(tmp, "%INSTALL(WEBSERVER_PORT)%", webServerPort);
				tmp = unzipIt.Tok(tmp, "%INSTALL(CHATSERVER_PORT)%", chatServerPort);

				// An unreadable file gives null; it is reported instead of being written back empty.
				inhalt = getFile(tmp);
				if (inhalt == null)
					throw new FileNotFoundException(tmp);

				inhalt = unzipIt.Tok(inhalt, "%WINSTALL(TCHAT_HOME)%", winPath(tchatHome));
				inhalt = unzipIt.Tok(inhalt, "%INSTALL(TCHAT_HOME)%", tchatHome);

				inhalt = unzipIt.Tok(inhalt, "%WINSTALL(BROWSER_HOME)%", winPath(browserHome));
				inhalt = unzipIt.Tok(inhalt, "%INSTALL(BROWSER_HOME)%", browserHome);

				inhalt = unzipIt.Tok(inhalt, "%WINSTALL(JAVA_HOME)%", winPath(javaHome));
				inhalt = unzipIt.Tok(inhalt, "%INSTALL(JAVA_HOME)%", javaHome);

				inhalt = unzipIt.Tok(inhalt, "%INSTALL(HOST_NAME)%", hostName);

				inhalt = unzipIt.Tok(inhalt, "%INSTALL(WEBSERVER_PORT)%", webServerPort);
				inhalt = unzipIt.Tok(inhalt, "%INSTALL(CHATSERVER_PORT)%", chatServerPort);
				// Outside Windows every "\r" is removed, turning CRLF line ends into LF.
				if (!winInst)
					inhalt = unzipIt.Tok(inhalt, "\r", "");
				
				// The file is rewritten in place.
				FileWriter fw = new FileWriter(tmp);
				try {
					fw.write(inhalt);
				} finally {
					fw.close();
				}
			  } catch (Exception ex)	{
				ex.printStackTrace();
			  }
			}

		} catch (Exception ex)	{
			ex.printStackTrace();
		}
	}

	/**
	 * Creates one directory per nonblank line of dir.lst under the install directory. File.mkdir
	 * makes only the last level, so a listed path needs its parent to exist already, from the
	 * archive or an earlier line, e.g. "logs" before "logs/old".
	 */
	private final void runMkDirs(String tchatHome, String browserHome, String javaHome, String hostName, String webServerPort, String chatServerPort)	 {
		
		String[] fileA = getFileAsStringA("dir.lst");

		try {
			for (int i = 0; i< fileA.length; i++)	{
				String tmp = tchatHome + "/" + fileA[i];

				try {
		    	    File f = new File(tmp);
					// Directories that already exist are left as they are.
					if (!f.exists())
						f.mkdir();
				} catch (Exception ex)	{ 
					ex.printStackTrace();
				}
			}

		} catch (Exception ex)	{
			ex.printStackTrace();
		}
	}

	/**
	 * Sizes one byte array by available(), reads into it once and decodes it with the platform
	 * default charset. Any exception, such as a missing file, yields null.
	 */
	static final String getFile(String pFile) throws Exception	{
		try {
			FileInputStream fis = new FileInputStream(pFile);
			byte[] byteA = new byte[fis.available()];
			fis.read(byteA);
			fis.close();
			return new String(byteA);
		} catch (Exception ex)	{
			return null;
		}
	}

	/**
	 * Returns the trimmed nonblank lines in file order, or null if the file cannot be read. The
	 * first pass counts lines to size the array and the second fills it, e.g. "a\n\n  b \n" gives
	 * {"a", "b"}.
	 */
	static final String[] getFileAsStringA(String pFile)
	{
		try {
			String str;
			String result = getFile(pFile);
			if (result == null)
				return null;
			BufferedReader br = new BufferedReader(new StringReader(result));
			int count=0;
			while ((str = br.readLine()) != null)	{
				str = str.trim();
				if (str.length() > 0)
					count++;
			}
			String returnA[] = new String[count];
			int counter = 0;
			br = new BufferedReader(new StringReader(result));
			while ((str = br.readLine()) != null)	{
				str = str.trim();
				if (str.length() > 0)	{
					returnA[counter] = str;
					counter++;
				}
			}
			return returnA;
		} catch (Exception ex)	{
			return null;
		}
	}
	
}
