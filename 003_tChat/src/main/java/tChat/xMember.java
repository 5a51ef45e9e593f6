/*
 * Holds one chat member's identity, network addresses, display colours, flags and session thread,
 * and converts it to and from a single comma-separated string. Three static create factories build
 * instances: one from every value, one as a field-by-field copy of another member, and one copying
 * another member but replacing nick, profile and thread. serialize writes each text field as its
 * length, a comma, the text and a comma, then the flags, then six fixed-width colour values.
 * deserialize reads the same sequence back in the same order, so the two must be changed together.
 * The password fields and serverThread are never written, so a deserialized member keeps their
 * defaults.
 */
package tChat;

/*************************************************************************************************/
public class xMember
{
  public String                 name = "";
  public String                 aktNick = "";
  public String                 profile = "";
  public String                 ip = "";
  public String                 localIp = "";
  public String                 host = "";
  public String                 cID = "";
  /**
   * image and group start as null, unlike the other text fields. serialize writes null as an empty
   * entry, so after a round trip both come back as empty strings, not null.
   */
  public String                 image = null;
  public String                 group = null;
  /**
   * Colour components default to -1. serialize pads each to three characters, so only values from
   * -99 to 999 keep the fixed width that deserialize reads by position.
   */
  public int                    bgCol_r = -1;
  public int                    fgCol_r = -1;
  public int                    bgCol_g = -1;
  public int                    fgCol_g = -1;
  public int                    bgCol_b = -1;
  public int                    fgCol_b = -1;
  public boolean                isForumUser = false;
  public boolean                canVisitProtected = false;
  public boolean                isChatUser = false;
  /**
   * Written as its decimal text with a length prefix, so 12 becomes "2,12,".
   */
  public int                    status = 0;
  public boolean                hasIgno = false;
  public boolean                acceptNetmeeting = false;
  /**
   * password, passwordEncryption and serverThread are not part of the serialized string, and
   * deserialize leaves them at these defaults.
   */
  public String                 password = "";
  public String                 passwordEncryption = "NONE";
  public Thread                 serverThread = null;
  /*############################################################################################*/
  public static final xMember create
  ( String              name, String    aktNick, String   profile,
    String              ip, String      localIp, String   host, String  cID,
    int                 bgCol_r, int    fgCol_r,
    int                 bgCol_g, int    fgCol_g,
    int                 bgCol_b, int    fgCol_b,
    String              image, String   group,
    boolean             hasIgno, String password, String passwordEncryption,
    Thread              serverThread,
    boolean             isForumUser, boolean isChatUser, int status, boolean canVisitProtected,
    boolean             acceptNetmeeting )
  {
    // Every field is set from an argument, so no field keeps its declared default.
    xMember             dup = new xMember( );
    
    dup.name               = name;
    dup.aktNick            = aktNick;
    dup.profile            = profile;
    dup.ip                 = ip;
    dup.localIp            = localIp;
    dup.host               = host;
    dup.cID                = cID;
    dup.bgCol_r            = bgCol_r;
    dup.fgCol_r            = fgCol_r;
    dup.bgCol_g            = bgCol_g;
    dup.fgCol_g            = fgCol_g;
    dup.bgCol_b            = bgCol_b;
    dup.fgCol_b            = fgCol_b;
    dup.image              = image;
    dup.group              = group;
    dup.hasIgno            = hasIgno;
    dup.password           = password;
    dup.passwordEncryption = passwordEncryption;
    dup.serverThread       = serverThread;
    dup.isForumUser        = isForumUser;
    dup.isChatUser         = isChatUser;
    dup.status             = status;
    dup.canVisitProtected  = canVisitProtected;
    dup.acceptNetmeeting   = acceptNetmeeting;
    
    return( dup );
  }
  /*############################################################################################*/
  public static final xMember create
  ( xMember             source )
  {
    // Field-by-field copy in which references are shared: the copy points at the same Thread
    // object and the same strings as source.
    xMember             dup = new xMember( );
    
    dup.name               = source.name;
    dup.aktNick            = source.aktNick;
    dup.profile            = source.profile;
    dup.ip                 = source.ip;
    dup.localIp            = source.localIp;
    dup.host               = source.host;
    dup.cID                = source.cID;
    dup.bgCol_r            = source.bgCol_r;
    dup.fgCol_r            = source.fgCol_r;
    dup.bgCol_g            = source.bgCol_g;
    dup.fgCol_g            = source.fgCol_g;
    dup.bgCol_b            = source.bgCol_b;
    dup.fgCol_b            = source.fgCol_b;
    dup.image              = source.image;
    dup.group              = source.group;
    dup.hasIgno            = source.hasIgno;
    dup.password           = source.password;
    dup.passwordEncryption = source.passwordEncryption;
    dup.serverThread       = source.serverThread;
    dup.isForumUser        = source.isForumUser;
    dup.isChatUser         = source.isChatUser;
    dup.status             = source.status;
    dup.canVisitProtected  = source.canVisitProtected;
    dup.acceptNetmeeting   = source.acceptNetmeeting;
    
    return( dup );
  }
  /*############################################################################################*/
  public static final xMember create
  ( xMember             source, 
    String              aktNick, 
    String              profile,
    Thread              serverThread )
  {
    // Same as the plain copy except that aktNick, profile and serverThread come from the
    // arguments, so the result differs from source only in these three fields.
    xMember             dup = new xMember( );
    
    dup.name               = source.name;
    dup.aktNick            = aktNick;
    dup.profile            = profile;
    dup.ip                 = source.ip;
    dup.localIp            = source.localIp;
    dup.host               = source.host;
    dup.cID                = source.cID;
    dup.bgCol_r            = source.bgCol_r;
    dup.fgCol_r            = source.fgCol_r;
    dup.bgCol_g            = source.bgCol_g;
    dup.fgCol_g            = source.fgCol_g;
    dup.bgCol_b            = source.bgCol_b;
    dup.fgCol_b            = source.fgCol_b;
    dup.image              = source.image;
    dup.group              = source.group;
    dup.hasIgno            = source.hasIgno;
    dup.password           = source.password;
    dup.passwordEncryption = source.passwordEncryption;
    dup.serverThread       = serverThread;
    dup.isForumUser        = source.isForumUser;
    dup.isChatUser         = source.isChatUser;
    dup.status             = source.status;
    dup.canVisitProtected  = source.canVisitProtected;
    dup.acceptNetmeeting   = source.acceptNetmeeting;
    
    return( dup );
  }
  /*############################################################################################*/
  public String toString( )
  {
    // Components that display a member through toString show the current nick rather than name.
    return( aktNick );
  }
  /*############################################################################################*/
  public String serialize( )
  {
    String                result = "";
    
    result = "";
    // name is written without a null check, so it must be non-null here. Example: name "Bob" gives
    // "3,Bob,". Because the reader cuts by the length, a value may itself contain commas.
    result += name.length( ) + "," + name + ",";
    if( aktNick == null )
    {
      // A null field is written as length 0 with empty text, "0,,", which deserialize reads back
      // as an empty string.
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += aktNick.length( ) + "," + aktNick + ",";
    }
    if( profile == null )
    {
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += profile.length( ) + "," + profile + ",";
    }
    if( ip == null )
    {
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += ip.length( ) + "," + ip + ",";
    }
    if( localIp == null )
    {
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += localIp.length( ) + "," + localIp + ",";
    }
    if( host == null )
    {
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += host.length( ) + "," + host + ",";
    }
    if( cID == null )
    {
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += cID.length( ) + "," + cID + ",";
    }
    if( image == null )
    {
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += image.length( ) + "," + image + ",";
    }
    if( group == null )
    {
      result += "0" + "," + "" + ",";
    }
    else
    {
      result += group.length( ) + "," + group + ",";
    }
    // status goes through the same length-prefixed form as the text fields, so deserialize can
    // read it with the same steps before parsing the number.
    String              s = "" + status;
    result += s.length( ) + "," + s + ",";
    if( !isForumUser )
    {
      // Each flag is a one-character entry: "1,0," for false and "1,1," for true.
      result += "1" + "," + "0" + ",";
    }
    else
    {
      result += "1" + "," + "1" + ",";
    }
    if( !isChatUser )
    {
      result += "1" + "," + "0" + ",";
    }
    else
    {
      result += "1" + "," + "1" + ",";
    }
    if( !canVisitProtected )
    {
      result += "1" + "," + "0" + ",";
    }
    else
    {
      result += "1" + "," + "1" + ",";
    }
    if( !acceptNetmeeting )
    {
      result += "1" + "," + "0" + ",";
    }
    else
    {
      result += "1" + "," + "1" + ",";
    }
    // The colour block gets a fixed length prefix of 18, which is six fields of three characters.
    // deserialize skips this prefix and reads the colours by position instead.
    result += "18" + ",";
    // Order here is bgR, fgR, bgG, fgG, bgB, fgB, interleaving background and foreground, and
    // deserialize reads the same order. With all defaults of -1 the block is " -1" six times.
    result += padColor( bgCol_r );
    result += padColor( fgCol_r );
    result += padColor( bgCol_g );
    result += padColor( fgCol_g );
    result += padColor( bgCol_b );
    result += padColor( fgCol_b );
    
    return( result );
  }
  /*############################################################################################*/
  private String padColor( final int value )
  {
      // Left-pads with spaces to at least three characters, so 7 becomes "  7" and -1 becomes "
      // -1". Longer values are not cut.
      String s = "" + value;
      while (s.length() < 3)
          s = " " + s;
      return s;
  }
  /*############################################################################################*/
  public static xMember deserialize( final String value )
  {
      xMember dup;
      
      int nComma;
      int length;
      int offs;
      String s;
      
      // Null or empty input yields null instead of a member.
      if( value == null || value.length( ) <= 0 )
      {
        return( null );
      }
      
      s = value;
      dup = new xMember( );
      /* name */
      nComma = s.indexOf( "," );
      // For each text field, the digits before the first comma give the length, the text is taken
      // by that count, and the final +1 skips the comma after the text. Example: "3,Bob,4,..."
      // sets name to "Bob" and leaves "4,...". Digits that do not parse make Integer.parseInt
      // throw NumberFormatException.
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.name = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* aktNick */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.aktNick = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* profile */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.profile = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* ip */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.ip = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* localIp */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.localIp = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* host */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.host = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* cID */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.cID = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* image */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.image = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* group */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.group = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* status */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      // The counted text is parsed as the number, so "2,12," sets status to 12.
      dup.status = Integer.parseInt( s.substring( nComma + 1, nComma + 1 + length ) );
      s = s.substring( nComma + 1 + length + 1 );
      /* isForumUser */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      // A flag is true only when its text is exactly "1". Anything else, including an empty entry,
      // gives false.
      if( s.substring( nComma + 1, nComma + 1 + length ).compareToIgnoreCase( "1" ) == 0 )
        dup.isForumUser = true;
      else
        dup.isForumUser = false;
      s = s.substring( nComma + 1 + length + 1 );
      /* isChatUser */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      if( s.substring( nComma + 1, nComma + 1 + length ).compareToIgnoreCase( "1" ) == 0 )
        dup.isChatUser = true;
      else
        dup.isChatUser = false;
      s = s.substring( nComma + 1 + length + 1 );
      /* canVisitProtected */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      if( s.substring( nComma + 1, nComma + 1 + length ).compareToIgnoreCase( "1" ) == 0 )
        dup.canVisitProtected = true;
      else
        dup.canVisitProtected = false;
      s = s.substring( nComma + 1 + length + 1 );
      /* acceptNetmeeting */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      if( s.substring( nComma + 1, nComma + 1 + length ).compareToIgnoreCase( "1" ) == 0 )
	dup.acceptNetmeeting = true;
      else
	dup.acceptNetmeeting = false;
      s = s.substring( nComma + 1 + length + 1 );
      /* colors: skip the length field, then six 3-char blocks */
      nComma = s.indexOf( "," );
      // Drops the "18," prefix. The colours are then read by position, three characters each, and
      // trim removes the padding spaces before parsing.
      s = s.substring( nComma + 1 );
      offs = 0;
      dup.bgCol_r = Integer.parseInt( s.substring( offs, offs + 3 ).trim( ) );
      offs += 3;
      dup.fgCol_r = Integer.parseInt( s.substring( offs, offs + 3 ).trim( ) );
      offs += 3;
      dup.bgCol_g = Integer.parseInt( s.substring( offs, offs + 3 ).trim( ) );
      offs += 3;
      dup.fgCol_g = Integer.parseInt( s.substring( offs, offs + 3 ).trim( ) );
      offs += 3;
      dup.bgCol_b = Integer.parseInt( s.substring( offs, offs + 3 ).trim( ) );
      offs += 3;
      dup.fgCol_b = Integer.parseInt( s.substring( offs, offs + 3 ).trim( ) );
    
      return( dup );
  }
  /*############################################################################################*/
}
/*************************************************************************************************/
/*************************************************************************************************/
