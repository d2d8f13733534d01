package org.apache.commons.configuration.plistDC;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.plist.XMLPropertyListConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLPropertyListConfiguration as DCDataInitializer reads it on the phone. setFileName and load()
 * find the file as the base class does, last of all on the class path (the apk). Parsing is not
 * validating, because Android has no validating SAX parser, and the DTD is never fetched.
 * &lt;integer&gt; comes back as an Integer, &lt;real&gt; as a Double, &lt;array&gt; as an ArrayList and a
 * &lt;dict&gt; inside an array as an XMLPropertyListConfigurationDC; a dict under a key is a node, so
 * its entries are reached with dotted keys or subset.
 */
public class XMLPropertyListConfigurationDC extends XMLPropertyListConfiguration {

	/**
	 * The parse is not namespace aware, so element names are compared against qName.
	 */
	private static final long serialVersionUID = 3021584725736412108L;

	@Override
	public void load(Reader in) throws ConfigurationException {
		try {
			// Every failure becomes a ConfigurationException, including a NumberFormatException
			// from a malformed <integer> or <real> thrown inside the handler.
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(in), new PlistHandler());
		} catch (Exception e) {
			throw new ConfigurationException("Unable to parse the configuration file", e);
		}
	}

	private class PlistHandler extends DefaultHandler {

		private StringBuilder buffer = new StringBuilder();
		/** Open containers, innermost first: a node for a dict, a list for an array. */
		private LinkedList<Object> stack = new LinkedList<Object>();
		private String key;

		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// An empty entity lets the DOCTYPE parse as a DTD with no declarations.
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// This drops text gathered between the previous end tag and this start tag, so
			// indentation never reaches a value.
			buffer.setLength(0);
			if (qName.equals("dict")) {
				if (stack.isEmpty()) {
					// The outermost dict fills this configuration's own root; the enclosing
					// <plist> element has no branch and adds nothing.
					stack.push(getRootNode());
				} else if (stack.peek() instanceof List) {
					// The new configuration is stored in the array first and then filled through
					// its root node.
					XMLPropertyListConfigurationDC dict = new XMLPropertyListConfigurationDC();
					addValue(dict);
					stack.push(dict.getRootNode());
				} else {
					// The child node takes the name of the last <key> read.
					Node node = new Node(key);
					((ConfigurationNode) stack.peek()).addChild(node);
					stack.push(node);
				}
			} else if (qName.equals("array")) {
				// The list is stored as a value before it is pushed, so the stored list fills in
				// place as elements arrive.
				List<Object> list = new ArrayList<Object>();
				addValue(list);
				stack.push(list);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String text = buffer.toString();
			buffer.setLength(0);
			// The key is kept until the next <key> element, and every value that follows is stored
			// under it.
			if (qName.equals("key"))
				key = text;
			else if (qName.equals("dict") || qName.equals("array"))
				stack.pop();
			else if (qName.equals("string"))
				addValue(text);
			else if (qName.equals("integer"))
				addValue(Integer.valueOf(text.trim()));
			else if (qName.equals("real"))
				addValue(Double.valueOf(text.trim()));
			else if (qName.equals("true") || qName.equals("false"))
				addValue(Boolean.valueOf(qName));
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// A single element's text can arrive in several calls, so it is appended and only read
			// at the end tag.
			buffer.append(ch, start, length);
		}

		/** Appends to the open array, or puts the value under the last key of the open dict. */
		@SuppressWarnings("unchecked")
		private void addValue(Object value) {
			// This takes the innermost open container, which is either a list or a configuration
			// node.
			if (stack.peek() instanceof List)
				((List<Object>) stack.peek()).add(value);
			else
				((ConfigurationNode) stack.peek()).addChild(new Node(key, value));
		}
	}
}
