/*
 * Holds a smiley's typed shortcut, image name, loaded icon and two display flags. serialize and
 * deSerialize convert the text parts to and from a string: shortcut and image as length-prefixed
 * entries, followed by one flag character each for isInField and isVisible. The icon is not
 * serialized, so a deSerialized smiley has a null icon. dup copies every field and wraps the
 * icon's image in a new ImageIcon.
 */
package tChat;

import javax.swing.ImageIcon;

/*************************************************************************************************/
public class xSmiley
{
  public String                 shortcut = "";
  public String                 image = "";
  public ImageIcon              icon = null;
  public boolean                isInField = false;
  public boolean                isVisible = true;

  /*############################################################################################*/
  public xSmiley
  ( String              aShortcut, String aImage, boolean aIsInField, boolean aIsVisible )
  {
    shortcut = aShortcut;
    image = aImage;
    isInField = aIsInField;
    isVisible = aIsVisible;
  }
  /*############################################################################################*/
  public xSmiley( )
  {
  }
  /*############################################################################################*/
  public String toString( )
  {
    return( shortcut );
  }
  /*############################################################################################*/
  public xSmiley dup( )
  {
    xSmiley dupSmiley;
    
    dupSmiley = new xSmiley( shortcut, image, isInField, isVisible );
    // icon must be non-null here. The copy gets a new ImageIcon around the same Image rather than
    // sharing the ImageIcon object.
    dupSmiley.icon = new ImageIcon( icon.getImage( ) );
    
    return (dupSmiley);
  }
  /*############################################################################################*/
  public final String serialize( )
  {
    String                value;
    
    value = "";
    value += shortcut.length( ) + "," + shortcut + ",";
    // No comma follows the image text, so the two flag characters come directly after it. For
    // example, "2,:),9,smile.gif10" is a smiley that is in the field but hidden.
    value += image.length( ) + "," + image;
    if( isInField )
      value += "1";
    else
      value += "0";
    if( isVisible )
      value += "1";
    else
      value += "0";
    
    return( value );
  }
  /*############################################################################################*/
  public static final xSmiley deSerialize( final String value )
  {
      xSmiley dup;
      
      int nComma;
      int length;
      String s;
      
      s = value;
      dup = new xSmiley( );
      /* shortcut */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      dup.shortcut = s.substring( nComma + 1, nComma + 1 + length );
      s = s.substring( nComma + 1 + length + 1 );
      /* image */
      nComma = s.indexOf( "," );
      length = Integer.parseInt( s.substring( 0, nComma ) );
      // After the counted image text, the next single character is isInField and everything after
      // it is isVisible. Each flag is true only when its text equals "1".
      dup.image = s.substring( nComma + 1, nComma + 1 + length );
      /* isInField */
      dup.isInField = s.substring( nComma + 1 + length, nComma + 2 + length ).compareToIgnoreCase( "1" ) == 0;
      /* isVisible */
      dup.isVisible = s.substring( nComma + 2 + length ).compareToIgnoreCase( "1" ) == 0;
      
      return( dup );
  }
  /*############################################################################################*/
}
/*************************************************************************************************/
