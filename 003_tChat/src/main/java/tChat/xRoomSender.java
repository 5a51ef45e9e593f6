/*
 * Describes a chat room and converts it to and from one string. The string holds two flag
 * characters, then name and description as length-prefixed entries, then the colour scheme as a
 * length-prefixed value with no trailing comma, and finally the welcome message as the unmarked
 * remainder. deSerialize reads these parts in the same order.
 */
package tChat;

/*************************************************************************************************/
public class xRoomSender
{
  public String                 name = "";
  public String                 description = "";
  /**
   * A null colorScheme or welcomeMessage is written as empty, so after a round trip it comes back
   * as an empty string.
   */
  public String                 colorScheme = null;
  public String                 welcomeMessage = null;
  public boolean                isCustom = false;
  public boolean                isProtected = false;
  /*############################################################################################*/
  public final String serialize( )
  {
    String                      result = "";
    String                      s = "";
    
    
    s = "";
    // The first character is isCustom and the second is isProtected, so a custom unprotected room
    // starts with "10".
    if( isCustom )
      s += "1";
    else
      s += "0";
    if( isProtected )
      s += "1";
    else
      s += "0";
    result = "";
    result += s;
    result += name.length( ) + "," + name + ",";
    
    if( description != null && description.length( ) > 0 )
      result += "" + description.length( ) + "," + description + ",";
    else
      result += "0" + "," + "" + ",";
      
    if( colorScheme != null && colorScheme.length( ) > 0 )
      result += "" + colorScheme.length( ) + "," + colorScheme;
    else
      result += "0" + ",";
    
    if( welcomeMessage != null && welcomeMessage.length( ) > 0 )
      result += welcomeMessage;
    
    return( result );
  }
  /*############################################################################################*/
  public static final xRoomSender deSerialize( final String value )
  {
    xRoomSender dup;
    
    int nComma;
    int length;
    String s;
    
    s = value;
    dup = new xRoomSender( );
    // Reads the two fixed flag characters by position before the length-prefixed fields begin.
    dup.isCustom = ( s.substring( 0, 1 ).compareTo( "1" ) == 0 );
    dup.isProtected = ( s.substring( 1, 2 ).compareTo( "1" ) == 0 );
    s = s.substring( 2 );
    /* name */
    nComma = s.indexOf( "," );
    length = Integer.parseInt( s.substring( 0, nComma ) );
    dup.name = s.substring( nComma + 1, nComma + 1 + length );
    s = s.substring( nComma + 1 + length + 1 );
    /* description */
    nComma = s.indexOf( "," );
    length = Integer.parseInt( s.substring( 0, nComma ) );
    dup.description = s.substring( nComma + 1, nComma + 1 + length );
    s = s.substring( nComma + 1 + length + 1 );
    /* colorScheme */
    nComma = s.indexOf( "," );
    length = Integer.parseInt( s.substring( 0, nComma ) );
    dup.colorScheme = s.substring( nComma + 1, nComma + 1 + length );
    dup.welcomeMessage = s.substring( nComma + 1 + length );
    
    return( dup );
  }
  /*############################################################################################*/
  public String toString( )
  {
    return( this.name );
  }
  /*############################################################################################*/
}
/*************************************************************************************************/
