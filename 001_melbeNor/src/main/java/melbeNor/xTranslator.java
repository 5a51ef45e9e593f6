/*
 * German UI strings stored as a ListResourceBundle table of key/value pairs, which melbeNor_2
 * reads through getString. Besides labels and button texts, it holds the path of the background
 * image and the Windows default browser path.
 */
package melbeNor;

import java.util.ListResourceBundle;

public class xTranslator extends ListResourceBundle
{

    /**
     * ListResourceBundle builds its key lookup from this array, so each key must appear only once.
     */
    public Object[][] getContents()
	{
    	return(contents);
        }

  //
  // Strings
  //
	static final Object[][] contents=
	{

      {"INSTALLER_GIF","melbeNor.gif"},
      {"INSTALLER_START", "Starten"},
    {"INSTALLER_QUIT", "Beenden"},

    {"INSTALLER_HOSTNAME", "Bitte geben den Namen Ihres Servers an (oder IP):" },
    {"INSTALLER_BROWSERHOME", "Bitte geben den Pfad auf Ihren Browser an:" },
    {"INSTALLER_DIR", "Bitte geben Sie das Installationsverzeichnis für tChat an:" },
    {"INSTALLER_JAVADIR", "Bitte geben Sie das Verzeichnis an, in dem das Java-" +
   " SDK installiert ist:"}  ,



    {"INSTALLER_EXPLORER_WIN_DEF","c:/Programme/Internet Explorer/iexplore.exe"},
    {"INSTALLER_ENDS","Installation abgeschlossen !"},

    {"INSTALLER_WEBSERVER_PORT","Bitte geben Sie den Port fuer den Webserver an:"},
    {"INSTALLER_CHATSERVER_PORT","Bitte geben Sie den Port fuer den Chatserver an:"}
};

}
