/*
 * Holds the developer key string passed to the YouTube API.
 */
package sk.jaldetro.digitalCaddie.senica;

public class YouTubeAPI {
	public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";
}
