/*
 * Reads framed, optionally gzip-compressed commands from a server socket on its own thread and
 * dispatches them to the tCWMain instance. The constructor opens the data stream and starts the
 * thread, so reading begins as soon as the object exists. run collects bytes in a carry-over
 * buffer until a full frame "<flag><length>,<payload>" is present. It then decodes the frame,
 * turns the text into an xCO with deserializeCMD and hands that to execCommand. Any exception in
 * the read loop ends the connection handling: every room window gets a disconnect notice, then the
 * applet or standalone cleanup runs.
 */
package tChat.client;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import tChat.Xcp;
import tChat.msg;
import tChat.xCO;
import tChat.xMember;
import tChat.xRoomSender;
import tChat.xSmiley;

public class ClientThread extends Thread
{
	//-------------------- Variablen --------------------
	/**xChat-Anwendung instanz*/
	tCWMain xC;

	/**Socket*/
	Socket soc = null;

	/**Eingabestrom vom Server*/
	DataInputStream inStream;

	static Xcp xCp;
	/**
	 * Standard - Konstruktor
	 */
	public ClientThread(Socket soc, tCWMain xC)
	{
		// Both fields are set before start() below, so run always sees them assigned.
		this.xC = xC;
		this.soc = soc;
		try
		{
			// If the socket stream cannot be obtained, the error is swallowed and inStream stays
			// null, so the first available() call in run throws and takes the disconnect path.
			inStream = new DataInputStream(this.soc.getInputStream());
		}
		catch (Exception e)
		{
		}
		// Because the thread starts inside the constructor, the read loop is already running when
		// the constructor returns.
		this.start();
	}

	/**
	* Kopiert einen Teil eines Byte - Bereiches
	*/
	private final byte[] bCopy(byte[] buf, int start, int len)
	{
		// Copies len bytes of buf beginning at start; len 0 yields an empty array, and start plus
		// len beyond buf.length throws.
		byte[] tmp = new byte[len];

		for (int i = 0; i < len; i++)
		{
			tmp[i] = buf[i + start];
		}
		return tmp;
	}

	/**
	 * Verbindungsthread - Methode
	 */
	public void run()
	{
		// readBuffer limits one socket read to 10000 bytes; readerByte holds bytes already
		// received but not yet consumed as a complete frame.
		byte[] tmpByte, readerByte, readDataBytes, readBuffer = new byte[10000];
		readerByte = new byte[0];
		String tmpKey, tmpRDBS, rdBS;
		int tmpKeyIndex, tmpKeyLen, sLen, tmpRDBL;
		byte[] tBT;
		int tmpBTL, rdBSL;
		// Only the first 10 bytes are searched for the header comma, so flag, length digits and
		// comma must fit within 10 characters.
		rdBSL = 10;
		
		try
		{
			while (true)
			{
				/*
				 * Wenn nichts eingelesen werden kann, können alle
				 * zwischengespeicherten Bytes als Befehl ausgenommen werden
				 */
				if ((inStream.available() == 0) && (readerByte.length > 0))
				{
					// With nothing waiting on the socket, the leftover bytes are parsed again
					// without blocking, so several frames that arrived in one read are each
					// handled in turn.
					readDataBytes = readerByte;
					tmpRDBL = (readerByte.length);
				}
				else
				{

					// Blocks until data arrives; the new bytes are then appended after the
					// leftover ones in a fresh array.
					tmpRDBL = inStream.read(readBuffer);
					xC.inBytes += tmpRDBL;
					tmpByte = new byte[readerByte.length + tmpRDBL];

					for (int i = 0; i < readerByte.length; i++)
					{
						tmpByte[i] = readerByte[i];
					}

					for (int i = 0; i < tmpRDBL; i++)
					{
						tmpByte[i + readerByte.length] = readBuffer[i];
					}
					readDataBytes = tmpByte;

				}

				// String als Befehlsindikator einlesen
				sLen = (readDataBytes.length > rdBSL) ? rdBSL : readDataBytes.length;
				// ISO8859-1 maps each byte to exactly one char, so character positions in rdBS
				// equal byte offsets in readDataBytes.
				rdBS = new String(readDataBytes, 0, sLen, "ISO8859-1");
				tmpKeyIndex = rdBS.indexOf(",");

				// wenn noch ein Befehlsindikator vorhanden, ansonsten
				// zwischenspeichern
				if (tmpKeyIndex > 0)
				{
					// The first char is the compression flag and the digits up to the comma give
					// the payload length; header "012," gives flag '0', comma index 3, length 12,
					// payload bytes 4 to 15.
					tmpKey = rdBS.substring(0, 1);
					tmpKeyLen = Integer.parseInt(rdBS.substring(1, tmpKeyIndex));

					// A whole frame spans comma index + 1 + length bytes, 16 in the example; if
					// fewer are buffered, everything is kept until more arrive.
					if ((tmpKeyIndex+tmpKeyLen+1) <= readDataBytes.length)
					{
						tBT = bCopy(readDataBytes, (tmpKeyIndex+1), tmpKeyLen);

						// unkomprimiert
						if (tmpKey.compareToIgnoreCase("0") == 0)
						{
							// Flag "0" means plain text; any other flag is treated as gzip data.
							tmpRDBS = new String(tBT, "ISO8859-1");
						}
						else
						{ // komprimiert
							// zipMode is set to 1 by the first compressed frame and is not reset
							// in this class.
							xC.zipMode = 1;
							ByteArrayInputStream bis = new ByteArrayInputStream(tBT);
							GZIPInputStream zin = new GZIPInputStream(bis);

							int cnt = 0;
							int off = 0;
							// Decompressed output is capped at 50000 bytes: once off reaches that,
							// read is asked for 0 bytes, returns 0 and ends the loop.
							byte tmpA[] = new byte[50000];
							// bis zum Stromende lesen, off zaehlt die gelesenen Bytes
							while ((cnt = zin.read(tmpA, off, 50000 - off)) > 0)
							{
								off = off + cnt;
							}
							tBT = bCopy(tmpA, 0, off);
							tmpRDBS = new String(tBT, "ISO8859-1");

						}

						// rest zwischenspeichern
						tmpBTL = (tmpKeyIndex+1)
								+ tmpKeyLen;
						// Bytes after this frame are kept for the next pass; a frame that fills
						// the buffer exactly leaves an empty array.
						readerByte = bCopy(readDataBytes, tmpBTL, readDataBytes.length-tmpBTL);

						// deserializeCMD returns null for codes it does not build; execCommand
						// then fails on the null and its own catch ignores it.
						xCO tmpO = deserializeCMD(tmpRDBS);

						execCommand(tmpO);
					}
					else
					{
						// The header is present but the payload is incomplete, so all bytes wait
						// for the next read.
						readerByte = readDataBytes;
					} // if

				}
				else
				{
					// No comma within the first 10 bytes yet, so all bytes are kept.
					readerByte = readDataBytes;
				}
			}
		}
		catch (Exception e)
		{
			try
			{
				// Any exception from the loop, including a failed read, ends up here; failures
				// while writing the notice to a room are ignored.
				int max = xC.rooms.size();
				for (int i = 0; i < max; i++)
				{
					((tCW) xC.rooms.get(i)).writeRoomMessage("\n<------ Verbindungsabbruch !! Neuanmeldung erforderlich ! ------>", null);
				}
			}
			catch (Exception ex)
			{
			}

			// In an applet only the applet's client reference is cleared, if it is still this
			// window (after stop() and start() it is the new one). Standalone, the reconnect
			// dialog is shown and then the JVM exits.
			if (xC.applet != null)
			{
				if (xC.applet.xC == xC) xC.applet.xC = null;
			}
			else
			{
				try
				{
					xError.run(xC.getActiveWindow(), msg.reconnect);
				}
				catch (Exception xe)
				{
				}
				System.exit(0);
			} // if
			return;
		} // try
	} // run

	/**
	 * Deserialisiert ein Kommando
	 */
	private final xCO deserializeCMD(String xmlCmd)
	{
		if (xmlCmd == null) return null;
		xCO dxC = new xCO();
		int tIndex, tLen;
		ArrayList tmpA2AL;

		// The command code is the number before the first comma; the later substring(2), (3) and
		// (4) calls skip the code and its comma for one-, two- and three-digit codes.
		dxC.c = Short.parseShort(xmlCmd.substring(0, xmlCmd.indexOf(",")));

		switch (dxC.c)
		{
			// Nachrichtenausgabe in Raum
			case 2:
				// Text fields are encoded as "<length>,<text>" plus one separator char;
				// "3,bob,5,lobby,hi" gives user "bob", then substring(6) leaves "5,lobby,hi" and
				// room "lobby".
				xmlCmd = xmlCmd.substring(2);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.user = xmlCmd.substring(tIndex+1, (tIndex+1) + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				// No separator is skipped here, so o keeps the character that follows the room
				// field, giving ",hi" in the example.
				xmlCmd = xmlCmd.substring((tIndex+1) + tLen);
				dxC.o = xmlCmd;
				return dxC;
			// Mitglied verlässt den Raum
			case 3:
				// Searching from index 2 skips the comma after the code; the user is everything
				// after the room field, with no separator skipped.
				tIndex = xmlCmd.indexOf(",", 2);
				tLen = Integer.parseInt(xmlCmd.substring(2, tIndex));
				dxC.o = null;
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);
				dxC.user = xmlCmd.substring(tIndex+1 + tLen);
				return dxC;
			// Ping
			case 4:
				return dxC;
			// Raum betreten
			case 5:
				dxC.room = xmlCmd.substring(2);
				return dxC;
			case 6:
				dxC.o = Xcp.deSerialize(xmlCmd.substring(2));
				break;
			// Mitgliederstatus
			case 7:
				xmlCmd = xmlCmd.substring(2);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				// o receives the first field and pa the second.
				dxC.o = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				dxC.pa = xmlCmd.substring(tIndex+1, tIndex+1 + Integer.parseInt(xmlCmd.substring(0, tIndex)));
				return dxC;

			// Raum - Suchergebnis
			case 8:
				xmlCmd = xmlCmd.substring(2);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				// rv holds the first field; the loop then collects length-prefixed items until two
				// or fewer characters remain, so a trailing separator is never read as an item.
				dxC.rv = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tmpA2AL = new ArrayList();
				while (xmlCmd.length() > 2)
				{
					tIndex = xmlCmd.indexOf(",");
					tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
					tmpA2AL.add(xmlCmd.substring(tIndex+1, tIndex+1 + tLen));

					xmlCmd = xmlCmd.substring(tIndex+1 + tLen + 1);

				}

				// o becomes an Object[] of the item strings, which is empty if no items followed.
				dxC.o = tmpA2AL.toArray();
				return dxC;
			// Smileytransferobjekt
			case 9:
				xmlCmd = xmlCmd.substring(2);
				tmpA2AL = new ArrayList();
				while (xmlCmd.length() > 2)
				{
					tIndex = xmlCmd.indexOf(",");
					tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
					// Uses the same item loop as the search result, but each item goes through
					// xSmiley.deSerialize.
					tmpA2AL.add(xSmiley.deSerialize(xmlCmd.substring(tIndex+1, tIndex+1 + tLen)));

					xmlCmd = xmlCmd.substring(tIndex+1 + tLen + 1);

				}

				dxC.o = tmpA2AL.toArray();
				return dxC;
			// Raum - Liste (Übersicht über alle Räume)
			case 10:
				xmlCmd = xmlCmd.substring(3);
				tmpA2AL = new ArrayList();
				while (xmlCmd.length() > 2)
				{
					tIndex = xmlCmd.indexOf(",");
					tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
					// Each item of the room overview is rebuilt with xRoomSender.deSerialize.
					tmpA2AL.add(xRoomSender.deSerialize(xmlCmd.substring(tIndex+1, tIndex+1 + tLen)));
					xmlCmd = xmlCmd.substring(tIndex+1 + tLen + 1);
				}
				dxC.o = tmpA2AL.toArray();
				return dxC;
			// Mitglieder des Hauptraums neu einlesen
			case 11:
				return dxC;
			// Raum - Mitgliederliste
			case 12:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				// Fields come in the order rv, room, then a list of members, each rebuilt with
				// xMember.deserialize.
				dxC.rv = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tmpA2AL = new ArrayList();
				while (xmlCmd.length() > 2)
				{
					tIndex = xmlCmd.indexOf(",");
					tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
					tmpA2AL.add(xMember.deserialize(xmlCmd.substring(tIndex+1, tIndex+1 + tLen)));

					xmlCmd = xmlCmd.substring(tIndex+1 + tLen + 1);
				}
				dxC.o = tmpA2AL.toArray();
				return dxC;
			// Raum - Nachricht
			case 13:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.user = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				// pa is the third field, and o is everything after it with no separator skipped.
				dxC.pa = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);
				dxC.o = xmlCmd.substring(tIndex+1 + tLen);
				return dxC;
			// Raum betreten
			case 14:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);
				// The user is the rest after the room field, with no separator skipped.
				dxC.user = xmlCmd.substring(tIndex+1 + tLen);
				return dxC;
			// Raum - Betreter
			case 15:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);
				// One separator char after the room field is skipped before the member text.
				dxC.o = xMember.deserialize(xmlCmd.substring(tIndex+1 + tLen + 1));
				return dxC;
			// Nickname - Änderung
			case 16:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.user = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				dxC.o = xmlCmd.substring((tIndex+1) + tLen);
				return dxC;
			// Raum - Infos bzw. Raumtext
			case 17:
			case 48:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);
				// Codes 17 and 48 share this layout; they differ only in how execCommand handles
				// them.
				dxC.o = xmlCmd.substring(tIndex+1 + tLen);
				return dxC;
			// Raum geschlossen
			case 18:
				dxC.room = xmlCmd.substring(3);
				return dxC;
			// Privatchat - Anfrage
			case 19:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.user = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				// The fields are room, user and sParam, and the remainder, with no separator
				// skipped, is the member.
				dxC.sParam = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);
				dxC.o = xMember.deserialize(xmlCmd.substring(tIndex+1 + tLen));
				return dxC;
			// Public - Login - Status
			case 20:
				dxC.cID = xmlCmd.substring(3);
				return dxC;
			// Raum - Fehler
			case 21:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);
				dxC.o = xmlCmd.substring(tIndex+1 + tLen);
				return dxC;
			// Einladung
			case 22:
				xmlCmd = xmlCmd.substring(3);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.user = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				dxC.o = xmlCmd.substring((tIndex+1) + tLen);
				return dxC;
			// Passwortabfrage
			case 23:
				return dxC;
			// eigenes Mitgliedsobjekt
			case 25:
				dxC.o = xMember.deserialize(xmlCmd.substring(3));
				return dxC;
			// UserCount
			case 51:
				dxC.o = xmlCmd.substring(3);
				return dxC;
			// Netmeeting - Empfänger
			case 52:
				return dxC;
			// Netmeeting - Anrufer
			case 53:
				dxC.sParam = xmlCmd.substring(3);
				return dxC;
			// Bild empfangen
			case 801:

				xmlCmd = xmlCmd.substring(4);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.user = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen + 1);
				tIndex = xmlCmd.indexOf(",");
				tLen = Integer.parseInt(xmlCmd.substring(0, tIndex));
				dxC.room = xmlCmd.substring(tIndex+1, tIndex+1 + tLen);

				xmlCmd = xmlCmd.substring((tIndex+1) + tLen);
				
				try
				{
					// Encoding back with ISO8859-1 undoes the byte-to-char decoding of the frame,
					// so bParam holds the payload bytes as received, after any decompression.
					dxC.bParam = xmlCmd.getBytes("ISO8859-1");
				}
				catch(Exception e)
				{
					dxC.bParam = null;
				}
				
				return dxC;
			default:
				break;
		}
		
		// Codes without a case, and code 6, which leaves the switch through break, return null.
		return null;
	}

	/*
	 * Führt einen Befehl aus
	 */
	private final void execCommand(xCO dxC)
	{
		try
		{
			// A null command throws here and, like any exception from the handlers, is swallowed,
			// so one bad command never stops the read loop.
			switch (dxC.c)
			{
				case 2:
					xC.writeRoomText(dxC);
					break;
				case 3:
					for (int i = 0, maxi = xC.rooms.size(); i < maxi; i++)
					{
						tCW tmpT = (tCW) xC.rooms.get(i);

						// Room names match ignoring case, and only the first matching room is
						// updated.
						if (tmpT.name.compareToIgnoreCase(dxC.room) == 0)
						{
							tmpT.removeRoomMember(dxC.user);
							break;
						}
					}
					break;
				case 4:
					xC.pingServer();
					break;
				case 5:
					xC.enterRoom(dxC.room, false);
					break;
				case 7:
					xC.setMemberStatus(dxC);
					break;
				case 8:
					xC.writeSearchResult((Object[]) dxC.o, dxC.rv);
					break;
				case 9:
					xC.setSmileys((Object[]) dxC.o);
					break;
				case 10:
					xC.setRoomList((Object[]) dxC.o);
					break;
				case 11:
				{
					// Reloads the members of the room selected in the list; with nothing selected,
					// the null access throws and is swallowed.
					xRoomSender selectedItem = (xRoomSender) xC.listRooms.getSelectedValue();
					// noMsg is true only while the member list is being reloaded.
					xC.noMsg = true;
					xC.readMainRoomMembers(selectedItem.name);
					xC.noMsg = false;
					break;
				}
				case 12:
					xC.noMsg = true;
					xC.setMemberList(dxC.rv, (Object[])dxC.o,dxC.room);
					xC.noMsg = false;
					break;
				case 13:
					xC.writeRoomMessage(dxC);
					break;
				case 14:
					xC.enterRoom(dxC.room, true);
					break;
				case 15:
					xC.userEnteredRoom(dxC);
					break;
				case 16:
					for (int i = 0, maxi = xC.rooms.size(); i < maxi; i++)
					{
						tCW tmpTCW = (tCW) xC.rooms.get(i);

						// Only the first room whose name matches, ignoring case, gets the nickname
						// change.
						if (tmpTCW.name.compareToIgnoreCase(dxC.room) == 0)
						{
							tmpTCW.changeUserNick(dxC.user, (String)dxC.o);
							break;
						}
					}
					break;
				case 17:
					xC.setInfo(dxC.room, (String) dxC.o);
					break;
				case 18:
					xC.roomClosed(dxC.room);
					break;
				case 19:
					xC.queryPrivateChat(dxC);
					break;
				case 20:
					// isInit is set only after the client ID has been stored.
					xC.setcID(dxC.cID);
					xC.isInit = true;
					break;
				case 21:
					xC.showError((String) dxC.o);
					break;
				case 22:
					xC.invitation(dxC);
					break;
				case 23:
					xC.queryPassword();
					break;
				case 25:
					xC.setMember((xMember) dxC.o);
					break;
				// Nachrichtenausgabe in Raum
				case 48:
					for (int i = 0, max = xC.rooms.size(); i < max; i++)
					{
						if (((tCW) xC.rooms.get(i)).name.compareToIgnoreCase(dxC.room) == 0)
						{
							((tCW) xC.rooms.get(i)).addText((String) dxC.o, new Color(20, 120, 20));
							break;
						}
					}
					break;
				case 51:
					xC.setUserCount((String) dxC.o);
					break;
				case 52:
					xC.startNetmeetingReceiver();
					break;
				case 53:
					xC.startNetmeetingCaller(dxC.sParam);
					break;
				case 801:
					
					xC.showdHDImage(dxC);

					break;
				default:
					break;
			} // switch

		}
		catch (Exception e)
		{
		} // try
	} // execCommand
}
