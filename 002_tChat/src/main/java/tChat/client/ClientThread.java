/*
 * Reads the server's byte stream on its own thread and splits it into length-prefixed frames. Each
 * frame is unpacked, as plain text or gzip, into an ISO-8859-1 string, parsed by deserializeCMD
 * into an xCO, and handed to execCommand, which calls into the tCWMain window given to the
 * constructor. Bytes that do not yet make a whole frame are kept in lastRest and put in front of
 * the next read, so a frame may arrive split, or several frames may arrive in one read. Any
 * exception in the read loop ends the thread: every open room gets a notice, and the client then
 * either exits or closes the socket.
 */
package tChat.client;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import tChat.Xcp;
import tChat.msg;
import tChat.xCO;
import tChat.xGroup;
import tChat.xMember;
import tChat.xRoomSender;
import tChat.xSmiley;

/**
 * Creating an instance is enough to begin reading, because the constructor starts the thread; each
 * instance reads from the single socket it was given.
 */
public class ClientThread extends Thread {

  /**
   * Connection that frames are read from; this class closes it only in the applet branch of the
   * disconnect handling.
   */
  Socket       soc = null;
  /**
   * Main client window: it receives every decoded command, holds the list of open room windows and
   * counts the received bytes.
   */
  tCWMain      xC;
  DataInputStream inStream;

  static Xcp     xCp;

  public ClientThread(Socket soc, tCWMain xC) {
    this.xC = xC;
    this.soc = soc;
    try
    {
      // If getInputStream fails, inStream stays null, and the first available() call in run throws
      // and goes straight to the disconnect handling.
      inStream = new DataInputStream(this.soc.getInputStream());
    }
    catch (Exception e)
    {}
    // The thread starts as the last constructor step, after xC, soc and inStream are set, because
    // run uses all three from its first pass.
    start();
  }
  
  
  /**
   * Returns a new array holding len bytes of content from index start on; len 0 gives an empty
   * array, and start+len past the end throws ArrayIndexOutOfBoundsException.
   */
  private final byte[] bCopy(byte[] content, int start, int len)
  {
    byte[] out = new byte[len];
    for (int i=0; i<len; i++)
    {
      out[i] = content[i+start];
    }
    return out;
  }



  public void run() 
  {
    int inElem = 0;
    int available = 0;
    
    // Reusable read buffer: one read brings at most 10000 bytes, so larger frames are put together
    // over several passes through lastRest.
    byte[] b = new byte[10000];
    // Bytes received but not yet consumed by a complete frame; starts empty.
    byte[] lastRest = new byte[0];
    
    try
    {
      while (true)
      {
        byte[] baIn = null;
        available = inStream.available();

        // process buffered bytes first before reading from the socket again
        if (available==0&&lastRest.length>0)
        {
          // When nothing new is waiting, leftover bytes are processed again without a socket read,
          // so a read that brought several frames is drained one frame per pass.
          baIn = lastRest;
          inElem = baIn.length;
        }
        else
        {
          // At end of stream read returns -1; the array size lastRest.length-1 is then either
          // negative or too small for the first copy loop, and the resulting exception leads to
          // the disconnect handling.
          inElem = inStream.read(b);
          // Counts raw bytes as they come off the socket, before any gunzip.
          xC.inBytes += inElem;
          // Leftover bytes go first and fresh bytes after them, so frames stay in arrival order.
          baIn = new byte[lastRest.length+inElem];
          for (int i=0; i<lastRest.length; i++)
          {
            baIn[i] = lastRest[i];
          }
          for (int i=0; i<inElem; i++)
          {
            baIn[i+lastRest.length]=b[i];
          }
        }



        // header: one zip flag character, the payload length, then a comma
        int headerLength = (baIn.length>10?10:baIn.length);
        // ISO-8859-1 maps each byte to exactly one char, so char positions in the header equal
        // byte offsets in baIn. Ten bytes leave room for the flag, up to 8 length digits and the
        // comma.
        String sInHeader = new String(baIn,0,headerLength,"ISO8859-1");
        int commaPos = sInHeader.indexOf(",");   
        // A comma at position 0, or no comma in the first 10 bytes, means there is no usable
        // header yet; all bytes are kept and tried again.
        if (commaPos>0)
        {
          String zipMode = sInHeader.substring(0,1);
          // Example: a header starting "1152," gives zipMode "1", commaPos 4 and curLength 152.
          // Anything other than digits between the flag and the comma makes parseInt throw, which
          // ends the loop through the catch.
          int curLength = Integer.parseInt(sInHeader.substring(1,commaPos));
          if (curLength < 0)
          {
            throw new IOException("invalid payload length");
          }
          // A frame spans commaPos+1+curLength bytes; for commaPos 4 and curLength 152 that is
          // 157, so baIn needs at least 157 bytes. The long cast keeps the sum from wrapping for a
          // huge length.
          if ((long)commaPos+curLength+1 > baIn.length)
          {
            // payload not complete yet, wait for more bytes
            lastRest = baIn;
          }
          else
          {
            byte[] cBUnzipped = bCopy(baIn,commaPos+1,curLength);
            String sInUncompressed = null;
            // Flag "0" means the payload is plain text; any other flag character is treated as
            // gzip.
            if (zipMode.compareToIgnoreCase("0")==0)
            {
              sInUncompressed = new String(cBUnzipped,"ISO8859-1");
            }
            else
            {
              // Records that the server sends compressed frames; this class sets it to 1 and never
              // resets it.
              xC.zipMode = 1;

              GZIPInputStream zOut = new GZIPInputStream(new ByteArrayInputStream(cBUnzipped));
              // Output capacity starts at 50000 bytes and grows as needed.
              byte[] buffer = new byte[50000];
              int totalRead = 0;
              int curRead = 0;
              // Reads until the end of the stream (read returns -1); totalRead counts the bytes
              // read.
              curRead = zOut.read(buffer,0,buffer.length);
              while (curRead>0)
              {
                totalRead += curRead;
                // The last chunk size serves as a guess for the next one: when totalRead plus that
                // size would pass the end, capacity at least doubles. Either way the space offered
                // to the next read stays above zero, so the loop cannot end early on a zero-length
                // read.
                if (totalRead+curRead > buffer.length)
                {
                  buffer = Arrays.copyOf(buffer, Math.max(buffer.length*2, totalRead+curRead));
                }
                curRead = zOut.read(buffer,totalRead,buffer.length-totalRead);
              }
              zOut.close();
              // Trims the output to the bytes actually produced.
              cBUnzipped = bCopy(buffer,0,totalRead);
              sInUncompressed = new String(cBUnzipped,"ISO8859-1");
            }

            // Whatever follows this frame becomes the new leftover; for example, 200 bytes in baIn
            // with a 157-byte frame leave 43 bytes for the next pass.
            lastRest = bCopy(baIn, commaPos+1+curLength,baIn.length-(commaPos+1+curLength) );
            // For an unknown code deserializeCMD returns null, and execCommand swallows the
            // resulting exception, so that frame is dropped.
            xCO inCMD = deserializeCMD(sInUncompressed);
            execCommand(inCMD);
          } // curLength

        }
        else
        {
          // No header found: keep all bytes and wait for more.
          lastRest = baIn;
        }
        continue;
      }// while
    }
    catch (Exception e)
    {
      try
         {
           // Each open room window gets a notice line; a failure here is ignored so that the
           // shutdown steps below still run.
           int j = xC.rooms.size();
           for (int i=0; i<j; i++)
           {
             ((tCW)xC.rooms.get(i)).writeRoomMessage("\n"+"<------ Verbindungsabbruch !! Neuanmeldung erforderlich ! ------>",null);
           }
         }
         catch (Exception qq) {}
         
         
         // Standalone, the client shows the error and exits the JVM. Inside an applet it closes
         // the socket and drops the applet's reference to xC.
         if (xC.applet==null)
         {
           try
           {
             // Shows the reconnect message on the active window before the JVM exits; any error
             // from the dialog is ignored.
             xError.run(xC.getActiveWindow(),msg.reconnect);
           }
           catch (Exception qqq) {}  
         
           System.exit(0);
         }
         else
         {
           try { soc.close(); } catch (Exception qqq) {}
           xC.applet.xC = null;
         }
    }
  }



/**
 * Parses one decoded frame into an xCO. The text starts with the numeric code and a comma. Most
 * fields are written as length, comma, value, and one separator char follows each counted value,
 * which is why the cuts step to commaPos+1+curLength+1. It returns null for null input or an
 * unknown code. It throws on bad numbers or text that is too short, and the read loop treats that
 * as a lost connection.
 */
private final xCO deserializeCMD(String sCMD)
{
  if (sCMD==null) return null;
  xCO cmd = new xCO();
  // The code is everything before the first comma; the fixed cuts below (2, 3 or 4 chars) skip a
  // one-, two- or three-digit code plus that comma.
  cmd.c    = Short.parseShort(sCMD.substring(0,sCMD.indexOf(",")));
  switch (cmd.c)
  {
    case 2:
    {
      sCMD = sCMD.substring(2);
      int commaPos = sCMD.indexOf(",");
      int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
      // After "2,", the text "5,alice,5,lobby,..." gives user "alice" (chars 2 to 7), and the cut
      // at 1+1+5+1 = 8 leaves "5,lobby,..." for the room.
      cmd.user     = sCMD.substring(commaPos+1, commaPos+1+curLength);
      sCMD = sCMD.substring(commaPos+1+curLength+1);

      commaPos = sCMD.indexOf(",");
      curLength = Integer.parseInt(sCMD.substring(0,commaPos));
      cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);
      // The message body is everything after the counted room value; no char is skipped before it.
      cmd.o = sCMD.substring(commaPos+1+curLength);

      return cmd;
    }

    case 3:
    {
      // The length comma is searched from index 2 to pass the "3," prefix without cutting the
      // string; the user is the rest after the room value.
      int commaPos = sCMD.indexOf(",",2);
      int curLength = Integer.parseInt(sCMD.substring(2,commaPos));
      cmd.o = null;
      cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);
      cmd.user     = sCMD.substring(commaPos+1+curLength);

      return cmd;
    }

    case 4:
    {
      // Code 4 carries no data, and execCommand has no branch for it.
      return cmd;
    }

    case 5:
    {
      cmd.room = sCMD.substring(2);
      return cmd;
    }

    case 6:
    {
      cmd.o = Xcp.deSerialize(sCMD.substring(2));
      break;
    }

    case 7:
    {
      sCMD = sCMD.substring(2);
      int commaPos = sCMD.indexOf(",");
      int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
      // Two counted fields in a row: o gets the first value and pa the second.
      cmd.o = sCMD.substring(commaPos+1, commaPos+1+curLength);

      sCMD = sCMD.substring(commaPos+1+curLength+1);
      commaPos = sCMD.indexOf(",");
      curLength = Integer.parseInt(sCMD.substring(0,commaPos));
      cmd.pa = sCMD.substring(commaPos+1, commaPos+1+curLength);

      return cmd;
    }

    case 8:
    {
      sCMD = sCMD.substring(2);
      int commaPos = sCMD.indexOf(",");
      int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
      // rv names the target list; execCommand sends "searchlist" (in any case) to xC.xMl and every
      // other value to writeSearchResult.
      cmd.rv = sCMD.substring(commaPos+1, commaPos+1+curLength);
      sCMD = sCMD.substring(commaPos+1+curLength+1);


      ArrayList searchlistRows = new ArrayList();
      commaPos = 0;
      curLength = 0;
      // Reads "length,value," items until at most two chars remain; for example, "3,abc,2,de,"
      // gives "abc" and then "de" and leaves an empty string.
      while (sCMD.length()>2)
      {
        commaPos = sCMD.indexOf(",");
        curLength = Integer.parseInt(sCMD.substring(0,commaPos));
        searchlistRows.add(sCMD.substring(commaPos+1, commaPos+1+curLength));
        sCMD = sCMD.substring(commaPos+1+curLength+1);
      }

      cmd.o = searchlistRows.toArray();

      return cmd;
    }

    case 9:
    {
      sCMD = sCMD.substring(2);
      ArrayList smileys = new ArrayList();
      int commaPos = 0;
      int curLength = 0;
      while (sCMD.length()>2)
      {
        commaPos = sCMD.indexOf(",");
        curLength = Integer.parseInt(sCMD.substring(0,commaPos));
        // Each item text goes to xSmiley.deSerialize; codes 10, 12 and 24 pass their items to
        // their own deSerialize methods in the same way.
        smileys.add(xSmiley.deSerialize(sCMD.substring(commaPos+1, commaPos+1+curLength)));
        sCMD = sCMD.substring(commaPos+1+curLength+1);
      }
      cmd.o = smileys.toArray();
      return cmd;
    }

    case 10:
    {
      // Codes from 10 up have two digits, so three chars are cut.
      sCMD = sCMD.substring(3);
      ArrayList rooms = new ArrayList();
      int commaPos = 0;
      int curLength = 0;
      while (sCMD.length()>2)
      {
        commaPos = sCMD.indexOf(",");
        curLength = Integer.parseInt(sCMD.substring(0,commaPos));
        rooms.add(xRoomSender.deSerialize(sCMD.substring(commaPos+1, commaPos+1+curLength)));
        sCMD = sCMD.substring(commaPos+1+curLength+1);
      }
      cmd.o = rooms.toArray();
      return cmd;
    }

    case 11:
    {
      return cmd;
    }

    case 12:
    {
      sCMD = sCMD.substring(3);

      int commaPos = sCMD.indexOf(",");
      int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
      // Layout: rv, then room, then a run of member items.
      cmd.rv = sCMD.substring(commaPos+1, commaPos+1+curLength);
      sCMD = sCMD.substring(commaPos+1+curLength+1);

      commaPos = sCMD.indexOf(",");
      curLength = Integer.parseInt(sCMD.substring(0,commaPos));
      cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);
      sCMD = sCMD.substring(commaPos+1+curLength+1);


      ArrayList members = new ArrayList();
      commaPos = 0;
      curLength = 0;
      while (sCMD.length()>2)
      {
        commaPos = sCMD.indexOf(",");
        curLength = Integer.parseInt(sCMD.substring(0,commaPos));
        members.add(xMember.deserialize(sCMD.substring(commaPos+1, commaPos+1+curLength)));
        sCMD = sCMD.substring(commaPos+1+curLength+1);
      }
      cmd.o = members.toArray();
      return cmd;
    }

        case 13:
        {
          sCMD = sCMD.substring(3);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.user     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          sCMD = sCMD.substring(commaPos+1+curLength+1);

          commaPos = sCMD.indexOf(",");
          curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          sCMD = sCMD.substring(commaPos+1+curLength+1);

          commaPos = sCMD.indexOf(",");
          curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.pa       = sCMD.substring(commaPos+1, commaPos+1+curLength);

          // Three counted fields (user, room, pa) come first; o is the uncounted rest.
          cmd.o = sCMD.substring(commaPos+1+curLength);

          return cmd;
        }

        case 14:
        {
          sCMD = sCMD.substring(3);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          cmd.user     = sCMD.substring(commaPos+1+curLength);

          return cmd;
        }

        case 15:
        {
          sCMD = sCMD.substring(3);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          // Here one char after the room value is skipped before the member text, unlike cases 14
          // and 16.
          cmd.o = xMember.deserialize(sCMD.substring(commaPos+1+curLength+1));

          return cmd;
        }

        case 16:
        {
          sCMD = sCMD.substring(3);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.user     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          sCMD = sCMD.substring(commaPos+1+curLength+1);
          commaPos = sCMD.indexOf(",");
          curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          cmd.o = sCMD.substring(commaPos+1+curLength);

          return cmd;
        }

        // Codes 17 and 48 share the layout room then text; execCommand sends 17 to setInfo and
        // writes 48 into the room window.
        case 17:
        case 48:
        {
          sCMD = sCMD.substring(3);
          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);
          cmd.o = sCMD.substring(commaPos+1+curLength);
          return cmd;
        }

        case 18:
        {
          sCMD = sCMD.substring(3);

          // The whole rest is the room name, without a length.
          cmd.room   = sCMD;
          return cmd;
        }

        case 19:
        {
          sCMD = sCMD.substring(3);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          sCMD = sCMD.substring(commaPos+1+curLength+1);
          commaPos = sCMD.indexOf(",");
          curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.user     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          sCMD = sCMD.substring(commaPos+1+curLength+1);
          commaPos = sCMD.indexOf(",");
          curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.sParam     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          // Three counted fields (room, user, sParam), then a member parsed from the rest.
          cmd.o = xMember.deserialize(sCMD.substring(commaPos+1+curLength));

          return cmd;
        }

        case 20:
        {
          // cID is all the text after "20,".
          cmd.cID = sCMD.substring(3);
          return cmd;
        }

        case 21:
        {
          sCMD = sCMD.substring(3);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          cmd.o = sCMD.substring(commaPos+1+curLength);

          return cmd;
        }

        case 22:
        {
          sCMD = sCMD.substring(3);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.user     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          sCMD = sCMD.substring(commaPos+1+curLength+1);
          commaPos = sCMD.indexOf(",");
          curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          cmd.o = sCMD.substring(commaPos+1+curLength);

          return cmd;
        }

        case 23:
        {
          return cmd;
        }

        case 24:
        {
          sCMD = sCMD.substring(3);
          ArrayList groups = new ArrayList();
          int commaPos = 0;
          int curLength = 0;
          while (sCMD.length()>2)
          {
            commaPos = sCMD.indexOf(",");
            curLength = Integer.parseInt(sCMD.substring(0,commaPos));
            groups.add(xGroup.deSerialize(sCMD.substring(commaPos+1, commaPos+1+curLength)));
            sCMD = sCMD.substring(commaPos+1+curLength+1);
          }
          cmd.o = groups.toArray();
          return cmd;
        }

        case 25:
        {
          cmd.o = xMember.deserialize(sCMD.substring(3));
          return cmd;
        }

        case 51:
        {
          cmd.o = sCMD.substring(3);
          return cmd;
        }

        case 52:
        {
          return cmd;
        }

        case 53:
        {
          cmd.sParam = sCMD.substring(3);
          return cmd;
        }

        case 801:
        {
          // Code 801 has three digits, so four chars are cut.
          sCMD = sCMD.substring(4);

          int commaPos = sCMD.indexOf(",");
          int curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.user     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          sCMD = sCMD.substring(commaPos+1+curLength+1);
          commaPos = sCMD.indexOf(",");
          curLength = Integer.parseInt(sCMD.substring(0,commaPos));
          cmd.room     = sCMD.substring(commaPos+1, commaPos+1+curLength);

          // The rest starts right after the room value, with no separator skipped.
          sCMD = sCMD.substring(commaPos+1+curLength);

          try
          {
            // ISO-8859-1 turns each char back into the byte it was built from, so bParam holds the
            // original frame bytes one to one.
            cmd.bParam = sCMD.getBytes("ISO8859-1");
          }
          catch (Exception qer1)
          {
            cmd.bParam = null;
          }

          return cmd;
        }

        default:
          break;
  }
  
  return null;
}



    /**
     * Sends one parsed command to the main window or to a room window. Every exception, including
     * a null cmd or a failed cast, is caught and ignored, so one bad command does not stop the
     * read loop. Codes without a case, such as 4, do nothing.
     */
    private final void execCommand(xCO cmd) {
        try {
            switch (cmd.c) {
                case 2:
                    xC.writeRoomText(cmd);
                    break;

                case 3:
                   {
                       // Rooms are matched by name ignoring case, and the search stops at the
                       // first match; if no open room matches, the command has no effect. Codes 16
                       // and 48 search the same way.
                       for (int i = 0, j = xC.rooms.size(); i < j; i++) {
                           tCW room = (tCW) xC.rooms.get(i);
                           if (room.name.compareToIgnoreCase(cmd.room)==0)
                           {
                              room.removeRoomMember(cmd.user);
                              break;
                           }
                        }
                        break;
                   }


                case 5:
                    xC.enterRoom(cmd.room,false);
                break;



                case 7:
                    xC.setMemberStatus(cmd);
                break;



                case 8:
                    // The comparison ignores case, so "SearchList" also fills the member search
                    // list.
                    if (cmd.rv.compareToIgnoreCase("searchlist") == 0)
                    {
                    xC.xMl.setList((Object[])cmd.o);
                    }
                    else
                    {
                    xC.writeSearchResult((Object[])cmd.o, cmd.rv);
                    }
                    break;



                case 9:
                    xC.setSmileys((Object[])cmd.o);
                break;



                case 10:
                    xC.setRoomList((Object[])cmd.o);
                break;



                case 18:
                    xC.roomClosed(cmd.room);
                break;



                case 801:
                    xC.showdHDImage(cmd);
                break;


                case 11: {
                    // Code 11 carries no data, so the room comes from the current selection in
                    // listRooms, not from the command.
                    xRoomSender rs = (xRoomSender) xC.listRooms.getSelectedValue();
                    xC.noMsg = true;
                    // noMsg is true only for the duration of this member-list read.
                    xC.readMainRoomMembers(rs.name);
                    xC.noMsg = false;
                    break;
                   }


                case 12:
                    xC.noMsg = true;
                    xC.setMemberList(cmd.rv, (Object[])cmd.o , cmd.room);
                    xC.noMsg = false;
                break;

                case 13:
                    xC.writeRoomMessage(cmd);
                    break;


                case 14:
                    xC.enterRoom(cmd.room,true);
                break;


                case 15:
                    xC.userEnteredRoom(cmd);
                    break;


                case 16:
                   {
                      for (int i = 0, j = xC.rooms.size(); i < j; i++) {
                         tCW room = (tCW) xC.rooms.get(i);
                          if (room.name.compareToIgnoreCase(cmd.room)==0)
                          {
                            room.changeUserNick(cmd.user,(String)cmd.o);
                            break;
                          }
                      }
                     break;
                   }


                case 17:
                    xC.setInfo(cmd.room,(String)cmd.o);
                    break;


                case 52:
                    xC.startNetmeetingReceiver();
                    break;


                case 53:
                    xC.startNetmeetingCaller(cmd.sParam);
                    break;



                case 51:
                    xC.setUserCount((String) cmd.o);
                    break;



                case 24:
                {
                    Object[] groupList = (Object[])cmd.o;
                    for (int i=0; i<groupList.length; i++)
                    {
                      xC.groups.add((xGroup)groupList[i]);
                    }
                    // isInit is set only after all groups are added; an empty group list still
                    // sets it.
                    xC.isInit = true;
                }
                    break;



                case 19:
                    xC.queryPrivateChat(cmd);
                    break;


                case 20:
                    xC.setcID(cmd.cID);
                    break;


                case 25:
                    xC.setMember((xMember)cmd.o);
                break;


                case 48:
                   {
                      for (int i = 0, j = xC.rooms.size(); i < j; i++) {
                         tCW room = (tCW) xC.rooms.get(i);
                          if (room.name.compareToIgnoreCase(cmd.room)==0)
                          {
                            // Code 48 text is written into the matching room in a fixed green
                            // (20,120,20).
                            room.addText((String)cmd.o , new Color(20,120,20));
                            break;
                          }
                      }
                     break;
                   }

                case 21:
                    xC.showError((String)cmd.o);
                    break;

                case 23:
                    xC.queryPassword();
                    break;

                case 22:
                    xC.invitation(cmd);
                    break;


                default:
            }
        } catch (Exception e) {
        }
    }


}
