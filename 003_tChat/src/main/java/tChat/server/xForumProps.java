package tChat.server;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Class containing the forum database properties. */
public class xForumProps {

    /** Username for connection to the customer database. */
    public String SqlDatabaseUser;
    /** Password for connection to the customer database. */
    public String SqlDatabasePassword;
    /** Driver name for connection to the customer database. */
    public String SqlDatabaseDriver;
    /** Url for connection to the customer database. */
    public String SqlDatabaseUrl;
    /** Foreground color of User0. */
    public Color User0ForegroundColor;
    /** Background color of User0. */
    public Color User0BackgroundColor;
    /** Foreground color of User1. */
    public Color User1ForegroundColor;
    /** Background color of User1. */
    public Color User1BackgroundColor;
    /** Foreground color of User2. */
    public Color User2ForegroundColor;
    /** Background color of User2. */
    public Color User2BackgroundColor;
    /** Foreground color of User3. */
    public Color User3ForegroundColor;
    /** Background color of User3. */
    public Color User3BackgroundColor;
    /** Path to an User0 image. */
    public String User0Image;
    /** Path to an User1 image. */
    public String User1Image;
    /** Path to an User2 image. */
    public String User2Image;
    /** Path to an User3 image. */
    public String User3Image;
    /** Name of the user table in the customer database. */
    public String SqlDatabaseUserTable;

    static xXMLSupport xXMLS = new xXMLSupport();

    /** constructor. Reads the forum properties from the xml file forum.xml and saves
    * them. */
    public xForumProps() {
        Document doc = xForumProps.xXMLS.getXMLFileDocumentStrpWS(Server.tChatHome + "forum.xml");
        org.w3c.dom.Node node = null;

        node = xForumProps.xXMLS.getChildByName ( doc, "forum" );

        try {
            SqlDatabaseUser = xForumProps.xXMLS.getChildTextByName ( node, "sql-database-user" );
            SqlDatabasePassword = xForumProps.xXMLS.getChildTextByName ( node, "sql-database-password" );
            SqlDatabaseDriver = xForumProps.xXMLS.getChildTextByName ( node, "sql-database-driver" );
            SqlDatabaseUrl = xForumProps.xXMLS.getChildTextByName ( node, "sql-database-url" );

            SqlDatabaseUserTable = xForumProps.xXMLS.getChildTextByName ( node, "sql-database-usertable" );


            User0Image = xForumProps.xXMLS.getChildTextByName ( node, "user-0-image" );
            User1Image = xForumProps.xXMLS.getChildTextByName ( node, "user-1-image" );
            User2Image = xForumProps.xXMLS.getChildTextByName ( node, "user-2-image" );
            User3Image = xForumProps.xXMLS.getChildTextByName ( node, "user-3-image" );

            User0ForegroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-0-foreground-color" ) );
            User0BackgroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-0-background-color" ) );
            User1ForegroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-1-foreground-color" ) );
            User1BackgroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-1-background-color" ) );
            User2ForegroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-2-foreground-color" ) );
            User2BackgroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-2-background-color" ) );
            User3ForegroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-3-foreground-color" ) );
            User3BackgroundColor = this.getXMLColor ( xForumProps.xXMLS.getChildByName ( node, "user-3-background-color" ) );

            System.out.println(" ... " + "reading forumproperties finished.");
        } catch ( Exception e ) {

        }

    }

    Color getXMLColor ( org.w3c.dom.Node node ) {
        try {
            int r = Integer.parseInt ( xForumProps.xXMLS.getChildTextByName ( node, "red" ) );
            int g = Integer.parseInt ( xForumProps.xXMLS.getChildTextByName ( node, "green" ) );
            int b = Integer.parseInt ( xForumProps.xXMLS.getChildTextByName ( node, "blue" ) );

            return new Color( r, g, b );
        } catch ( Exception e ) {
            return null;
        }
    }

}  // xForumProps
