/*
 * Loads up to twelve admin message texts from adminmels.xml in the tchat.home folder into msg, in
 * document order of the mel elements under mels.
 */
package tChat.server;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tChat.xReplaceString;

public class adminMels
{
	public String[] msg={"", "", "", "", "", "", "", "", "", "", "", ""};

	static xXMLSupport xXMLS=new xXMLSupport();
	static xReplaceString rpl=new xReplaceString();

	public adminMels()
	{
		String home=System.getProperty("tchat.home");
		// Without the property the file is looked up relative to the working directory.
		if(home==null) home="";
		else
		{
			if(home.length()>0) home=rpl.Tok(home, "\\", "/");
			if(!home.endsWith("/")) home+="/";
		}
		Document doc=xXMLS.getXMLFileDocumentStrpWS(home+"adminmels.xml");
		Node n=xXMLS.getChildByName(doc, "mels");
		int node=0;
		// A thirteenth mel or a missing mels node ends reading silently, keeping the texts read so
		// far.
		try
		{
			NodeList nl=n.getChildNodes();
			if(nl!=null)
			{
				int size=nl.getLength();
				for(int c=0;c<size;c++)
				{
					Node No=nl.item(c);
					if(No.getNodeName().compareTo("mel")==0)
					{
						msg[node]=rpl.RestoreEntity(xXMLS.getNodeText(No));
						node++;
					}
				}
			}
		}catch(Exception e){}
	}
}
