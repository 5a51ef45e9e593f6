/*
 * Serves one client connection of a chat server on its own thread. It reads length-prefixed text
 * frames from the socket, parses each into an xCO command, and dispatches it by numeric code to
 * handlers for chat text, login, rooms, nicks, searches, private rooms and moderation. Handlers
 * answer through SCO, which serializes a command field by field, may gzip it, and writes it framed
 * to the client. Threads of other connections also call SCO on this object, so outgoing commands
 * pass through a locked queue that one thread at a time drains. Rooms with their member lists,
 * registered members, groups, the xP settings and the log lists all live on the shared Server.
 */
package tChat.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import tChat.Xcp;
import tChat.msg;
import tChat.xCO;
import tChat.xGroup;
import tChat.xMember;
import tChat.xReplaceString;
import tChat.xRoomSender;
import tChat.xSmiley;

   public class ServerThread extends Thread {
     public Socket socket;
     /**
      * Written only from SCO's drain loop, which can run on another connection's thread.
      */
     public DataOutputStream outStream;
     DataInputStream inStream;

     Server server;

     /**
      * Counts rooms this connection created successfully in queryCreateRoom and is compared with
      * xP.maxNewRooms; nothing in this class decreases it when a room closes.
      */
     public  int roomsCreated = 0;

     /**
      * Connection id from the Server. SCO stamps it on every outgoing command, member cIDs are
      * matched against it for status changes and login checks, and the member is removed by it
      * when the thread ends.
      */
     String cID = null;

     /**
      * One instance shared by all threads; used for %USER% substitution and for collapsing
      * repeated stars in fitsFilter.
      */
     static xReplaceString rpl = new xReplaceString();
   /**
    * Member bound to this connection. A successful login (setMember) or a first room entry without
    * login (enterRoom) sets it; it is null until then, and setMemberStatus and changeNick need it
    * set.
    */
   xMember member = null;

     /**
      * Tested once per loop pass, so setting it ends the read loop only after the current read or
      * frame finishes.
      */
     public boolean quit = false;

     Xcp xCp = Server.xCp;

     /**
      * Address the client reports with command 37. It is copied into members at login and room
      * entry, and createPrivateAccess compares it with the public address.
      */
     String X_localIp = "";

     /**
      * Flood control for chat text (code 1): the time the last message was released, and how many
      * messages have been held back so far. This class only ever increments the counter.
      */
     long lastMessageTime = (new Date()).getTime();
     long floodingCounter = 0;

     /**
      * Chooses which prebuilt room list sendRoomList returns: 0 the normal list, 1 the Chatnapping
      * list, 2 all rooms. Command 26 sets it.
      */
     int roomShowMode = 0;

     /**
      * 24-hour time stamp such as 14.05.09, written into every incoming and outgoing command.
      */
     SimpleDateFormat timeFormat = new SimpleDateFormat("HH.mm.ss");
     /**
      * Address and host name of the peer, resolved once in the constructor and stamped on every
      * command.
      */
     String X_ip = "";
     String X_host = "";

     /**
      * All fields are assigned before start(), so run never sees them unset. getHostName may do a
      * reverse DNS lookup, which delays the thread that builds this object.
      */
     public ServerThread(Socket socket, Server server, String cID) {
       this.cID = cID;
       this.server = server;
       this.socket = socket;
       X_ip = socket.getInetAddress().getHostAddress();
       X_host = socket.getInetAddress().getHostName();
       start();
     }

     /**
      * Reads from the socket into bb and keeps unconsumed bytes in bag between passes, so one read
      * can carry several frames or only part of one. Each pass executes at most one frame. When
      * whole frames remain in bag and nothing waits on the socket, the next pass works on bag
      * alone instead of blocking in read.
      */
     public void run() {
         byte[] bb = new byte[10000];
         byte[] bag = new byte[0];
         try {
           int bytes = 0;
           boolean partial = false; // the bag ends in a frame that still misses bytes
           // The streams must exist before the first SCO, which writes through outStream.
           outStream = new DataOutputStream(socket.getOutputStream());
           inStream = new DataInputStream(socket.getInputStream());
           try {
             // The first command sent is 6, carrying the client properties; serializeCMD rebuilds
             // them through createClientProps before serializing them.
             xCO co = new xCO();
             co.c = 6;
             co.o = xCp;
             SCO(co);
             // The connect command is logged only when logConnects is on. A failure here is
             // ignored and the read loop still starts.
             if (server.xP.logConnects) {
               server.logConnectsList.add(co);
             }
           }
           catch (Exception e) {}
           while (!quit) {

           byte[] bData;
           int cmdEnd = 0;
           // reuse buffered bytes when nothing new is waiting on the socket, unless they end in an unfinished frame
           boolean noByteAv = (inStream.available() == 0 && bag.length > 0 && !partial);
           if (noByteAv) {
             bData = bag;
             bytes = bData.length;
           }
           else {
             // At end of stream read returns -1, and inBytes drops by one. With an empty bag, new
             // byte[-1] then throws; otherwise the copy writes one index past bData. Either
             // exception leaves the loop, and the finally block cleans up.
             bytes = inStream.read(bb);
             server.inBytes = server.inBytes + bytes;
             bData = new byte[bag.length + bytes];
             for (int i = 0; i < bag.length; i++) bData[i] = bag[i];
             for (int i = 0; i < bytes; i++) bData[i + bag.length] = bb[i];
           }

           // frame header: "<length>," followed by the command body
           String cHead;
           // The length prefix and its comma must lie within the first ten bytes. Otherwise cmdEnd
           // is -1 and the bytes are kept as an unfinished frame.
           int headLength = (bData.length > 10) ? 10 : bData.length;
           cHead = new String(bData, 0, headLength, "ISO8859-1");

           // Example: the bytes "5,7,abc" give cmdEnd 1 and cmdLength 5. Since 5 + 1 + 1 = 7 fits
           // the 7 bytes, the body is "7,abc" and bag becomes empty. deserializeCMD then yields
           // code 7 with o "abc".
           cmdEnd = cHead.indexOf(",");
           if (cmdEnd > 0) {
             // A non-numeric prefix throws NumberFormatException, which leaves the loop and ends
             // the connection.
             int cmdLength = Integer.parseInt(cHead.substring(0, cmdEnd));
             if (cmdLength + cmdEnd + 1 <= bData.length) {
               byte[] cmdToExec = bCopy(bData, cmdEnd + 1, cmdLength);

               String xcmdtoExec = new String(cmdToExec, "ISO8859-1");

               // Whatever follows the frame is kept for the next pass, which may run without
               // reading if a whole frame is already there.
               bag = bCopy(bData, cmdEnd + 1 + cmdLength,
                           (bData.length - (cmdEnd + 1 + cmdLength)));

               partial = false;
               xCO co = deserializeCMD(xcmdtoExec);
               execCommand(co);
             }
             else {
               // The frame is still incomplete. Everything is kept and marked partial, so the next
               // pass blocks on read instead of parsing the same bytes again.
               bag = bData;
               partial = true;
             }
           }
           else {
             // The same holds when no comma is found or the data starts with a comma (cmdEnd 0).
             bag = bData;
             partial = true;
           }
         }
       }
       catch (Exception ex) {}
       finally {
         // also when the client is gone (read -1) or a frame cannot be parsed
         server.removeUserBycID(cID);
         // Each close has its own try, so a failure with the streams, including a null outStream,
         // still lets the socket close.
         try {
           outStream.close();
           inStream.close();
         }
         catch (Exception ex) {}
         try {
           socket.close();
         }
         catch (Exception ex) {}
       }
     }

     /**
      * Copies count bytes starting at offset. run calls it only after checking that offset + count
      * fits in src.
      */
     private final byte[] bCopy(byte[] src, int offset, int count) {
       byte[] dest = new byte[count];
       for (int i = 0; i < count; i++) {
         dest[i] = src[i + offset];
       }
       return dest;
     }

     /**
      * Parses a frame body of the form "<code>,<fields>" into an xCO. A variable-length field is a
      * decimal length, a comma, then the value, so values may contain commas; most such fields are
      * also followed by a comma, and the last field runs to the end. The fixed offsets 2, 3 and 4
      * assume a code of one, two or three digits. Unknown codes return null, which execCommand
      * ignores. Malformed lengths throw and end the connection.
      */
     private final xCO deserializeCMD(Object o) {
       if (o == null) return null;

       int aLen;
       int bLen;
       int cLen;
       int dLen;
       int eLen;
       String a;
       String b;
       String c;

       int eIndex = -1;
       xCO co = new xCO();
       // A command that is already an xCO is returned unchanged; the freshly built co is dropped.
       if (o instanceof xCO) return (xCO) o;

       String xcmd = (String) o;

       String head = xcmd.substring(0, xcmd.indexOf(","));

       co.c = Short.parseShort(head);

       switch (co.c) {
         // Chat text with both lengths up front. Example: "1,4,3,mainBobhi" gives eIndex 3 and
         // eIndex2 5, so room is chars 6..9 "main", user 10..12 "Bob", and the text o is "hi".
         case 1 :
           eIndex = xcmd.indexOf(",", 2);
           int eIndex2 = xcmd.indexOf(",", eIndex + 1);
           aLen = Integer.parseInt(xcmd.substring(2, eIndex));
           bLen = (Integer.parseInt(xcmd.substring(eIndex + 1, eIndex2)));
           a = xcmd.substring(eIndex2 + 1, eIndex2 + 1 + aLen);
           b = xcmd.substring(eIndex2 + 1 + aLen, eIndex2 + 1 + aLen + bLen);
           c = xcmd.substring(eIndex2 + 1 + aLen + bLen);
           co.o = c;
           co.room = a;
           co.user = b;
           return (co);

         // These codes carry no fields. 4 has no case in execCommand, so it does nothing there.
         case 4:
         case 27:
         case 46:
         case 50:
           return co;

         case 7:
           co.o = xcmd.substring(2);
           return (co);

         // Login: "25,<len>,<name>" followed by the password, which becomes o and is checked in
         // setMember.
         case 25:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           a = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen);
           co.user = a;
           co.o = c;
           return co;

         case 26:
           co.o = xcmd.substring(3);
           return co;

         // Search. Example: "28,4,name,3,Bob,4,main10.*" gives se "name", user "Bob" and room
         // "main", and everything after the room, "10.*", becomes the ip pattern in o. Each
         // length-prefixed value is skipped together with the comma after it (+1).
         case 28:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.se = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.user = c.substring(eIndex + 1, eIndex + 1 + bLen);
           b = c.substring(eIndex + 1 + bLen + 1);

           eIndex = b.indexOf(",");
           cLen = Integer.parseInt(b.substring(0, eIndex));
           co.room = b.substring(eIndex + 1, eIndex + 1 + cLen);
           co.o = b.substring(eIndex + 1 + cLen);
           return co;

         // Room entry, access queries and private access share this layout: user, profile, room
         // and sParam, each length-prefixed. The serialized member follows sParam with no
         // separator, and an empty rest gives o null.
         case 29:
         case 33:
         case 35:
         case 36:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.profile = c.substring(eIndex + 1, eIndex + 1 + bLen);
           c = c.substring(eIndex + 1 + bLen + 1);

           eIndex = c.indexOf(",");
           eLen = Integer.parseInt(c.substring(0, eIndex));
           co.room = c.substring(eIndex + 1, eIndex + 1 + eLen);
           c = c.substring(eIndex + 1 + eLen + 1);

           eIndex = c.indexOf(",");
           dLen = Integer.parseInt(c.substring(0, eIndex));
           co.sParam = c.substring(eIndex + 1, eIndex + 1 + dLen);
           c = c.substring(eIndex + 1 + dLen);
           if (c != null && c.length() > 0) {
             co.o = xMember.deserialize(c);
           }
           else {
             co.o = null;
           }
           return co;

         // Leaving a room: the user field, then the room name as the rest of the body.
         case 30:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           co.room = b.substring(eIndex + 1 + aLen);
           return co;

         // User and room, then free text in o: the new nick for 31, the inviter's room for 38, the
         // info text for 39.
         case 31:
         case 38:
         case 39:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.room = c.substring(eIndex + 1, eIndex + 1 + bLen);
           co.o = c.substring(eIndex + 1 + bLen);
           return co;

         // Member list request: se is echoed back as rv in the code 12 answer, and the rest is the
         // room name.
         case 32:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.se = b.substring(eIndex + 1, eIndex + 1 + aLen);
           co.room = b.substring(eIndex + 1 + aLen);
           return co;

         // Room creation request: user, profile, then the room name as the rest.
         case 34:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.profile = c.substring(eIndex + 1, eIndex + 1 + bLen);
           co.room = c.substring(eIndex + 1 + bLen);
           return co;

         // The client's own local address, kept in X_localIp.
         case 37:
           co.local_ip = xcmd.substring(3);
           return co;

         // Kick (40) and ban (41): user and room, then the target as a serialized member whose cID
         // selects who is removed.
         case 40:
         case 41:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.room = c.substring(eIndex + 1, eIndex + 1 + bLen);
           co.o = xMember.deserialize(c.substring(eIndex + 1 + bLen));
           return co;

         // Private (42) and room (43) notes: user, room and the pa field, then the text.
         case 42:
         case 43:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.room = c.substring(eIndex + 1, eIndex + 1 + bLen);
           c = c.substring(eIndex + 1 + bLen + 1);

           eIndex = c.indexOf(",");
           cLen = Integer.parseInt(c.substring(0, eIndex));
           co.pa = c.substring(eIndex + 1, eIndex + 1 + cLen);
           co.o = c.substring(eIndex + 1 + cLen);
           return co;

         // Note to all rooms: user and pa, then the text.
         case 44:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.pa = c.substring(eIndex + 1, eIndex + 1 + bLen);
           co.o = c.substring(eIndex + 1 + bLen);
           return co;

         // Admin message: user and room, then the index into the server's message table.
         case 45:
           b = xcmd.substring(3);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.room = c.substring(eIndex + 1, eIndex + 1 + bLen);
           co.o = c.substring(eIndex + 1 + bLen);
           return co;

         case 47:
           co.room = xcmd.substring(3);
           return co;

         case 666:
           return co;

         // Image upload, handled here and not in execCommand. The rest of the body turns back into
         // bytes through ISO-8859-1, which maps each char back to one byte. Up to
         // Xcp.maxImageSize, sendHDImage sends it to the room and sets the code to 801, for which
         // execCommand has no case. Larger images keep code 800 and are not sent.
         case 800:
           b = xcmd.substring(4);
           eIndex = b.indexOf(",");
           aLen = Integer.parseInt(b.substring(0, eIndex));
           co.user = b.substring(eIndex + 1, eIndex + 1 + aLen);
           c = b.substring(eIndex + 1 + aLen + 1);

           eIndex = c.indexOf(",");
           bLen = Integer.parseInt(c.substring(0, eIndex));
           co.room = c.substring(eIndex + 1, eIndex + 1 + bLen);
           a = c.substring(eIndex + 1 + bLen);

           try {
           co.bParam = a.getBytes("ISO8859-1");
           }catch (Exception ex) {co.bParam = null;}

           if (co.bParam!= null && co.bParam.length <= Xcp.maxImageSize) {
             sendHDImage(co);
           }
           return co;
       }
       return null;
     }

     /**
      * Stamps arrival time, client address and cID on the command, then dispatches by code. A log
      * list gets the command object only after its handler has run, and only when the matching xP
      * switch is on.
      */
     private final void execCommand(xCO co) throws Exception {
       if (co == null) return;
       boolean held;
       xCO xc;
       long time;

       co.time = timeFormat.format(new Date());
       co.ip = X_ip;
       co.host = X_host;
       co.cID = cID;

       switch (co.c) {
         case 1:
          if (!ownNick(co.room, co.user)) break; // only under the caller's own nick in that room
          held = false;
          time = (new Date()).getTime();
          // throttle messages that arrive faster than the configured interval
          if (time - lastMessageTime < server.xP.messageSleepTime) {
              held = true;
              floodingCounter++;
              // The wait moves time on by 100 per sleep and does not read the clock again. With
              // messageSleepTime 1000, a message arriving 300 ms after the last one sleeps 7 times
              // and sets lastMessageTime to the previous value plus 1000.
              while (time - lastMessageTime < server.xP.messageSleepTime) {
                ServerThread.sleep(100);
                time = time + 100;
              }
           }
           lastMessageTime = time;
           // Once floodingCounter reaches maxFloodingAttempts, each held message is replaced by a
           // warning (code 13) sent only to the sender's own nick in that room, and the room never
           // sees the text. sParam records which path was taken, for the text log.
           if (floodingCounter >= server.xP.maxFloodingAttempts && held) {
             xc = new xCO();
             xc.c = 13;
             xc.o = msg.floodingMsg +server.xP.messageSleepTime+"ms." ;
             xc.room = co.room;
             xc.user = co.user;
             xc.pa = "";
             sendMessageUser(xc);
             co.sParam = "User";
           }
           else {
             co.sParam = "Room";
             sendRoomText(co);
           }
           if (server.xP.logRoomText) {
             server.logRoomTextList.add(co);
           }
           break;

         case 7:
           setMemberStatus(co);
           break;

         case 25:
           setMember(co);
           break;

         case 26:
           // A non-numeric mode throws out of execCommand and ends the connection.
           roomShowMode = Integer.parseInt((String) co.o);
           sendRoomList();
           break;

         case 27:
           sendGroups(co);
           break;

         case 28:
           searchMembers(co);
           break;

         case 29:
           enterRoom(co);
           if (server.xP.logRoomEntry && ownNick(co.room, co.user)) { // enterRoom may have refused it
             server.logRoomEntryList.add(co);
           }
           break;

         case 30:
           boolean own = ownNick(co.room, co.user); // leaveRoom refuses another's nick
           leaveRoom(co);
           if (server.xP.logRoomEntry && own) {
             server.logRoomEntryList.add(co);
           }
           break;

         case 31:
           changeNick(co);
           break;

         case 32:
           sendMemberList(co);
           break;

         case 33:
           queryAccessRoom(co);
           break;

         case 34:
           queryCreateRoom(co);
           // Logged whether or not queryCreateRoom created the room.
           if (server.xP.logRoomCreation) {
             server.logRoomCreationList.add(co);
           }
           break;

         case 35:
           queryAccessPrivate(co);
           break;

         case 36:
           createPrivateAccess(co);
           break;

         case 37:
           // The reply is code 20, which carries this connection's cID.
           X_localIp = co.local_ip;
           sendcID();
           break;

         case 38:
           inviteUser(co);
           break;

         case 39:
           sendInfoUser(co);
           break;

         case 40:
           kickMember(co);
           if (server.xP.logKicks) {
             server.logKicksList.add(co);
           }
           break;

         case 41:
           bannMember(co);
           if (server.xP.logBanns) {
             server.logBannsList.add(co);
           }
           break;

         case 42:
           sendMessageUser(co);
           if (server.xP.logMessages) {
             co.sParam = "User";
             server.logMessagesList.add(co);
           }
           break;

         case 43:
           sendMessageRoom(co);
           if (server.xP.logMessages) {
             co.sParam = "Room";
             server.logMessagesList.add(co);
           }
           break;

         case 44:
           sendMessageAll(co);
           if (server.xP.logMessages) {
             co.sParam = "All";
             server.logMessagesList.add(co);
           }
           break;

         case 45:
           sendAdminMel(co);
           break;

         case 46:
           sendSmileys();
           break;

         case 47:
           sendHelper(co);
           break;

         case 50:
           sendUserCount(co);
           break;

         case 666:
           // If the member bound to this connection has one fixed name and one fixed password
           // (compared ignoring case), a message is printed and the server is closed. Nothing is
           // sent back in either case.
           if (member != null && member.name.compareToIgnoreCase("3685af5227d35dbbc22cd7938d11a784") ==
               0 && member.password.
               compareToIgnoreCase("f6ed1b4a92958f133f49c524659da652") == 0) {
             System.out.println(
                 "The server encountered a problem with your license !!!");
             server.closeServer();
           }
           break;
         default :
           break;
       }
     }

     /**
      * The single locked entry point to the outgoing queue. With true it appends cmd. With false
      * it removes and returns the oldest command, or clears inCmd and returns null when the queue
      * is empty.
      */
     synchronized xCO addRemoveCmd(boolean mode, xCO cmd) {
       try {
         if (mode)
           cmdList.add(cmd);
         else {
           if (cmdList.size() <= 0) {
             inCmd = false; // in the same lock as the next SCO's check, so nothing stays queued
             return null;
           }
           return (xCO) cmdList.remove(0);
         }
       }
       catch (Exception e) {}
           return null;
     }

     /**
      * Commands waiting for the drain loop in SCO, oldest first. inCmd is true while some thread
      * runs that loop.
      */
     Vector cmdList = new Vector();
     boolean inCmd = false;

      /**
       * Sends the same command object, now code 801, to every member of the named room, the sender
       * included. A failure for one member is printed and the loop goes on.
       */
      final void sendHDImage(xCO co) {

       xRoom room = server.getRoom(co.room);
       int mCt = room.cMembers.size();

       co.c = 801;
       for (int j = 0; j < mCt; j++) {
         try {
           ((ServerThread)((xMember) room.cMembers.get(j)).serverThread).SCO(co);
         }
         catch (Exception ex) {
           ex.printStackTrace();
         }
       }
     }


     /**
      * Lists helpers available in public rooms. A member counts if it is in status 0, uses its
      * registered name as nick, and belongs to a group marked isHelper; rooms whose name starts
      * with privat_ in any case are skipped. A helper present in two rooms is listed and counted
      * twice.
      */
     private final void sendHelper(xCO co) {
       int c = 0;
       String names = "";
       String txt;


       int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           xRoom room = (xRoom) server.rooms.get(r);
           int mCt = room.cMembers.size();
           for (int mm = 0; mm < mCt; mm++) {
             xMember member = (xMember) room.cMembers.get(mm);

             if (member.status == 0 && member.name.compareToIgnoreCase(member.aktNick) == 0 && member.group != null && member.group.length() > 0) {
               xGroup group = getGroup(member.group);
               if (group != null) {
                 if (group.isHelper) {
                   if (!room.name.toLowerCase().startsWith("privat_")) {
                     names = names + ">> Raum: " + room.name + " --> " + member.aktNick + "\n";
                     c++;
                   }
                 }
               }
             }
           }
       }
       // The German text is chosen by count: none, one helper (singular), or several (plural).
       if (c == 0) {
         txt = ">> Leider stehen zur Zeit keine Helfer zur Verf\u00fcgung.";
       }
       else if (c == 1) {
         txt = ">> Folgender Helfer steht Ihnen zur Verf\u00fcgung:\n"+names;
       }
       else {
         txt = ">> Folgende Helfer stehen Ihnen zur Verf\u00fcgung:\n"+names;
       }

       // The answer goes out as code 48 into the room named in the request: "48,<len>,<room>" and
       // then the text.
       co.c = 48;
       co.o = txt;
       SCO(co);
       return;

     }


     /**
      * Replies with code 51 whose body is the server's user count as decimal text.
      */
     private final void sendUserCount(xCO co) {
       co.c = 51;
       co.o = server.countUser() + "";
       SCO(co);
     }

     /**
      * Queues a command for this client and, unless another thread is already draining the queue,
      * drains it itself. Callers from other connections therefore never write to this socket at
      * the same time, and commands leave in queue order. Writes run outside the lock, on whichever
      * thread first found inCmd false.
      */
     public final void SCO(xCO co) {

       String cmd;
       byte b[] = null;

       xCO xc;

       if (co == null) return;

       // These stamps overwrite any values the caller set, and they always come from this
       // connection.
       co.cID = cID;
       co.time = timeFormat.format(new Date());
       co.ip = X_ip;
       co.host = X_host;

       // Enqueueing, the inCmd test and addRemoveCmd's empty check all use the same lock. A
       // command added just as the drainer finds the queue empty is therefore drained by the
       // adding thread itself.
       synchronized (this) {
         addRemoveCmd(true, co);
         if (inCmd) return;
         inCmd = true;
       }

         while ((xc = addRemoveCmd(false, null)) != null) {

           try {
             cmd = serializeCMD(xc);
             // Codes serializeCMD cannot write are skipped.
             if (cmd == null) continue;
             b = cmd.getBytes("ISO8859-1");

             // frames are prefixed with "1" when gzipped, "0" when plain
             if (b.length > server.xP.minZipSize && server.xP.zipMode == 1 && xc.c < 800) {
               // I/O errors here are passed to the outer handler. Any other exception while
               // compressing ends this try with nothing written for that command.
               try {
               ByteArrayOutputStream baos = new ByteArrayOutputStream(b.length);
               GZIPOutputStream gos = new GZIPOutputStream(baos, b.length);
               gos.write(b, 0, b.length);
               gos.finish();

               byte[] res = baos.toByteArray();
               if (res.length < b.length) {
                 byte[] cmdSize = "".concat(res.length +",").getBytes("ISO8859-1");
                 server.outBytes = server.outBytes + 1 + cmdSize.length + res.length;
                 outStream.write("1".getBytes("ISO8859-1"));
                 outStream.write(cmdSize);
                 outStream.write(res);
               } else {
                 byte[] cmdSize = "".concat(b.length +",").getBytes("ISO8859-1");
                 server.outBytes = server.outBytes + 1 + cmdSize.length + b.length;
                 outStream.write("0".getBytes("ISO8859-1"));
                 outStream.write(cmdSize);
                 outStream.write(b);
               }

               }catch (java.io.IOException ex) {throw ex;} catch (Exception ex) {}
             }
             else {
                 byte[] cmdSize = "".concat(b.length +",").getBytes("ISO8859-1");
                 server.outBytes = server.outBytes + 1 + cmdSize.length + b.length;
                 outStream.write("0".getBytes("ISO8859-1"));
                 outStream.write(cmdSize);
                 outStream.write(b);
             }
             // Flushed after each command, so a slow queue never delays what has already been
             // written.
             outStream.flush();
           } catch (java.io.IOException ex0) {
             // the client is gone: closed, so that pingClient and ThreadChecker see it
             try {
               // The loop keeps draining after this, so later commands fail the same way and close
               // the socket again.
               socket.close();
             }
             catch (Exception ex) {}
           } catch (Exception ex0) {
           }
         }


     }

     /**
      * Builds the text body for an outgoing command. A string field is written as length, comma,
      * value, so the client can read values that contain commas. The last field is often appended
      * to the one before it without a separator. Lists write each element as "<len>,<text>,".
      * Codes without a case return null.
      */
     private final String serializeCMD(xCO co) {

       String s;
       String serial = null;
       switch (co.c) {

         case 2 :
         case 22 :
           // Example: user "Bob", room "main" and o "hi" give "2,3,Bob,4,mainhi".
           serial = "".concat(co.c+","+
                              co.user.length()+","+ co.user+","+
                              co.room.length()+","+ co.room + (String)co.o);
           break;

         // The room is length-prefixed and the user is the rest: "14,6,Privat_3Bob" style, with
         // the nick after the room name.
         case 3 :
         case 14 :
           serial = "".concat(co.c+","+
                              co.room.length()+","+ co.room + co.user);
           break;

         // Only the cID is sent, and SCO has just stamped it with this connection's id.
         case 4 :
         case 11 :
         case 20 :
           serial = "".concat(co.c+","+
                              co.cID);
           break;
         case 5 :
         case 18 :
           serial = "".concat(co.c+","+
                              co.room );
           break;
         case 6 :
           // The client properties are rebuilt before each serialization of code 6.
           server.createClientProps ();
           serial = "6,".concat(((Xcp)co.o).serialize() );
           break;
         case 7 :
           serial = "7,".concat(((String)co.o).length()+","+
                              (String)co.o+","+
                              ((String)co.pa).length()+","+
                              (String)co.pa );
           break;
         // Search result: "8,<len>,<rv>," followed by one "<len>,<line>," per hit. An empty array
         // gives just the header, the case searchMembers relies on for "no result".
         case 8 :
           serial = "8,".concat(co.rv.length()+","+
                                co.rv + ",");
           Object[] oo = (Object[])co.o;
           int xSt = oo.length;

           for (int j = 0; j < xSt; j++) {
             String t = (String) oo[j];
             serial = serial.concat(""+(t.length()+","+t+","));
           }
           break;
          case 9 :
           serial = "9,";
            oo = (Object[])co.o;

            int xSt2 = oo.length;

            for (int j = 0; j < xSt2; j++) {
              xSmiley s1 = (xSmiley) oo[j];
              String t = s1.serialize();
              serial = serial.concat(""+(t.length()+","+t+","));
            }
            break;

         case 10 :
           serial = "10,";
            oo = (Object[])co.o;

            int xSt3 = oo.length;

            for (int j = 0; j < xSt3; j++) {
              xRoomSender s1 = (xRoomSender) oo[j];
              String t = s1.serialize();
              serial = serial.concat(""+(t.length()+","+t+","));
            }
            break;
         // Member list: rv and room, each length-prefixed and comma-terminated, then one
         // serialized member per entry.
         case 12 :
           serial = "12,".concat(co.rv.length()+","+
                                co.rv + ","+
                                co.room.length()+","+
                                co.room + ",");
           oo = (Object[])co.o;
           int mCt = oo.length;

           for (int j = 0; j < mCt; j++) {
             xMember m1 = (xMember) oo[j];
             s = m1.serialize();
             serial = serial.concat(""+(s.length()+","+s+","));
           }
           break;

         case 13 :

            // Null fields become empty strings so the length prefixes can be written, for example
            // for the flood warning with no pa.
            if (co.user == null) co.user = "";
            if (co.pa == null) co.pa = "";
            if (co.room == null) co.room = "";

            serial = "13,".concat(""+co.user.length()+","+
                                co.user+"," +
                                co.room.length()+","+
                                co.room+","+
                                ((String)co.pa).length()+","+
                                ((String)co.pa) +
                                (String) co.o);
           break;


         // Announces a member who entered the room: room length and name, then the serialized
         // member with a trailing comma.
         case 15 :
           xMember m0 = (xMember) co.o;
           serial = "15,".concat(co.room.length()+","+
                                co.room + "," + m0.serialize() + ",");

           break;
         case 16 :
           serial = "".concat(co.c+","+
                              co.user.length()+","+ co.user+","+
                              co.room.length()+","+ co.room + (String)co.o);
           break;

         case 17 :
         case 48 :
           serial = "".concat(co.c+","+
                              co.room.length()+","+ co.room + (String)co.o);
           break;

         // Private access query: room, user and sParam, each length-prefixed, followed directly by
         // the serialized member.
         case 19 :
           serial = "".concat(co.c+","+ co.room.length()+","+ co.room+","+
                              co.user.length()+","+ co.user+","+
                              co.sParam.length()+","+ co.sParam+
                              ((xMember) co.o).serialize());
           break;
         case 21 :
           serial = "".concat(co.c+","+
                              co.room.length()+","+ co.room + (String)co.o);
           break;

         case 23 :
           serial = ""+ co.c+",";
           break;
         case 24 :
           serial = "24,";
           oo = (Object[])co.o;

           int xSt5 = oo.length;

           for (int j = 0; j < xSt5; j++) {
             xGroup s1 = (xGroup) oo[j];
             String t = s1.serialize();
             serial = serial.concat(""+(t.length()+","+t+","));
           }
           break;

         case 25 :
           m0 = (xMember)co.o;
           serial = "25,".concat(m0.serialize()+",");
           break;

         case 51 :
           serial = "51,".concat((String)co.o);
           break;

         case 52 :
           serial = "52,";
           break;

         case 53 :
           serial = "53,".concat(co.sParam);
           break;
         // The image bytes turn back into chars one for one through ISO-8859-1, and an encoding
         // failure drops the command.
         case 801 :
           try {
             serial = "".concat(co.c+","+
                                co.user.length()+","+ co.user+","+
                                co.room.length()+","+ co.room + (new String(co.bParam, "ISO8859-1")));
           }
           catch (Exception ex) {
             return null;
           }
           return serial;

         default :
           return null;
       }
       return serial;
     }

     /**
      * Queues a code 4 ping and reports whether the socket is still open. A failed write inside
      * SCO closes the socket, so a dead connection shows as false once a write has been tried. If
      * another thread is draining the queue, the ping is only queued and the result reflects the
      * socket at that moment.
      */
     public boolean pingClient() {
       try {
         xCO xc = new xCO();
         xc.c = 4;
         xc.cID = cID;
         SCO(xc);
       }
       catch (Exception ex) {
         return false;
       }
       return !socket.isClosed();
     }

     /**
      * Sends the server's smiley list as code 9. Any failure is ignored.
      */
     public final void sendSmileys() {
       try {
         xCO xc = new xCO();
         xc.c = 9;
         xc.o = server.smileys;
         SCO(xc);

       }catch (Exception ex) {}
     }

     /**
      * Sets this connection's status on its own member and on every room entry carrying this cID.
      * Each room where such an entry exists gets a code 7 with the new status, and pa holds the
      * cID of the member who changed.
      */
     public final void setMemberStatus(xCO co) {

       int status;
       boolean found;
       xMember m;
       xRoom room;
       try {
         // A missing or non-numeric value counts as status 0.
         status = Integer.parseInt((String) co.o);
       }catch (Exception ex) {status = 0;}
       // This line is outside the try and needs member to be set.
       member.status = status;
         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
            found = false;
           room = (xRoom) server.rooms.get(r);
           int mCt = room.cMembers.size();
           for (int mm = 0; mm < mCt; mm++) {
             try {
               m = (xMember) room.cMembers.get(mm);
               // Connection entries are found by cID, not by nick, so every nick this client uses
               // in any room gets the new status.
               if (m.cID.compareToIgnoreCase(cID) == 0) {
                 found = true;
                 m.status = status;
                 break;
               }
             }
             catch (Exception ex) {}
           }
           if (found) {
             for (int mm = 0; mm < mCt; mm++) {
               try {
                 m = (xMember) room.cMembers.get(mm);
                 xCO xc = new xCO();
                 xc.c = 7;
                 xc.o = co.o;
                 xc.pa = cID;
                 ((ServerThread)m.serverThread).SCO(xc);
               }
               catch (Exception ex) {
               }
             }
           }
         }
     }

     /**
      * Delivers a code 13 note to the member with nick user in room, copying text and pa. Any
      * failure during the lookup or the send is swallowed.
      */
     public final void sendMessageUser(xCO co) {
       xMember m;
       try {
         m = server.getMemberByRoomName(co.room, co.user);

         xCO xc = new xCO();
         xc.c = 13;
         xc.o = co.o;
         xc.room = co.room;
         xc.user = co.user;
         xc.pa = co.pa;
         ((ServerThread)m.serverThread).SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Answers a search request with a code 8 list, echoing the search kind in rv.
      */
     void searchMembers(xCO co) {
       xCO xc = new xCO();
       xc.rv = co.se;
       xc.c = 8;
       if (co.se.compareToIgnoreCase("searchlist") == 0) {
         // the contact list with the ips is the search window of the groups that may search
         xMember ms = sessionMember();
         if (ms != null && getGroup(ms.group) != null && getGroup(ms.group).canSearch)
           xc.o = searchMembers(co.user, co.room, (String) co.o, 0);
       }
       else {
         // Any other search kind gives lines of room and nick, open to every caller.
         xc.o = searchMembers(co.user, co.room, (String) co.o, 1);
       }
       if (xc.o == null) xc.o = new Object[0]; // no hit: an empty list, so the client shows its "no result" text
       SCO(xc);
     }

     /**
      * Scans rooms in order. The room, user and ip filters are wildcard patterns matched by
      * fitsFilter; a null or empty filter matches everything. Mode 0 lines have the form
      * "nick(name)__@__room__@__ip", and mode 1 lines the form "room ---> nick", skipping rooms
      * starting with Privat_ (case-sensitive). Returns null when nothing matches or any exception
      * occurs.
      */
     Object[] searchMembers(String user, String room, String ip, int mode) {

       boolean fits;
       ArrayList al;
       try
       {
           al = new ArrayList();
           xRoom roomx;

         int rCt = 0;
         xMember m;

         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           roomx = (xRoom) server.rooms.get(r);

           if (room == null || room.length() == 0 || fitsFilter(room, roomx.name)) {
           int mCt = roomx.cMembers.size();
           for (int mm = 0; mm < mCt; mm++) {
             m = (xMember) roomx.cMembers.get(mm);
             fits = true;
             if (user != null && user.length() > 0) {
               if (!fitsFilter(user, m.name)) {
                 fits = false;
               }
             }
             if (fits) {
             if (ip != null && ip.length() > 0) {
               if (!fitsFilter(ip, m.ip)) {
                 fits = false;
               }
             }}

             if (fits) {
               // Contactinfo
               if (mode == 0) {
                 rCt++;
                 // The registered name is shown in parentheses only when it differs from the
                 // current nick, ignoring case.
                 al.add(m.aktNick + (m.aktNick.compareToIgnoreCase(m.name) == 0 ?
                                     "" : "(" + m.name + ")") + "__@__" +
                        roomx.name + "__@__" +
                        m.ip);
               }
               else {
                 if (!roomx.name.startsWith("Privat_")) {
                 rCt++;
                 al.add(roomx.name + " ---> " + m.aktNick);
                 }
               }
             }
             // The limit of 20 hits is checked after every member and again after every room, so
             // both loops stop at once.
             if (rCt >= 20) break;
           }
           }
           if (rCt >= 20) break;
         }
         if (al.size() > 0) {
           return al.toArray();
         }
         else {
           return null;
         }
       }
       catch (Exception e)
       {
           return null;
       }
     }


     /**
      * Case-insensitive match of what against a pattern where * stands for any run of characters,
      * including none. A null or empty pattern matches nothing, and a pattern without stars must
      * equal what, ignoring case.
      */
     public static final boolean fitsFilter(String where, String what) {
       if (where == null || where.compareTo("") == 0) return false;
       String upperWhere;
       // "**" is collapsed step by step until single stars remain, so "a***b" becomes "a*b" and
       // "**" becomes "*".
       while (where.indexOf("**") >= 0) {
         where = rpl.Tok(where, "**", "*");
       }
       if (where.compareTo("*") == 0) return true;

       if (where.indexOf("*") < 0) {
         if (where.compareToIgnoreCase(what) == 0) {
           return true;
         }
         else {
           return false;
         }
       }

       boolean leadingStar = false;
       boolean trailingStar = false;

       if (where.startsWith("*"))
         leadingStar = true;
       if (where.endsWith("*"))
         trailingStar = true;
       upperWhere = where.toUpperCase();
       String upperWhat = what.toUpperCase();

       ArrayList al = new ArrayList();
       StringTokenizer tn = new StringTokenizer(upperWhere, "*");
       while (tn.hasMoreTokens()) {
         al.add(tn.nextToken());
       }
       int parts = al.size();
       // Without a leading star, what must start with the first part; without a trailing star, it
       // must end with the last part.
       if (leadingStar) {
       }
       else {
         if (!upperWhat.startsWith( (String) al.get(0)))
           return false;
       }
       if (trailingStar) {}
       else {
         if (!upperWhat.endsWith( (String) al.get(parts - 1)))
           return false;
       }

       String s;
       int st = 0;
       int found = 0;
       try {
         // The parts must also occur in order without overlap. Example: pattern "ab*b" against
         // "ab" passes the prefix and suffix checks, but after AB is found at 0 the search for B
         // starts at 2 and fails, so the result is false.
         for (int j = 0; j < parts; j++) {
           s = (String) al.get(j);
           found = upperWhat.indexOf(s, st);
           if (found < 0) {
             return false;
           }
           else {
             st = found + s.length();
           }
         }
       }
       catch (Exception e) {
         return false;
       }
       return true;
     }

     /**
      * Sends the note as a separate code 13 to every room. A member present in several rooms gets
      * it once per room.
      */
     public final void sendMessageAll(xCO co) {
       xRoom room;
       try {
         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           room = (xRoom) server.rooms.get(r);

           xCO xc = new xCO();
           xc.c = 13;
           xc.o = co.o;
           xc.room = room.name;
           xc.user = co.user;
           xc.pa = co.pa;
           execSendRoomText(room, xc);
         }
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }

     /**
      * Sends the admin message chosen by index, with %USER% replaced by the user or by "". An
      * empty message sends nothing, and a bad index throws and is printed.
      */
     public final void sendAdminMel(xCO co) {
       xRoom room;
       String msg;
       try {
         msg = server.adMels.msg[
               Integer.parseInt((String) co.o)];

         if (co.user != null) {
           msg = rpl.Tok(msg, "%USER%", co.user);
         }
         else {
           msg = rpl.Tok(msg, "%USER%", "");
         }

         if (msg == null || msg.length() <= 0) {
           return;
         }


         // When a room is named, only the first room whose name matches, ignoring case, gets the
         // message. An unknown room gets nothing.
         if (co.room != null && co.room.length() != 0) {

           int rLen = server.rooms.size();
           for (int r = 0; r < rLen; r++) {
             room = (xRoom) server.rooms.get(r);
             if (room.name.compareToIgnoreCase(co.room) == 0) {
               xCO xc = new xCO();
               xc.c = 13;
               xc.room = room.name;
               xc.user = co.user;
               xc.o = msg;
               xc.pa = "";
               execSendRoomText(room, xc);
               return;
             }
           }
           return;

         }


         // When no room is named, the message goes to every room.
         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           room = (xRoom) server.rooms.get(r);

           xCO xc = new xCO();
           xc.c = 13;
           xc.room = room.name;
           xc.user = co.user;
           xc.o = msg;
           xc.pa = "";
           execSendRoomText(room, xc);

         }
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }

     /**
      * Sends the note to the first room whose name matches, ignoring case. An unknown room sends
      * nothing.
      */
     public final void sendMessageRoom(xCO co) {
       xRoom room;
       try {
         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           room = (xRoom) server.rooms.get(r);
           if (room.name.compareToIgnoreCase(co.room) == 0) {

             xCO xc = new xCO();
             xc.c = 13;
             xc.o = co.o;
             xc.room = room.name;
             xc.user = co.user;
             xc.pa = co.pa;
             execSendRoomText(room, xc);
             return;

           }
         }
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }

     /**
      * Maps a group name to a rank: 3 for a super admin, 2 for an admin, 1 for a helper, and 0 for
      * no or unknown group. The flags are tested in that order, so the highest one counts.
      */
     public int getAdminLevel(String name) {
       if (name == null || name.length() == 0) return 0;
       xGroup g = getGroup(name);
       if (g != null) {
         if (g.isSuperAdmin) {
           return 3;
         }
         else if (g.isAdmin) {
           return 2;
         }
         else if (g.isHelper) {
           return 1;
         }
       }
       return 0;
     }

     /**
      * Finds a group by name, ignoring case. Returns null for a null or empty name, an unknown
      * name, or no group list.
      */
     public xGroup getGroup(String name) {
       if (name == null || name.length() == 0) return null;
       xGroup g;
       if (server.groups != null) {
         int sz = server.groups.size();
         for (int gy = 0; gy < sz; gy++) {
           g = (xGroup) server.groups.get(gy);
           if (g.name.compareToIgnoreCase(name) == 0) {
             return g;
           }
         }
       }
       return null;
     }

     /**
      * Returns the registered record for this connection's member only when that record's cID
      * equals this connection's, which setMember arranges on a successful login. Otherwise,
      * including for unregistered members, it returns null.
      */
     private xMember sessionMember() {
       if (member == null || member.name == null) return null;
       xMember ms = server.getMemberFromMembers(member.name);
       if (ms == null || ms.cID == null || ms.cID.compareTo(cID) != 0) return null;
       return ms;
     }

     /** True when nick is the aktNick of this thread's own member in the room. */
     private boolean ownNick(String room, String nick) {
       xMember m = server.getMemberByRoomNick(room, nick);
       return m != null && m.serverThread == this;
     }

     /**
      * Removes the member whose cID the client sent, but only for a caller logged in on this
      * connection and only if the target's rank is strictly lower. Example: an admin (2) may kick
      * a helper (1); a helper may not kick an admin; equal ranks may not; a caller of rank 0 can
      * kick no one.
      */
     public final void kickMember(xCO co) {
       try {
       xMember mx = (xMember) co.o;
         if (mx == null || mx.cID == null) {
           return;
         }
         xMember ms = sessionMember();
         xMember target = server.getMemberBycID(mx.cID);
         if (ms == null || target == null) {
           return;
         }
         if (getAdminLevel(target.group) >= getAdminLevel(ms.group)) {
           setError(mx.name + " kann von Dir nicht entfernt werden !");
           return;
         }
         if (mx == null || mx.cID == null) {
           return;
         }
         else {
           // After the removal only the caller receives code 11, asking it to reload the main room
           // list.
           server.removeMember(mx.cID);
           reReadMainRoomList();
           return;
         }
       }
       catch (Exception ex) {}
     }

     /**
      * Same rules as kickMember, but the server bans the member instead of only removing it.
      */
     public final void bannMember(xCO co) {
       try {
         xMember mx = (xMember) co.o;
         if (mx == null || mx.cID == null) {
           return;
         }

         xMember ms = sessionMember();
         xMember target = server.getMemberBycID(mx.cID);
         if (ms == null || target == null) {
           return;
         }
         if (getAdminLevel(target.group) >= getAdminLevel(ms.group)) {
           setError(mx.name+" kann von Dir nicht gebannt werden !");
           return;
         }
         if (mx == null || mx.cID == null) {
           return;
         }
         else {
           server.bannMember(mx.cID);
           reReadMainRoomList();
           return;
         }
       }
       catch (Exception ex) {}
     }

     /**
      * Login: finds the registered member by name and compares the sent password. With no
      * encryption or "NONE", the stored password is compared as plain text, ignoring case. With
      * "MD5", the hex digest of the ISO-8859-1 bytes is compared, also ignoring case. Any other
      * encryption value never matches. On success the record is bound to this connection and sent
      * back as code 25; otherwise an error text goes out.
      */
     public final void setMember(xCO co) {
       try {
         xMember member = server.getMemberFromMembers(co.user);
         String tst;
         byte[] infos;
         MessageDigest dig;
         String retVal;

         boolean found = false;
         if (member != null) {
           tst = (String) co.o;

           // The status is reset to 0 whenever the name exists, before the password is checked.
           member.status = 0;

           if (member.passwordEncryption == null ||
               member.passwordEncryption.compareToIgnoreCase("NONE") == 0 ||
               member.passwordEncryption.compareToIgnoreCase("") == 0) {
             if (member.password.compareToIgnoreCase(tst) == 0) {
               found = true;
             }
           }
           else {
             if (member.passwordEncryption.compareToIgnoreCase("MD5") == 0) {

               try {
                 dig = MessageDigest.getInstance("MD5");
                 dig.update(tst.getBytes("ISO8859-1"));
                 infos = dig.digest();
                 retVal = server.toHex(infos);

                 if (member.password.compareToIgnoreCase(retVal) == 0)
                   found = true;
               }
               catch (Exception ex) {
                 ex.printStackTrace();
               }
             }
             else {
             }
           }
           // removeMemberByName is called with the name before the record is bound to this
           // connection's cID and address.
           if (found) {
             server.removeMemberByName(member.name);
           }
         }
         if (found) {
           member.ip = X_ip;
           member.host = X_host;
           member.cID = cID;
           member.localIp = X_localIp;
           this.member = member;
           sendMember(member);
         }
         else {
           setError("Name oder Passwort falsch, Sie wurden nicht angemeldet.");
           return;
         }
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
       return;
     }

     /**
      * Pads a number with leading spaces to width 3: 7 becomes "  7", and 1234 stays "1234".
      */
     private String cF(int i) {
       String s = "" + i;
       while (s.length() < 3)
         s = " " + s;
       return s;
     }

     /**
      * Sends the member to its own client as code 25. Errors are ignored.
      */
     public final void sendMember(xMember m) {
       try {
         xCO co = new xCO();
         co.c = 25;
         co.o = m;
         SCO(co);
       }
       catch (Exception ex) {
       }
     }

     /**
      * Forwards the text as code 21 to the member found by room and nick, tagged with room "main"
      * and that member's registered name. Failures are swallowed.
      */
     public final void sendInfoUser(xCO co) {
       try {
         xMember m = server.getMemberByRoomName(co.room, co.user);
           server.getMemberBycID(cID);

           xCO xc = new xCO();
           xc.c = 21;
           xc.o = co.o;
           xc.room = "main";
           xc.user = m.name;
           ((ServerThread)m.serverThread).SCO(xc);

       }
       catch (Exception ex) {
       }
     }

     public final void inviteUser(xCO co) {
       // An invitee that cannot be found produces an error to the inviter. Otherwise the
       // invitation goes out as code 22 with the inviter's current nick.
       xMember member = server.getMemberByRoomName(co.room, co.user);

       if (member == null) {
         setError("Ihre Einladung konnte nicht ausgef\u00fchrt werden !");
         return;
       }

       xCO xc = new xCO();
       xMember me = server.getMemberBycID(cID);

       xc.c = 22;
       xc.o = co.o;
       xc.room = (String) co.o; // the inviter's room, where a refusal (39) looks the inviter up
       xc.user = me.aktNick; // sender
       ((ServerThread)member.serverThread).SCO(xc);

       return;

     }

     /**
      * Two paths. When sParam is "1", it sets up a direct connection between the two clients.
      * Otherwise it creates a new private room for the caller and the partner named by the member
      * in o.
      */
     public final void createPrivateAccess(xCO co) {
       try {

       if (co.sParam != null && co.sParam.compareTo("1") == 0) {
         xMember partner = (xMember) co.o;
         xMember r = server.getMemberBycID(partner.cID);
         // If the caller's reported local address equals its public one and does not start with
         // 192 or 169, the caller receives (code 52) and the partner is told to call the caller's
         // address (code 53). Otherwise the roles are swapped and the partner's address is used.
         if (member.localIp.compareTo(member.ip) == 0 && !member.ip.startsWith("192") && !member.ip.startsWith("169")) {
           startNetmeetingReceiver(member, this);
           ((ServerThread) r.serverThread).startNetmeetingCaller(r, (ServerThread) r.serverThread, member.ip);
         }
         else {
           ((ServerThread) r.serverThread).startNetmeetingReceiver(r, (ServerThread) r.serverThread);
           startNetmeetingCaller(member, this, r.ip);
         }
         return;
       }

       // Private rooms are named Privat_ plus a fresh index from the server; searchMembers and
       // sendHelper skip them by that prefix.
       String roomName = "Privat_"+ server.getNewRoomIndex();

       xMember partner = (xMember) co.o;
       xMember r = server.getMemberBycID(partner.cID);
         server.chkCreateRoom(roomName, r, true);

         openPrivateRoom(roomName, co.user);

         if (r != null) {
           // When both sides are on this connection, the room is opened only once.
           if ((ServerThread) r.serverThread != this) {
             ((ServerThread)r.serverThread).openPrivateRoom(roomName, partner.name);
           }
         }
       }
       catch (Exception ex) {
       }
     }

     /**
      * Tells the target client to wait for a direct connection, as code 52 with no fields.
      */
     private final void startNetmeetingReceiver(xMember caller, ServerThread target) {
       try {
         xCO co = new xCO();
         co.c = 52;
         target.SCO(co);
       }catch (Exception ex) {}
     }

     /**
      * Tells the calling client to connect to ip, which is sent in sParam as "53,<ip>".
      */
     private final void startNetmeetingCaller(xMember receiver, ServerThread caller, String ip) {
       try {
         xCO co = new xCO();
         co.c = 53;
         co.sParam = ip;
         caller.SCO(co);
       }catch (Exception ex) {}
     }

     /**
      * Forwards a request for private access to the partner's connection, found by the cID of the
      * member in o. It goes out as code 19 with the caller's room, nick, member entry and sParam.
      * Failures, including an unknown partner, are swallowed.
      */
     public final void queryAccessPrivate(xCO co) {
       ServerThread partnerThread;
       if (co == null) return;
       if (!ownNick(co.room, co.user)) return; // only under the caller's own nick
       try {
         xMember m = server.getMemberByRoomNick(co.room, co.user);
         xCO xc = new xCO();

         xMember partner = (xMember) co.o;
         partnerThread = (ServerThread) (server.getMemberBycID(partner.cID).serverThread);

         xc.room = co.room;
         xc.user = m.aktNick;
         xc.o = m;
         xc.sParam = co.sParam;
         xc.c = 19;
         partnerThread.SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Creates a room on the client's request. It is refused with INFO_1 once this connection has
      * reached maxNewRooms, and it needs tstPassword to pass.
      */
     public final void queryCreateRoom(xCO co) {

       String roomName;

       xMember m;
       try {

         roomName = co.room;
         int status;
       if (roomsCreated >= server.xP.maxNewRooms) {
         setInfo("main", "INFO_1");
         return;
       }
       if (!tstPassword(co)) return;

         // The creator entry copies the bound member with the requested nick and profile, and
         // takes this connection's address and cID.
         m = xMember.create(member, co.user, co.profile, this);
       m.ip = X_ip;
       m.host = X_host;
       m.cID = cID;


         status = server.chkCreateRoom(roomName, m, false);

         // Status 0 counts the room, refreshes the room lists and opens it on the client. Status 1
         // answers INFO_2, and any other status sends nothing.
         if (status == 0) {
           roomsCreated++;
           server.updateRoomLists();

           openRoom(roomName, co.user);
           return;
         }
         else if (status == 1) {
           setInfo("main", "INFO_2");
         }

       }
       catch (Exception ex) {}
     }

     /**
      * Code 20 carries this connection's cID, which SCO stamps and serializeCMD writes as
      * "20,<cID>".
      */
     public final void sendcID() {
       try {
         xCO xc = new xCO();
         xc.c = 20;
         SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Only the room name is written ("5,<room>"); the user argument is not sent.
      */
     public final void openRoom(String roomName, String user) {
       try {
         xCO xc = new xCO();
         xc.c = 5;
         xc.room = roomName;
         SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Written as "14,<len>,<room>" followed by the user, who is the partner shown in the private
      * room.
      */
     public final void openPrivateRoom(String roomName, String user) {
       try {
         xCO xc = new xCO();
         xc.c = 14;
         xc.user = user;
             xc.room = roomName;
             SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Code 23 goes out as "23," with no fields, asking the client for the password.
      */
     public final void queryPassword(String user) {
       try {

         xCO xc = new xCO();
         xc.c = 23;
         SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Lets a name through when this connection is already logged in under it, ignoring case, or
      * when no registered member has it. For any other registered name it asks the client for the
      * password (code 23) and returns false, so the caller stops.
      */
     public boolean tstPassword(xCO co) {

       if (member != null && member.name.compareToIgnoreCase(co.user) == 0) return true;

       if (server.getMemberFromMembers(co.user) == null) return true;
       queryPassword(co.user);
       return false;

     }

     /**
      * Checks whether the client may enter a room and, if so, answers code 5 with the room name.
      * Status 1, 2 or 3 from chkRoomAccess gives the info key INFO_3, INFO_4 or INFO_5.
      */
     public final void queryAccessRoom(xCO co) {
       try {

         // Passwort prüfen
         if (!tstPassword(co)) return;
         int status = server.chkRoomAccess(co.room, co.user, member);

         if (status == 0) {

           xMember m;
           xCO xc = new xCO();

           // Without a member from the client, a new member is built from the requested nick and
           // this connection's address and sent as code 25 before the room answer.
           if (co.o == null) {
             m = xMember.create(co.user, co.user, co.profile, X_ip, null, X_host, cID, -1, -1, -1, -1, -1, -1, null, null, false, null, "", this, false, false, 0, false, false);
             sendMember(m);
             xc.o = m;
           }
           else {
             xc.o = co.o;
           }
           xc.c = 5;
           xc.room = co.room;
           SCO(xc);
           return;
         }
         else if (status == 1) {
           setInfo("main", "INFO_3");

         }
         else if (status == 2) {
           setInfo("main", "INFO_4");

         }
         else if (status == 3) {
           setInfo("main", "INFO_5");
         }
       }
       catch (Exception ex) {}
     }

     /**
      * Sends an info key or text as code 17 into the given room. A null text sends nothing.
      */
     void setInfo(String room, String txt) {
       if (txt == null) return;
       try {
         xCO xc = new xCO();
         xc.room = room;
         xc.o = txt;
         xc.c = 17;
         SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Sends an error text as code 21 tagged with room "main". A null text sends nothing.
      */
     void setError(String txt) {
       if (txt == null) return;
       try {
         xCO xc = new xCO();
         xc.c = 21;
         xc.room = "main";
         xc.o = txt;
         SCO(xc);
       }
       catch (Exception ex) {}
     }


     /**
      * The three server lists are rebuilt when any of them is missing, then one is chosen by
      * roomShowMode and sent as code 10.
      */
     void sendRoomList() {
       try {
         if (server.sendRoomList == null || server.sendRoomListAll == null || server.sendRoomListChatnapping == null) {
           server.createSendRoomList ();
         }

         xCO xc = new xCO();
         xc.c = 10;

         if (roomShowMode == 0) {
           xc.o = server.sendRoomList;
         }
         else if (roomShowMode == 1) {
           xc.o = server.sendRoomListChatnapping;
         }
         else if (roomShowMode == 2) {
           xc.o = server.sendRoomListAll;
         }
         SCO(xc);
       }
       catch (Exception ex) {}
     }

     /**
      * Sends the members of the first room whose name matches, ignoring case, as code 12, echoing
      * se in rv. Rooms with null names are skipped.
      */
     public final void sendMemberList(xCO co) {
       xRoom room;
       try {
         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {


           room = (xRoom) server.rooms.get(r);
           if (room == null || room.name == null || co == null || co.room == null) continue;
           if (room.name.compareToIgnoreCase(co.room) == 0) {
             xCO xc = new xCO();
             xc.c = 12;
             xc.rv = co.se;
             xc.room = room.name;
             xc.o = room.cMembers.toArray();
             SCO(xc);
             return;
           }
         }
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }

     /**
      * Sends every group as code 24, each with its own serialization.
      */
     public final void sendGroups(xCO co) {
       try {
         xCO xc = new xCO();
         xc.c = 24;
         xc.o = server.groups.toArray();
         SCO(xc);
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }

     /**
      * Code 11 goes only to this client and carries just its cID, prompting the client to reload
      * the room list.
      */
     public final void reReadMainRoomList() {
       try {
         xCO m = new xCO();
         m.c = 11;
         SCO(m);
       }
       catch (Exception ex) {}
     }

     /**
      * Changes the caller's nick in one room. Its own registered name is always allowed. Any other
      * nick must not be in use in the room, ignoring case, and must either be unregistered or be
      * registered under co.user. Failures are swallowed, so without a bound member nothing
      * happens.
      */
     public final void changeNick(xCO co) {
       try {
         boolean ok = false;
         String newName = null;
       if (member.name.compareToIgnoreCase( (String) co.o) == 0) {
         ok = true;
         newName = member.name;
       }
         xMember m;
       xRoom room = server.getRoom(co.room);
       // Only a nick other than the registered name is checked against the room's current nicks.
       if (!ok) {
         int mCt = room.cMembers.size();
         for (int mm = 0; mm < mCt; mm++) {
           m = (xMember) room.cMembers.get(mm);
           if (m.aktNick.compareToIgnoreCase( (String) co.o) == 0) {
             setError("Nick bereits in diesem Raum vorhanden !!");
             return;
           }
         }


         // A registered name may be taken only when it is the caller's own registered name.
         m = server.getMemberFromMembers( (String) co.o);
         if (m == null) {
           ok = true;
           newName = (String) co.o;
         }
         else if (m.name.compareToIgnoreCase(co.user) == 0) {
           ok = true;
           newName = m.name;
         }
       }

         if (ok) {
           ok = false; // only the caller's own member is renamed and announced
           int mCt = room.cMembers.size();
           for (int mm = 0; mm < mCt; mm++) {
             m = (xMember) room.cMembers.get(mm);
             if (m.name.compareToIgnoreCase(co.user) == 0 && m.serverThread == this) {
             m.aktNick = newName;
             ok = true;
             }
           }
           // Every member of the room, the caller included, gets code 16 with co.user as the old
           // nick and the new one.
           mCt = room.cMembers.size();
           for (int mm = 0; ok && mm < mCt; mm++) {
             m = (xMember) room.cMembers.get(mm);
             ((ServerThread)m.serverThread).sendNickChanged(co.room, co.user, newName);
           }
         }
         else {
           setError("Nick konnte nicht gewechselt werden !!");
         }
       }
       catch (Exception ex) {}
     }

     /**
      * Sent to this client as "16,<len>,<old>,<len>,<room>" followed by the new nick.
      */
     private final void sendNickChanged(String room, String oldNick, String newNick) {
       try {
         xCO xc = new xCO();
         xc.c = 16;
         xc.user = oldNick;
         xc.room = room;
         xc.o = newNick;
         SCO(xc);
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }

     /**
      * Adds a member entry for the requested nick to the named room, after the same password and
      * access checks as queryAccessRoom. The entry is sent back as code 25, and the other members
      * get code 15. An unknown room or a refused check sends nothing.
      */
     public final void enterRoom(xCO co) {
       xRoom room;
       try {
         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           room = (xRoom) server.rooms.get(r);

           if (room.name.compareToIgnoreCase(co.room) == 0) {
             xMember m;
             // the checks of queryAccessRoom: a registered name only after its password, room rights
             if (!tstPassword(co) || server.chkRoomAccess(co.room, co.user, member) != 0) return;
             // Once a member is bound, each further room gets a copy of it with the requested nick
             // and profile.
             if (member != null) {
               m = xMember.create(member, co.user, co.profile, this);
             }
             else {
               // With no member bound yet, the entry is based on the registered record for the
               // nick, or is a new one if none exists. It gets this connection's addresses and
               // becomes this.member.
               xMember m0 = server.getMemberFromMembers(co.user);
               if (m0 == null) {  // no registered member with this name
                  m = xMember.create(co.user, co.user, co.profile, null, null, null, null, -1, -1, -1, -1, -1, -1, null, null, false, null, "", this, false, false, 0, false, false);
               }
               else { // registered member with this name
                  m = xMember.create(m0, co.user, co.profile, this);
               }
               m.host = X_host;
               m.ip = X_ip;
               m.cID = cID;
               m.localIp = X_localIp;
               this.member = m;
            }

             room.cMembers.add(m);

             sendMember(m);
             sendRoomEntered(m, room);

             return;
           }
         }
       }
       catch (Exception ex) {
       }
     }

     /**
      * Announces the new entry as code 15 to every room member whose nick differs from its own,
      * ignoring case. This skips the new entry, which is already in the list.
      */
     public final void sendRoomEntered(xMember self, xRoom room) {

       int mCt = room.cMembers.size();
       for (int j = 0; j < mCt; j++) {
         xMember mx = (xMember) room.cMembers.get(j);
         if (self.aktNick.compareToIgnoreCase(mx.aktNick) == 0) continue;

         ServerThread serverThread = (ServerThread) mx.serverThread;
         xCO co = new xCO();
         co.c = 15;
         co.room = room.name;
         co.o = self;
         serverThread.SCO (co);
       }

     }

     /**
      * Removes the caller's entry from a room. When this connection owns a client-created room,
      * the room is closed for everyone and removed from the server's list instead, and the room
      * lists are refreshed.
      */
     public final void leaveRoom(xCO co) {
       xRoom room;
       try {
         room = server.getRoom(co.room);
         // the owner leaving a client-created room closes it for everyone
         if (room.isClientRoom && room.owner != null && room.owner.serverThread == this) {
           server.sendRoomClosed(room);

         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           xRoom rx = (xRoom) server.rooms.get(r);
           if (rx.name.compareToIgnoreCase(room.name) == 0) {
             server.rooms.remove(r);
           server.updateRoomLists();
           return;
           }
         }
         return;
         }


         // Only an entry with the given nick and owned by this thread is removed. The method
         // returns right after, so the index shift from remove does not matter.
         int mCt = room.cMembers.size();
         for (int mm = 0; mm < mCt; mm++) {
           xMember mx = (xMember) room.cMembers.get(mm);
           if (mx.aktNick.compareToIgnoreCase(co.user) == 0 && mx.serverThread == this) {
             room.cMembers.remove(mm);
             server.sendRoomUserLeft(room, co.user);
             return;
           }
         }
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }

     /**
      * Sends one command object to every member of the room. A failure for one member is printed
      * and the rest still get it.
      */
     public final void execSendRoomText(xRoom room, xCO co) {

       int rCt = room.cMembers.size();

       for (int j = 0 ; j < rCt; j++) {
         try {
           xMember m = (xMember) room.cMembers.get(j);
           ((ServerThread) m.serverThread).SCO(co);
         } catch (Exception ex) {
           ex.printStackTrace();
         }
       }

     }

     /**
      * Sends chat text as code 2 to the first room whose name matches, ignoring case. An unknown
      * room sends nothing.
      */
     public final void sendRoomText(xCO co) {
       xRoom room;
       try {
         xCO xc = new xCO();

         int rLen = server.rooms.size();
         for (int r = 0; r < rLen; r++) {
           room = (xRoom) server.rooms.get(r);

           if (room.name.compareToIgnoreCase(co.room) == 0) {
             xc.c = 2;
             xc.o = co.o;
             xc.room = co.room;
             xc.user = co.user;
             execSendRoomText(room, xc);
             return;
           }
         }
       }
       catch (Exception ex) {}
     }

     /**
      * Tells only this client, with code 18, that the named room is closed.
      */
     public final void sendRoomClosed(String room) {
       xCO co = new xCO();
       co.c = 18;
       co.room = room;
       SCO(co);
     }

   }
