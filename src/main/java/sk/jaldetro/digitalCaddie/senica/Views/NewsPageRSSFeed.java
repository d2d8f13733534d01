package sk.jaldetro.digitalCaddie.senica.Views;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed RSS channel: its publish date and its items in document order.
 */
public class NewsPageRSSFeed {

	/**
	 * Stays empty when the channel has no pubDate.
	 */
	private String _pubdate = "";
	private List<NewsPageRSSItem> _itemlist = new ArrayList<NewsPageRSSItem>();

	void setPubDate(String pubdate) {
		_pubdate = pubdate;
	}

	void addItem(NewsPageRSSItem item) {
		_itemlist.add(item);
	}

	public String getPubDate() {
		return _pubdate;
	}

	public NewsPageRSSItem getItem(int location) {
		// An index outside the list throws IndexOutOfBoundsException.
		return _itemlist.get(location);
	}

	public List<NewsPageRSSItem> getAllItems() {
		// This is the live list, not a copy.
		return _itemlist;
	}
}
