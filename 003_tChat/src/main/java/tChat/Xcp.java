/*
 * Xcp holds the chat client's settings in static fields and turns them into one text string and
 * back. serialize writes twelve numbers as five-character right-aligned fields and three flag
 * characters. It then writes each string and nested block as "length,value,". deSerialize reads
 * the same layout in the same order and writes the results back into the static fields. Because
 * every field is static, the instance it returns shares them, and isInit marks that a string has
 * been loaded.
 */
package tChat;

import java.util.ArrayList;

public class Xcp
{
	/**
	 * All settings are static, so serialize and deSerialize read and write one shared copy for the
	 * whole class.
	 */
	public static int maxRooms=5;
	public static int wWidthProz=50;
	public static int wHeightProz=50;
	public static int mwWidthProz=50;
	public static int mwHeightProz=50;
	public static int sWidth=300;
	public static int sHeight=400;
	public static int sCols=4;
	public static int fStyle=0;
	public static int fSize=12;
	public static int inputSize=100;
	/**
	 * Stored in bytes but written and read in whole kilobytes, e.g. 50*1024 = 51200 is written as
	 * "   50".
	 */
	public static int maxImageSize=50*1024;
	public static boolean audioMsg=false;
	public static boolean enterMsg=false;
	/**
	 * Set to true only at the end of deSerialize, after every field has been parsed.
	 */
	public static boolean isInit=false;
	public static String  fFamily="sans serif";
	/**
	 * A null here is replaced by "" inside serialize before its length is written.
	 */
	public static String helpDocument=null;
	public static String helpDocumentAdmin=null;
	public static String enterRoomWav=null;
	public static String exitRoomWav=null;
	public static String dateFormat="dd.MM.yyyy";
	public static String timeFormat="HH:mm:ss";
	public static String customMenuName=null;
	public static String netmeetingUrl1=null;
	public static String netmeetingUrl2=null;
	public static boolean canSendImages=false;

	//windowsTitle beim Start des Programmes
	public static String windowTitle;

	public static xColorScheme aktColScheme;	
	
	/**
	 * Holds xColorScheme objects; deSerialize replaces the list with a new one each time.
	 */
	public static ArrayList colorSchemes=new ArrayList();
	
	/**
	 * An array of xMenu objects; deSerialize always sets it to an array, which is empty if the
	 * string has no entries.
	 */
	public static Object[] customMenu=null;
	public Xcp()
	{
	}
	public static Object[] userMenu=null;

	/**
	 * The field order here must match deSerialize exactly, because the reader only counts
	 * characters and commas.
	 */
	public final String serialize()
	{
		// Null strings become "" so that length() can be called; this also changes the static
		// field itself.
		if (fFamily==null) fFamily="";
		if (helpDocument==null) helpDocument="";
		if (helpDocumentAdmin==null) helpDocumentAdmin="";
		if (enterRoomWav==null) enterRoomWav="";
		if (exitRoomWav==null) exitRoomWav="";
		if (dateFormat==null) dateFormat="";
		if (timeFormat==null) timeFormat="";
		if (customMenuName==null) customMenuName="";


		String ret="";

		ret+=mkN(maxRooms);
		ret+=mkN(wWidthProz);
		ret+=mkN(wHeightProz);
		ret+=mkN(mwWidthProz);
		ret+=mkN(mwHeightProz);
		ret+=mkN(sWidth);
		ret+=mkN(sHeight);
		ret+=mkN(sCols);
		ret+=mkN(fStyle);
		ret+=mkN(fSize);
		ret+=mkN(inputSize);
		// Integer division drops the remainder, e.g. 51300 / 1024 = 50, which reads back as 51200.
		ret+=mkN(maxImageSize/1024);

		// Each flag is exactly one character, matching the single-character reads in deSerialize.
		ret+=(audioMsg?"1":"0");
		ret+=(enterMsg?"1":"0");
		ret+=(canSendImages?"1":"0");

	    // Writing the length first lets a value contain commas, e.g. "sans serif" becomes "10,sans
	    // serif,".
	    ret+=fFamily.length()+",";
		ret+=fFamily+",";

		ret+=windowTitle.length()+",";
		ret+=windowTitle+",";

		ret+=netmeetingUrl1.length()+",";
		ret+=netmeetingUrl1+",";

		ret+=netmeetingUrl2.length()+",";
		ret+=netmeetingUrl2+",";

		ret+=helpDocument.length()+",";
		ret+=helpDocument+",";

		ret+=helpDocumentAdmin.length()+",";
		ret+=helpDocumentAdmin+",";

		ret+=enterRoomWav.length()+",";
		ret+=enterRoomWav+",";

	    ret+=exitRoomWav.length()+",";
		ret+=exitRoomWav+",";

		ret+=dateFormat.length()+",";
		ret+=dateFormat+",";

		ret+=timeFormat.length()+",";
		ret+=timeFormat+",";

		ret+=customMenuName.length()+",";
		ret+=customMenuName+",";

		//aktiver Farbschema
		String tmp=aktColScheme.serialize();
	    ret+=tmp.length()+",";
		ret+=tmp+",";

		//alle Farbschema
		int imax=colorSchemes.size();
		// Each scheme gets its own length prefix, and then the whole block gets an outer length
		// prefix, e.g. one scheme "ab" gives "5,2,ab,,".
		String allS="";
		for (int i=0;i<imax;i++)
		{
			xColorScheme col=(xColorScheme)colorSchemes.get(i);
			String aw=col.serialize();
			allS+=aw.length()+",";
			allS+=aw+",";
		}
		ret+=allS.length()+",";
		ret+=allS+",";

		//Menubeschreibung
		String menu="";
		// An empty or null menu still writes "0,,", which deSerialize reads as an empty block.
		if (customMenu!=null && customMenu.length>0)
		{
			for (int i=0; i<customMenu.length; i++)
			{
				xMenu tmpx=(xMenu)customMenu[i];
				tmp=tmpx.serialize();
				menu+=tmp.length()+",";
				menu+=tmp+",";
			}
		}
		ret+=menu.length()+",";
		ret+=menu+",";

		//Menu bei einem User-Chat
		String userM="";
		if (userMenu!=null && userMenu.length>0)
		{
			for (int i=0; i<userMenu.length; i++)
			{
				xMenu tmpx=(xMenu)userMenu[i];
				tmp=tmpx.serialize();
				userM+=tmp.length()+",";
				userM+=tmp+",";
			}
		}
		ret+=userM.length()+",";
		ret+=userM+",";

		return ret;
	}

	/**
	 * The numbers, flags and lists are written straight into the static fields, while the strings
	 * are assigned through nCo, which sets the same static fields.
	 */
	public final static Xcp deSerialize(String data)
	{
		Xcp nCo=new Xcp();
		int iL=0;
		int iS=0;
		int iM=0;

		// Each number takes exactly five characters, so it must fit in five characters, e.g. -9999
		// up to 99999.
		maxRooms=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		wWidthProz=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		wHeightProz=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		mwWidthProz=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		mwHeightProz=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		sWidth=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		sHeight=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		sCols=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		fStyle=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		fSize=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		inputSize=Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;
		maxImageSize=1024*Integer.parseInt(data.substring(iL,iL+5).trim());iL+=5;

		audioMsg=(data.substring(iL,iL+1).compareTo("1")==0);iL+=1;
		enterMsg=(data.substring(iL,iL+1).compareTo("1")==0);iL+=1;
		canSendImages=(data.substring(iL,iL+1).compareTo("1")==0);iL+=1;

		// From here on the data is cut down after each field, so every read starts at index 0.
		data=data.substring(iL);

		// The first comma ends the length. The value is then taken by that length, not by
		// searching for the next comma, and the extra +1 skips its closing comma.
		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.fFamily=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.windowTitle=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.netmeetingUrl1=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.netmeetingUrl2=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.helpDocument=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.helpDocumentAdmin=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.enterRoomWav=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.exitRoomWav=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.dateFormat=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.timeFormat=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		nCo.customMenuName=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);

		//aktive ColorScheme
		String res="";
		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		res=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);
		// The active scheme is parsed on its own and is not added to colorSchemes.
		nCo.aktColScheme=xColorScheme.deSerialize(res);

		//alle ColorScheme
		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		res=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);
		colorSchemes=new ArrayList();
		// An empty block gives "", and the loop is skipped. Any entry takes at least four
		// characters ("1,x,").
		while (res.length()>2)
		{
			iS=res.indexOf(",");
			iM=Integer.parseInt(res.substring(0,iS));
			String ww=res.substring(iS+1,iS+1+iM);
			colorSchemes.add(xColorScheme.deSerialize(ww));
			// Stops once the entry and its comma use up the rest, e.g. "2,ab," has length 5 and
			// 1+1+2+1 = 5.
			if (res.length()<=iS+1+iM+1) break;
			res=res.substring(iS+1+iM+1);
		}

		//alle Hauptmenues
		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		res=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);
		ArrayList m=new ArrayList();
		while (res.length()>2)
		{
			iS=res.indexOf(",");
			iM=Integer.parseInt(res.substring(0,iS));
			String ww=res.substring(iS+1,iS+1+iM);
			m.add(xMenu.deSerialize(ww));
			if (res.length()<=iS+1+iM+1) break;
			res=res.substring(iS+1+iM+1);
		}
		customMenu=m.toArray();

		//alle Benutzermenues
		iS=data.indexOf(",");
		iM=Integer.parseInt(data.substring(0,iS));
		res=data.substring(iS+1,iS+1+iM);
		data=data.substring(iS+1+iM+1);
		m=new ArrayList();
		while (res.length()>2)
		{
			iS=res.indexOf(",");
			iM=Integer.parseInt(res.substring(0,iS));
			String ww=res.substring(iS+1,iS+1+iM);
			m.add(xMenu.deSerialize(ww));
			if (res.length()<=iS+1+iM+1) break;
			res=res.substring(iS+1+iM+1);
		}
		userMenu=m.toArray();



		isInit=true;

		return nCo;
	}

	/**
	 * Pads with leading spaces up to five characters, e.g. 12 becomes "   12". Longer numbers are
	 * not cut.
	 */
	private final static String mkN(int n)
	{
		String ret=""+n;
		while (ret.length()<5) ret=" "+ret;
		return ret;
	}
}
