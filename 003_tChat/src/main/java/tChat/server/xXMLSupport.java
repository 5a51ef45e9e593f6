package tChat.server;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Reads the XML files of the server; a missing file or node gives null, not an exception. */
public class xXMLSupport
{
	/** Reads an XML file and strips the whitespace-only text nodes. */
	public Document getXMLFileDocumentStrpWS(String fileName)
	{
		try
		{
			File f = new File(fileName);
			if (!f.exists()) return null;
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
			stripWS(doc);
			return doc;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Parses an XML document given as string. */
	public Document getXMLStringDocument(String xml)
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** First child of node with the given name. */
	public Node getChildByName(Node node, String name)
	{
		if (node == null || name == null) return null;
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i).getNodeName().compareTo(name) == 0) return nl.item(i);
		}
		return null;
	}

	/** Text of the first child of node with the given name. */
	public String getChildTextByName(Node node, String name)
	{
		return getNodeText(getChildByName(node, name));
	}

	/** true if the child's text is "true". */
	public boolean getChildBooleanByName(Node node, String name)
	{
		String s = getChildTextByName(node, name);
		return s != null && s.compareToIgnoreCase("true") == 0;
	}

	/** Text content of a node, "" for an empty node. */
	public String getNodeText(Node node)
	{
		if (node == null) return null;
		return node.getTextContent();
	}

	private void stripWS(Node node)
	{
		NodeList nl = node.getChildNodes();
		for (int i = nl.getLength() - 1; i >= 0; i--)
		{
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0) node.removeChild(n);
			else stripWS(n);
		}
	}
}
