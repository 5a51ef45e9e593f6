package tChat.server;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import tChat.xReplaceString;

/** Class containing the server properties. */

public class xServerProps {


    /** Port number of the server, default: 8000. */
    public int port = 8000;
    /** Delay between each cleaning activity in millisec, default: 10000 (each 10 secs). */
    public int cleaningIntervall = 10000;
    /** Delay between each logfile writing activity in millisec, default: 1000 (each sec). */
    public int logWriteIntervall = 1000;
    /** Name of the directory, where the server saves the the logfiles. */
    public String logCommandsDir = "/";
    /** Maximum of members in an custom room, default: 25. */
    public int maxMembers = 25;
    /** Maximum number of new rooms, default: 2. */
    public int maxNewRooms = 2;
    /** Flooding support : delay of each message in millisec,(0 = no delay), default: 500. */
    public int messageSleepTime = 500;
    /** Determines how often a client is allowed to send a message to fast, default: 10.
    */
    public int maxFloodingAttempts = 10;
    /** Startup command executed by the server on startup. */
    public String startUpCommand = "";
    /** Enabling comand logging to logfiles  ( true : yes ) */
    public boolean logCommands = false;
    /** Enabling connection logging to logfiles  ( true : yes ) */
    public boolean logConnects = true;
    /** Enabling banns logging to logfiles  ( true : yes ) */
    public boolean logBanns = true;
    /** Enabling kicks logging to logfiles  ( true : yes ) */
    public boolean logKicks = true;
    /** Enabling room entry logging to logfiles  ( true : yes ) */
    public boolean logRoomEntry = true;
    /** Enabling messages logging to logfiles  ( true : yes ) */
    public boolean logMessages = true;
    /** Enabling room text logging to logfiles  ( true : yes ) */
    public boolean logRoomText = true;
    /** Enabling room creation logging to logfiles  ( true : yes ) */
    public boolean logRoomCreation = true;
    /** Enabling private access logging to logfiles  ( true : yes ) */
    public boolean logPrivateAccess = true;
    /** Set the ZIP mode for compressing the sent data, default: 1.
     */
    public int zipMode = 1;
    /** Minimum size of a message (in bytes) to be compressed on sending to the client, default: 200.
     */
    public int minZipSize = 200;
     static xXMLSupport xXMLS = new xXMLSupport();
     static xReplaceString rpl = new xReplaceString();

    /** constructor. Reads the server properties from the xml file server.xml and saves
    * them. */

    public xServerProps () {

        Document doc = null;
        org.w3c.dom.Node node = null;
        // server.xml is looked up in the directory given by the tchat.home system property
        String tchatHome = System.getProperty("tchat.home");
        if (tchatHome == null) {
            tchatHome = "";
        }
        else {
            if (tchatHome.length() > 0) tchatHome = rpl.Tok(tchatHome, "\\", "/");
            if (!tchatHome.endsWith("/")) tchatHome += "/";
        }

        doc = xServerProps.xXMLS.getXMLFileDocumentStrpWS(tchatHome + "server.xml");
        node = xServerProps.xXMLS.getChildByName ( doc, "props" );

        try {
            port = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "port" ) );
            maxMembers = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "max-members" ) );
            maxNewRooms = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "max-new-rooms" ) );
            cleaningIntervall = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "cleaning-intervall" ) );

            logCommandsDir = xServerProps.rpl.RestoreEntity(xServerProps.xXMLS.getChildTextByName ( node, "log-commands-dir" ));

            messageSleepTime = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "message-sleep-time" ) );
            maxFloodingAttempts = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "max-flooding-attempts" ) );
            logWriteIntervall   = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "log-write-intervall" ) );

            logCommands     = xServerProps.xXMLS.getChildBooleanByName ( node, "log-commands" );
            logConnects     = xServerProps.xXMLS.getChildBooleanByName ( node, "log-connects" );
            logBanns        = xServerProps.xXMLS.getChildBooleanByName ( node, "log-banns" );
            logKicks        = xServerProps.xXMLS.getChildBooleanByName ( node, "log-kicks" );
            logRoomEntry    = xServerProps.xXMLS.getChildBooleanByName ( node, "log-room-entry" );
            logMessages = xServerProps.xXMLS.getChildBooleanByName ( node, "log-messages" );
            logRoomText     = xServerProps.xXMLS.getChildBooleanByName ( node, "log-room-text" );
            logRoomCreation = xServerProps.xXMLS.getChildBooleanByName ( node, "log-room-creation" );
            logPrivateAccess = xServerProps.xXMLS.getChildBooleanByName ( node, "log-private-access" );

            zipMode = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "zip-mode" ) );
            minZipSize = Integer.parseInt ( xServerProps.xXMLS.getChildTextByName ( node, "min-zip-size" ) );
        } catch ( Exception e ) {

        }

    }

}  // xServerProps
