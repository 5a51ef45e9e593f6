package tChat;

public class xCO
{
	public String se;		//Senderaddresse
	public String rv;		//Empfaenger (leer bei Senden an alle)
	public short c;		//Kommando
	public Object o;		//Objekt
	public String room;	//nur fuer Chat
	public String user;
	public String profile;
	public String ip;
	public String local_ip;
	public String host;
	public String cID;
	public Object pa;
	/**
	 * time and sParam default to empty strings, bParam to null.
	 */
	public String time="";
	public String sParam="";
	public byte[] bParam=null;
}
