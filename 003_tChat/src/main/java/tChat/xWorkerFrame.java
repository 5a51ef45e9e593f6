/*
 * Shows a small, fixed-size, centred window with one text label as a status display. openIt shows
 * the window and paints it at once. setText changes the label and repaints immediately on the
 * calling thread. closeIt disposes the window.
 */
package tChat;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;

/*************************************************************************************************/
public class xWorkerFrame extends JFrame
{
  public JLabel 	        textLabel = new JLabel( );
  /*############################################################################################*/
  public xWorkerFrame( JFrame parentFrame, String title )
  {
    super( );
    
    // Centres a 380 by 160 window on the screen. On a 1920 by 1080 screen, for example, the
    // top-left corner is at (770, 460).
    int winWidth=380 ,            winHeight=160;
    int scrWidth, scrHeight;
    Dimension scrSize;
    
    // The window title is fixed. The title argument becomes the label text, and parentFrame is not
    // used.
    setTitle( "Verbindungsaufbau" );
    // With a null layout every component needs explicit bounds, which is why the label is given
    // its position and size below.
    getContentPane( ).setLayout( null );
    
    scrSize=Toolkit.getDefaultToolkit( ).getScreenSize( );
    scrWidth=scrSize.width;
    scrHeight=scrSize.height;
    setBounds((scrWidth-winWidth)/2,(scrHeight-winHeight)/2,winWidth,winHeight);
    
    textLabel.setText( title );
    textLabel.setBounds( 20, 20, 320, 20 );
    getContentPane( ).add( textLabel );
    
    setResizable( false );
  }
  /*############################################################################################*/
  public void openIt( )
  {
    show(  );
    // Paints synchronously on the calling thread instead of queuing a repaint, so the label is
    // drawn at once. The graphics context is released afterwards.
    Graphics g = getGraphics(  );
    paint( g );
    g.dispose( );
  }
  /*############################################################################################*/
  public void setText( String title )
  {
    textLabel.setText( title );
    Graphics g = getGraphics( );
    paint( g );
    if ( g != null ) g.dispose( ); // null once the window is closed (closeIt)
  }
  /*############################################################################################*/
  public void closeIt( )
  {
    dispose( );
  }
  /*############################################################################################*/
}
/*************************************************************************************************/
/*************************************************************************************************/
