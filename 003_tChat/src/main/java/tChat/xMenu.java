/*
 * Holds a menu entry's name and url and converts it to a string made of the name's length, a
 * comma, the name, and then the url with no separator. deSerialize uses the length to split the
 * name off and takes everything after it as the url.
 */
package tChat;

/*************************************************************************************************/
public class xMenu
{
  public String                 name;
  public String                 url;
  /*############################################################################################*/
  public final String serialize( )
  {
    String                result;
    
    result = "";
    result += name.length( ) + "," + name;
    result += url;
    
    return( result );
  }
  /*############################################################################################*/
  public static final xMenu deSerialize( final String value )
  {
      xMenu dup;
      
      int nComma;
      int length;
      String s;
      
      s = value;
      dup = new xMenu( );
      /* name */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.name = s.substring( nComma + 1, nComma + 1 + length );
      // No comma follows the name, so the url starts right after the counted characters. For
      // example, "4,Home/x" gives name "Home" and url "/x".
      dup.url = s.substring( nComma + 1 + length );
      
      return( dup );
  }
  /*############################################################################################*/
}
/*************************************************************************************************/
