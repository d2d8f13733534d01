package sk.jaldetro.digitalCaddie.senica.Views;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for an RSS 2.0 document: channel pubDate, and per item title, description, link
 * and pubDate. Other elements are skipped.
 */
public class NewsPageRSSHandler extends DefaultHandler {

	private NewsPageRSSFeed _feed;
	private NewsPageRSSItem _item;					// the item being read, null outside <item>
	private StringBuilder _text = new StringBuilder();

	public NewsPageRSSFeed getFeed() {
		// Null until a parse has started a document.
		return _feed;
	}

	@Override
	public void startDocument() throws SAXException {
		// Each document gets a fresh feed, so reusing the handler replaces the previous result.
		_feed = new NewsPageRSSFeed();
		_item = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		_text.setLength(0);
		if (name(localName, qName).equals("item"))
			_item = new NewsPageRSSItem();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = name(localName, qName);
		// Whitespace around the text is trimmed before storing.
		String text = _text.toString().trim();
		if (_item == null) {
			// Outside items only pubDate is kept; if it appears more than once, the last one wins.
			if (name.equals("pubDate"))
				_feed.setPubDate(text);
		} else if (name.equals("item")) {
			_feed.addItem(_item);
			_item = null;
		} else if (name.equals("title")) {
			_item.setTitle(text);
		} else if (name.equals("description")) {
			_item.setDescription(text);
		} else if (name.equals("link")) {
			_item.setLink(text);
		} else if (name.equals("pubDate")) {
			_item.setPubDate(text);
		}
		// Cleared so text after this end tag does not join the next element's text.
		_text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text may come in several pieces (entities, CDATA), so it is collected until the end tag.
		_text.append(ch, start, length);
	}

	/**
	 * The parser is not namespace aware by default and then gives the name in qName only.
	 */
	private static String name(String localName, String qName) {
		return localName.length() > 0 ? localName : qName;
	}
}
