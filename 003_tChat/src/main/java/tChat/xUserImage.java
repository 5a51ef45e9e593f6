/*
 * Pairs an image path with its loaded ImageIcon, both set once by the constructor and exposed as
 * public fields for callers to read.
 */
package tChat;

import javax.swing.ImageIcon;

/*************************************************************************************************/
public class xUserImage
{
  public String                 path = "";
  public ImageIcon              image = null;
  /*############################################################################################*/
  public xUserImage
  ( String              aPath, ImageIcon aImage )
  {
    path = aPath;
    image = aImage;
  }
  /*############################################################################################*/
}
/*************************************************************************************************/
