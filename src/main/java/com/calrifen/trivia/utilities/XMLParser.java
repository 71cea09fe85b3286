package com.calrifen.trivia.utilities;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches XML files from the game server and reads text values out of their DOM.
 */
public class XMLParser {

	/**
	 * Returns the body of the file at url, or null when the fetch fails or the server does not
	 * answer 200, so callers can keep their old data.
	 */
	public String getXmlFromUrl(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses xml into a DOM document, or returns null when it is not well-formed.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the first element named tag inside item, "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		return getElementValue(item.getElementsByTagName(tag).item(0));
	}

	/**
	 * The text and CDATA directly inside elem, "" for a null node.
	 */
	public String getElementValue(Node elem) {
		StringBuilder value = new StringBuilder();
		if (elem != null) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
					value.append(child.getNodeValue());
			}
		}
		return value.toString();
	}

	/**
	 * Texts of all elements named tag inside item, in document order.
	 */
	public ArrayList<String> getValueArray(Element item, String tag) {
		ArrayList<String> values = new ArrayList<String>();
		NodeList nl = item.getElementsByTagName(tag);
		for (int i = 0; i < nl.getLength(); i++)
			values.add(getElementValue(nl.item(i)));
		return values;
	}
}
