package sk.jaldetro.digitalCaddie.senica.Views;

/**
 * One item of the news feed. The list rows show shortened title and description.
 */
public class NewsPageRSSItem {

	private static final int TITLE_SHORT_LENGTH = 40;
	private static final int DESCRIPTION_SHORT_LENGTH = 80;

	/**
	 * An element missing from the item leaves its value empty rather than null.
	 */
	private String _title = "";
	private String _description = "";
	private String _link = "";
	private String _pubdate = "";

	void setTitle(String title) {
		_title = title;
	}

	void setDescription(String description) {
		_description = description;
	}

	void setLink(String link) {
		_link = link;
	}

	void setPubDate(String pubdate) {
		_pubdate = pubdate;
	}

	public String getTitle() {
		return _title;
	}

	public String getDescription() {
		return _description;
	}

	public String getLink() {
		return _link;
	}

	public String getPubDate() {
		return _pubdate;
	}

	public String getTitleShort() {
		return shorten(_title, TITLE_SHORT_LENGTH);
	}

	/**
	 * On one line: line breaks become spaces before the cut.
	 */
	public String getDescriptionShort() {
		// Only \n is replaced; a \r is left as it is.
		return shorten(_description.replace('\n', ' '), DESCRIPTION_SHORT_LENGTH);
	}

	/**
	 * Text longer than max characters is cut to max and ends with "...".
	 */
	private static String shorten(String text, int max) {
		if (text.length() <= max)
			return text;
		// Cut text is max + 3 characters, e.g. a 50-character title becomes 40 characters plus
		// "...".
		return text.substring(0, max) + "...";
	}
}
