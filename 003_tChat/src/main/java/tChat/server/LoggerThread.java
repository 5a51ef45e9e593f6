/*
 * Runs a background thread that periodically flushes the server's in-memory event lists into
 * per-day log files of HTML table rows, and watches for a stop-request file. Each cycle sleeps for
 * the configured interval, then writeLogs swaps all eight Server lists for fresh ones, creates the
 * dated folder and hands each detached list to its own writer, which appends to one file. stopIt
 * sets the quit flag and does a last flush on the caller's thread.
 */
package tChat.server;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import tChat.xCO;
import tChat.xMember;

public class LoggerThread extends Thread
{
	/**
	 * Server whose log lists, rooms and settings are read and replaced on every flush.
	 */
	Server s;
	/**
	 * Once stopIt sets this, the loop skips the flush after its current sleep and then exits.
	 */
	public boolean quit = false;

	public LoggerThread(Server s)
	{
		super();
		this.s = s;
		// The thread starts inside the constructor, so the first flush comes one interval after
		// construction.
		this.start();
	}

	public void stopIt()
	{
		this.quit = true;
		// Runs directly on the calling thread so entries gathered since the last timed flush are
		// still written.
		this.writeLogs();
	}

	public void run()
	{
		// Any exception, an interrupt during sleep included, leaves the loop silently and ends the
		// thread.
		try
		{
			while(!this.quit)
			{
				sleep(s.xP.logWriteIntervall);
				if(!this.quit) this.writeLogs();
				System.gc();
				// A stopServer.txt in the tChat home folder requests shutdown; it is deleted
				// before doExit so a later start does not see it again.
				File fi_stopServer=new File(Server.tChatHome+"stopServer.txt");
				if(fi_stopServer.exists())
				{
					fi_stopServer.delete();
					s.doExit();
				}
			}
		} catch(Exception e){}
	}

	void writeLogs()
	{
		try
		{
			// Each list is swapped for a fresh Vector before writing, so events recorded during
			// the file writes wait in the new list for the next flush and are not cleared below.
			Vector v_commands=s.logCommandsList;
			s.logCommandsList=new Vector();
			Vector v_connects=s.logConnectsList;
			s.logConnectsList=new Vector();
			Vector v_banns=s.logBannsList;
			s.logBannsList=new Vector();
			Vector v_kicks=s.logKicksList;
			s.logKicksList=new Vector();
			Vector v_roomentry=s.logRoomEntryList;
			s.logRoomEntryList=new Vector();
			Vector v_messages=s.logMessagesList;
			s.logMessagesList=new Vector();
			Vector v_roomtext=s.logRoomTextList;
			s.logRoomTextList=new Vector();
			Vector v_roomcreation=s.logRoomCreationList;
			s.logRoomCreationList=new Vector();

			// Recomputed on every flush, so a batch lands in the folder of the day it is written,
			// not the day it was recorded.
			String dir=this.createLogDir();

			this.logCommands(dir, v_commands);
			this.logConnects(dir, v_connects);
			this.logBanns(dir, v_banns);
			this.logKicks(dir, v_kicks);
			this.logRoomEntry(dir, v_roomentry);
			this.logMessages(dir, v_messages);
			this.logRoomText(dir, v_roomtext);
			this.logRoomCreation(dir, v_roomcreation);

			v_commands.clear();
			v_connects.clear();
			v_banns.clear();
			v_kicks.clear();
			v_roomentry.clear();
			v_messages.clear();
			v_roomtext.clear();
			v_roomcreation.clear();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Appends room creations; the header row is written only when the file did not exist before
	 * opening, so it appears once at the top. An empty batch neither writes nor creates the file;
	 * the other table writers follow this pattern.
	 */
	void logRoomCreation(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			try
			{
				File f=new File(dir+"roomcreation.log");
				boolean exist=f.exists();
				FileWriter fw=new FileWriter(f, true);
				if(!exist)
				{
					fw.write("<tr>" +
					"<td>Time</td>" +
					"<td>ID</td>" +
					"<td>Host</td>" +
					"<td>ip</td>" +
					"<td>User</td>" +
					"<td>Room</td>" +
					"</tr>\n");
				}
				for(int i=0;i<size;i++)
				{
					xCO co=(xCO)v.get(i);
					fw.write("<tr>" +
					"<td>"+co.time+"</td>" +
					"<td>"+co.cID+"</td>" +
					"<td>"+co.host+"</td>" +
					"<td>"+co.ip+"</td>" +
					"<td>"+Server.rpl.MkTags(co.user)+"</td>" +
					"<td>"+Server.rpl.MkTags(co.room)+"</td>" +
					"</tr>\n");
				}
				fw.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes one file per room in s.rooms, taking the batch entries whose room equals the room
	 * name ignoring case; entries for rooms no longer listed are not written. A non-empty batch
	 * opens, and if new creates with header, the file of every logged room, even one with no
	 * matching entries.
	 */
	void logRoomText(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			int rooms=s.rooms.size();
			for(int roomc=0;roomc<rooms;roomc++)
			{
				xRoom r=(xRoom)s.rooms.get(roomc);
				// Rooms whose name starts with privat_, in any case, are left out unless
				// logPrivateAccess is set.
				if(s.xP.logPrivateAccess || !r.name.toLowerCase().startsWith("privat_"))
				{
					try
					{
						File f=new File(dir+"roomtext"+r.name+".log");
						// The room name is part of the file name, so the canonical path must stay
						// under the day folder; a name such as ../x resolves outside and that room
						// is skipped.
						if(!this.isInsideDir(dir, f)) continue;
						boolean exist=f.exists();
						FileWriter fw=new FileWriter(f, true);
						if(!exist)
						{
							fw.write("<tr>" +
							"<td>Time</td>" +
							"<td>ID</td>" +
							"<td>Host</td>" +
							"<td>ip</td>" +
							"<td>User</td>" +
							"<td>Room</td>" +
							"<td>Text</td>" +
							"</tr>\n");
						}
						for(int i=0;i<size;i++)
						{
							xCO co=(xCO)v.get(i);
							if(co.room.compareToIgnoreCase(r.name)==0)
							{
								fw.write("<tr>" +
								"<td>"+co.time+"</td>" +
								"<td>"+co.cID+"</td>" +
								"<td>"+co.host+"</td>" +
								"<td>"+co.ip+"</td>" +
								"<td>"+Server.rpl.MkTags(co.user)+"</td>" +
								"<td>"+Server.rpl.MkTags(co.room)+"</td>" +
								"<td>"+Server.rpl.MkTags((String)co.o)+"</td>" +
								"</tr>\n");
							}
						}
						fw.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Entries and exits share one file; the Action column reads Entered when c is 29 and Left for
	 * any other value.
	 */
	void logRoomEntry(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			try
			{
				File f=new File(dir+"roomentry.log");
				boolean exist=f.exists();
				FileWriter fw=new FileWriter(f, true);
				if(!exist)
				{
					fw.write("<tr>" +
					"<td>Time</td>" +
					"<td>ID</td>" +
					"<td>Host</td>" +
					"<td>ip</td>" +
					"<td>User</td>" +
					"<td>Room</td>" +
					"<td>Action</td>" +
					"</tr>\n");
				}
				for(int i=0;i<size;i++)
				{
					xCO co=(xCO)v.get(i);
					fw.write("<tr>" +
					"<td>"+co.time+"</td>" +
					"<td>"+co.cID+"</td>" +
					"<td>"+co.host+"</td>" +
					"<td>"+co.ip+"</td>" +
					"<td>"+Server.rpl.MkTags(co.user)+"</td>" +
					"<td>"+Server.rpl.MkTags(co.room)+"</td>" +
					"<td>"+((co.c==29) ? "Entered" : "Left")+"</td>"+
					"</tr>\n");
				}
				fw.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	void logMessages(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			try
			{
				File f=new File(dir+"messages.log");
				boolean exist=f.exists();
				FileWriter fw=new FileWriter(f, true);
				if(!exist)
				{
					fw.write("<tr>" +
					"<td>Time</td>" +
					"<td>ID</td>" +
					"<td>Host</td>" +
					"<td>ip</td>" +
					"<td>User</td>" +
					"<td>To</td>" +
					"<td>Message</td>" +
					" </tr>\n");
				}
				for(int i=0;i<size;i++)
				{
					xCO co=(xCO)v.get(i);
					// All is written unchanged; User or Room, in any case, get the user or room in
					// brackets, e.g. Room with room lobby gives Room(lobby); other values stay as
					// they are.
					String to=co.sParam;
					if(co.sParam.compareToIgnoreCase("All")!=0)
					{
						if(co.sParam.compareToIgnoreCase("User")==0)
						{
							to=to+"("+co.user+")";
						}
						else
						if(co.sParam.compareToIgnoreCase("Room")==0)
						{
							to=to+"("+co.room+")";
						}
					}
					fw.write("<tr>" +
					"<td>"+co.time+"</td>" +
					"<td>"+co.cID+"</td>" +
					"<td>"+co.host+"</td>" +
					"<td>"+co.ip+"</td>" +
					"<td>"+Server.rpl.MkTags(co.user)+"</td>" +
					"<td>"+Server.rpl.MkTags(to)+"</td>" +
					"<td>"+Server.rpl.MkTags((String)co.o)+"</td>" +
					"</tr>\n");
				}
				fw.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	void logConnects(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			try
			{
				File f=new File(dir+"connects.log");
				boolean exist=f.exists();
				FileWriter fw=new FileWriter(f, true);
				if(!exist)
				{
					fw.write("<tr>" +
					"<td>Time</td>" +
					"<td>ID</td>" +
					"<td>Host</td>" +
					"<td>ip</td>" +
					"</tr>\n");
				}
				for(int i=0;i<size;i++)
				{
					xCO co=(xCO)v.get(i);
					fw.write("<tr>" +
					"<td>"+co.time+"</td>" +
					"<td>"+co.cID+"</td>" +
					"<td>"+co.host+"</td>" +
					"<td>"+co.ip+"</td></tr>\n");
				}
				fw.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * co.user is the acting admin and co.o must be the kicked xMember; any other type in o throws,
	 * and the rest of the batch is not written; logBanns uses the same layout.
	 */
	void logKicks(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			try
			{
				File f=new File(dir+"kicks.log");
				boolean exist=f.exists();
				FileWriter fw=new FileWriter(f, true);
				if(!exist)
				{
					fw.write("<tr>" +
					"<td>Time</td>" +
					"<td>ID</td>" +
					"<td>Admin</td>" +
					"<td>Host</td>" +
					"<td>ip</td>" +
					"<td>Kicked user</td>" +
					"<td>Kicked ip</td>" +
					"<td>Kicked host</td>" +
					" </tr>\n");
				}
				for(int i=0;i<size;i++)
				{
					xCO co=(xCO)v.get(i);
					xMember kickedMember=(xMember)co.o;
					fw.write("<tr>" +
					"<td>"+co.time+"</td>" +
					"<td>"+co.cID+"</td>" +
					"<td>"+Server.rpl.MkTags(co.user)+"</td>" +
					"<td>"+co.host+"</td>" +
					"<td>"+co.ip+"</td>" +
					"<td>"+Server.rpl.MkTags(kickedMember.name)+"</td>" +
					"<td>"+kickedMember.ip+"</td>" +
					"<td>"+kickedMember.host+"</td>" +
					"</tr>\n");
				}
				fw.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	void logBanns(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			try
			{
				File f=new File(dir+"banns.log");
				boolean exist=f.exists();
				FileWriter fw=new FileWriter(f, true);
				if(!exist)
				{
					fw.write("<tr>" +
					"<td>Time</td>" +
					"<td>ID</td>" +
					"<td>Admin</td>" +
					"<td>Host</td>" +
					"<td>ip</td>" +
					"<td>Banned user</td>" +
					"<td>Banned ip</td>" +
					"<td>Banned host</td>" +
					" </tr>\n");
				}
				for(int i=0;i<size;i++)
				{
					xCO co=(xCO)v.get(i);
					xMember bannedMember=(xMember)co.o;
					fw.write("<tr>" +
					"<td>"+co.time+"</td>" +
					"<td>"+co.cID+"</td>" +
					"<td>"+Server.rpl.MkTags(co.user)+"</td>" +
					"<td>"+co.host+"</td>" +
					"<td>"+co.ip+"</td>" +
					"<td>"+Server.rpl.MkTags(bannedMember.name)+"</td>" +
					"<td>"+bannedMember.ip+"</td>" +
					"<td>"+bannedMember.host+"</td>" +
					"</tr>\n");
				}
				fw.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Entries are already strings and are written verbatim with no header and nothing between
	 * them, so any row markup or line break must be part of each string.
	 */
	void logCommands(String dir, Vector v)
	{
		int size=v.size();
		if(size>0)
		{
			try
			{
				File f=new File(dir+"commands.log");
				FileWriter fw=new FileWriter(f, true);
				for(int i=0;i<size;i++)
				{
					fw.write((String)v.get(i));
				}
				fw.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Canonical paths resolve .. and symbolic links; the trailing separator keeps a sibling
	 * sharing the prefix, e.g. /logs/day2/x against base /logs/day, from counting as inside.
	 */
	private boolean isInsideDir(String dir, File f) throws java.io.IOException
	{
		String base=new File(dir).getCanonicalPath();
		if(!base.endsWith(File.separator)) base+=File.separator;
		return f.getCanonicalPath().startsWith(base);
	}

	/**
	 * Appends the date as ddMMyyyy directly to logCommandsDir, so that setting needs its own
	 * trailing separator; the path is returned even if mkdirs fails.
	 */
	String createLogDir()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("ddMMyyyy");
		Date d=new Date();
		String sdate=sdf.format(d);
		try
		{
			File f=new File(s.xP.logCommandsDir+sdate);
			if(!f.exists()) f.mkdirs();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return s.xP.logCommandsDir+sdate+"/";
	}
}
