/*
 * Plays an in-memory audio clip with Java Sound. The constructor stores the bytes and starts the
 * thread, whose run calls play; play can also be called directly, and it then blocks the caller.
 * play detects the format from the bytes, opens a matching source line and streams 128000-byte
 * chunks until the end of the stream, then drains and closes the line. Null input and any failure
 * return silently.
 */
package tChat.client;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class audioPlayer extends Thread
{

  byte[] fileToPlay = null;
  
private static final int   EXTERNAL_BUFFER_SIZE = 128000;

 public  audioPlayer(byte[] b)
  {
    super();
    fileToPlay = b;
    start();
  }
 
  public void run()
  {
    play(fileToPlay);
  }


  public static void play(byte[] b)
  {
	  try
	  {
		  if(b==null) return;

		  AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(b));
		   AudioFormat audioFormat = audioInputStream.getFormat();

		SourceDataLine      line = null;

	    
	      DataLine.Info   info = new DataLine.Info(
		  SourceDataLine.class, audioFormat);

	     
	      line =  (SourceDataLine) AudioSystem.getLine(info);

	      line.open(audioFormat);
	      line.start();

	  int   nBytesRead = 0;
	  byte[]  abData = new byte[EXTERNAL_BUFFER_SIZE];
	  while (nBytesRead != -1)
	  {
		  nBytesRead = audioInputStream.read(abData, 0, abData.length);
		  if (nBytesRead > 0)
		  {
			  line.write(abData, 0, nBytesRead);
		  }
	  }

	  line.drain();
	  line.close();
	  } catch (Exception e)
	  {
	  }

  }
}
