package tChat.client;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import tChat.msg;

/**
 * Documentklasse mit begrenzter Eingabelänge
 */
class cmdDoc extends PlainDocument
{
  private int maxLength; // maximum length of field

  tCW winC;
  
  // constructor sets maximum length of field
  public cmdDoc( int len, tCW winC )
  {
     super();

     maxLength = len;
     this.winC = winC;
  }

  // redefine insertString method of PlainDocument
  // to validate input 
  public void insertString( int offset, String str,
                            AttributeSet attr )
                            throws BadLocationException              
  {
     // Empty inserts return early, so they never trigger the too-long message.
     if ( str.length() == 0 ) // do nothing for empty strings
        return;

     // only insert characters if new size is
     // not greater than maximum allowable size

     if ( getLength() + str.length() <= maxLength )
        super.insertString( offset, str, attr );
     else
     {
       winC.setInfoText( msg.fieldTextToLong );
     } // end else
  } // end method insertString
}
