/*
 * Keeps one resort's configuration: its index and folder, contact and location details, service
 * URLs, holes, tee definitions and courses. Courses live in two parallel lists, the course objects
 * and their names at the same positions, so an index found by name addresses the same course;
 * addCourse, removeCourse and setCoursesList update both lists together. The course and
 * tee-definition lists are created on demand if missing, and most index lookups catch errors, log
 * them and return null or -1 instead of throwing. Values are filled after construction by
 * setResortInfo and the individual setters.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * Holds data about Resort
 */
public class DCResort implements Serializable {
	
	/**
	 * Fixed so that serialized resorts stay readable as long as the fields remain compatible.
	 */
	private static final  long serialVersionUID = -1264295337139852877L;

	private int m_index;
	
	private ArrayList<DCCourse> m_coursesList;
	/**
	 * Same length and order as m_coursesList; entry i is the name course i had when it was added
	 * or when setCoursesList ran, so later renames of a course object are not reflected here.
	 */
	private ArrayList<String> m_coursesNamesList;
	
	private ArrayList<DCTeeDefResort> m_teeDefRes;
	
	private String m_name;
	private String m_folder;
	
	private String m_membersBookingURL;
	private String m_visitorsBookingURL;
	private String m_generalBookingURL;
	private String m_loginURL;
	private String m_weatherURL;
	private String m_facebookURL;
	private String m_handicapType;
	
	private String m_newsUrl;
	private String m_rssURL;
	/**
	 * Both coordinates stay 0.0 until setResortInfo assigns them.
	 */
	private double m_gpsLat;
	private double m_gpsLon;
	private String m_addressLn1;
	private String m_addressLn2;
	private String m_dataUrl;
	private String m_email;
	private String m_mapFileName;
	private String m_mapFileVersion;
	private String m_scoreCardMeasurement;
	private String m_tel;
	private String m_topViewDataFolder;
	private String m_version;

	/**
	 * Starts empty in the constructor; setM_HolesList replaces it with the caller's list by
	 * reference.
	 */
	private List<DCHoleData> m_HolesList;
	/**
	 * Booking is on by default and Ralnevan is off until the setters change them.
	 */
	private boolean isBooking = true;
	private boolean useRalnevan = false;
	
	public DCResort(int index, String folder) {
		m_HolesList = new ArrayList<DCHoleData>();
		m_index = index;
		m_folder = folder;
		// Both course lists exist from the start, so a new resort reports 0 from getCoursesCount
		// rather than -1.
		createDCCoursesList();
	}
	
	/**
	 * Replaces both lists with empty ones, discarding any courses already held; addCourse also
	 * calls it when the course list is null.
	 */
	public void createDCCoursesList() {
		m_coursesList = new ArrayList<DCCourse>();
		m_coursesNamesList = new ArrayList<String>();
	}
	
	/**
	 * Appends the course and its name at the same position; duplicates are allowed and each gets
	 * its own index.
	 */
	public void addCourse(DCCourse Course) {
		if (m_coursesList == null) {
			createDCCoursesList();
		}
		m_coursesList.add(Course);
		m_coursesNamesList.add(Course.getName());
	}
	
	public void removeCourse(int index) {
		if (m_coursesList != null) {
			// Only a stored null entry reaches the else branch; an index outside the list throws
			// from get, since nothing here catches it.
			if (m_coursesList.get(index) != null) {
				// Removing by position shifts later courses down in both lists, e.g. removing 0
				// from [A, B, C] leaves [B, C] with B at 0.
				m_coursesList.remove(index);
				m_coursesNamesList.remove(index);
			} else {
				Log.e("DCRESORT", "Can not remove Course at this index from Courses List");
			}
		} else {
			Log.e("DCRESORT", "Can not remove Course no Courses List found");
		}
	}
	
	/**
	 * Returns null after logging when the index is out of range or the list is null.
	 */
	public DCCourse getCourse(int index) {
		DCCourse course = null;
		try {
			course = m_coursesList.get(index);
		} catch (Exception e) {
			Log.e("DCRESORT", "Error with getCourse() method in DCResort");
		}
		return course;
	}
	
	public String getCourseName(int index) {
		String courseName = null;
		try {
			// Also yields null when the stored course itself is null, because calling getName on
			// it throws into the catch; the log text names getCourse.
			courseName = m_coursesList.get(index).getName();
		} catch (Exception e) {
			Log.e("DCRESORT", "Error with getCourse() method in DCResort");
		}
		return courseName;
	}
	
	/**
	 * indexOf compares with equals and returns the first match, or -1 when the course is absent.
	 */
	public int getIndexOf(DCCourse Course) {
		int index = -1;
		try {
			index = m_coursesList.indexOf(Course);
		} catch (Exception e) {
		
		}		
		return index;
	}
	
	/**
	 * Exact, case-sensitive match on the stored names; with names [North, South, North], "North"
	 * gives 0.
	 */
	public int getIndexOfCourseName(String name) {
		int index = -1;
		try {
			index = m_coursesNamesList.indexOf(name);
		} catch (Exception e) {
		
		}		
		return index;
	}
	
	/**
	 * Returns the live names list, not a copy, so changes made through it affect this resort.
	 */
	public ArrayList<String> getCoursesNamesList() {
		ArrayList<String> course = null;
		try {
			course = m_coursesNamesList;
		} catch (Exception e) {
			Log.e("DCRESORT", "Can not return m_coursesNamesList");
		}
		return course;
	}
	
	/**
	 * Gives -1 only when the names list is null; an empty resort gives 0.
	 */
	public int getCoursesCount() {
		int count = -1;
		if (m_coursesNamesList != null) {
			count = m_coursesNamesList.size();			
		} else {
			Log.i("DCRESORT", "Can not return CoursesCount");
		}
		return count;
	}
	
	public void createTeeDefResList() {
		m_teeDefRes = new ArrayList<DCTeeDefResort>();
	}
	
	/**
	 * Creates the list on first use, so tee definitions can be added without calling
	 * createTeeDefResList first.
	 */
	public void addTeeDefRes(DCTeeDefResort teeDefRes) {
		if (m_teeDefRes == null) {
			createTeeDefResList();
		}	
		m_teeDefRes.add(teeDefRes);
	}
	
	public DCTeeDefResort getTeeDefRes(int index) {
		DCTeeDefResort teeDef = null;	
		try {
			teeDef = m_teeDefRes.get(index);	
		} catch (Exception e) {
			Log.e("DCRESORT", "Problem with getTeeDefRes()");
		}		
		return teeDef;
	}
	
	/**
	 * Scans the tee definitions in order, compares tee types by identity, and returns the colour
	 * of the first match. Example with types [A, B]: searching B misses at 0, confirms entry 1
	 * exists, then matches at 1. Searching a missing C misses at 0 and 1, then get(2) throws,
	 * which is caught, logged and gives -1. An empty or null list gives -1 the same way.
	 */
	public int getTeeDefResColor(ETeeType name) {		
		int color = -1;
		boolean end = false;
		int i = 0;
		while (end == false) {
			try {
				ETeeType tempName = m_teeDefRes.get(i).getName();
				
				if (tempName == name) {
					return m_teeDefRes.get(i).getColorInt();
				}
				i++;
				// Past the last entry get throws instead of returning null, so when nothing
				// matches, the catch below ends the scan.
				if (m_teeDefRes.get(i) == null) {
					end = true;
				}				
			} catch (Exception e) {
				Log.e("DCRESORT", "Problem with geTeeDefResColor!!");
				return -1;
			}
		}		
		return color;
	}
	
	public ArrayList<DCTeeDefResort> getTeeDefResList() {
		if (m_teeDefRes != null) {
			return m_teeDefRes;
		}
		return null;
	}

	public int getIndex() {
		return m_index;
	}
	
	/**
	 * Returns the live course list; adding or removing through it leaves the names list unchanged,
	 * so the two lists no longer line up.
	 */
	public ArrayList<DCCourse> getCoursesList() {
		return m_coursesList;
	}
	
	public String getFolder() {
		return m_folder;
	}
	
	public String getNewsUrl() {
		return m_newsUrl;
	}
	
	public String getName() {
		return m_name;
	}
	
	public String getMembersBookingURL() {
		return m_membersBookingURL;
	}
	
	public String getVisitorsBookingURL() {
		return m_visitorsBookingURL;
	}
	
	public String getGeneralBookingURL() {
		return m_generalBookingURL;
	}
	
	public String getLoginURL() {
		return m_loginURL;
	}
	
	public String getWeatherURL() {
		return m_weatherURL;
	}
	
	public String getFacebookURL() {
		return m_facebookURL;
	}
	
	public String getHandicapType() {
		return m_handicapType;
	}
	
	public String getRssURL() {
		return m_rssURL;
	}
	
	public double getGPSLatitude() {
		return m_gpsLat;
	}
	
	public double getGPSLongitude() {
		return m_gpsLon;
	}
	
	public String getAddressLn1() {
		return m_addressLn1;
	}
	
	public String getAddressLn2() {
		return m_addressLn2;
	}
	
	public String getDataUrl() {
		return m_dataUrl;
	}
	
	public String getEmail() {
		return m_email;
	}
	
	public String getMapFileName() {
		return m_mapFileName;
	}

	public String getMapFileVersion() {
		return m_mapFileVersion;
	}
	
	public String getScoreCardMeasurement() {
		return m_scoreCardMeasurement;
	}
	
	public String getTel() {
		return m_tel;
	}
	
	public String getTopViewDataFolder() {
		return m_topViewDataFolder;
	}
	
	public String getVersion() {
		return m_version;
	}
	
	public List<DCHoleData> getM_HolesList() {
		return m_HolesList;
	}
	
	public boolean getIsBooking() {
		return isBooking;
	}
	
	public boolean getUseRalnevan() {
		return useRalnevan;
	}
	
	
	
	//SETTERS
	
	/**Set basic info about Resort
	 * @param double: latitude
	 * @param double: longitude
	 * @param String: addressLn1
	 * @param String: addressLn2
	 * @param String: dataUrl
	 * @param String: email
	 * @param String: mapFileName
	 * @param String: mapFileVersion
	 * @param String: resortName
	 * @param String: scoreCardMeasurement
	 * @param String: tel
	 * @param String: topViewDataFolder
	 * @param String: version
	 * @param String: weatherUrl
	 * @param String: facebookUrl
	 * @param String: handicapType
	 */
	public void setResortInfo(double latitude, double longitude, String addressLn1, String addressLn2,
			String dataUrl, String email, String mapFileName, String mapFileVersion, String resortName,
			String scoreCardMeasurement, String tel, String topViewDataFolder, String version, String weatherUrl,
			String facebookUrl, String handicapType) {
		// Sets only the general resort details. The booking, login, news and RSS URLs, and the
		// booking and Ralnevan flags, are left unchanged.
		m_gpsLat = latitude;
		m_gpsLon = longitude;
		m_addressLn1 = addressLn1;
		m_addressLn2 = addressLn2;
		m_dataUrl = dataUrl;
		m_email = email;
		m_mapFileName = mapFileName;
		m_mapFileVersion = mapFileVersion;
		m_name = resortName;
		m_scoreCardMeasurement = scoreCardMeasurement;
		m_tel = tel;
		m_topViewDataFolder = topViewDataFolder;
		m_version = version;
		m_weatherURL = weatherUrl;
		m_facebookURL = facebookUrl;
		m_handicapType = handicapType;
	}

	
	public void setIndex(int m_index) {
		this.m_index = m_index;
	}

	/**
	 * Stores the given list by reference and rebuilds the names from it, e.g. courses named [East,
	 * West] give names [East, West] and getIndexOfCourseName("West") returns 1.
	 */
	public void setCoursesList(ArrayList<DCCourse> m_coursesList) {		
		this.m_coursesList = m_coursesList;
		this.m_coursesNamesList = new ArrayList<String>();
		for (DCCourse course : m_coursesList)
			m_coursesNamesList.add(course.getName());
	}


	/**
	 * Writes the same field that the constructor sets from its folder argument, so getFolder
	 * returns this path afterwards.
	 */
	public void setDataPath(String m_dataPath) { 
		this.m_folder = m_dataPath;
	}


	public void setName(String m_name) {
		this.m_name = m_name;
	}


	public void setMembersBookingURL(String m_bookingURL) {
		this.m_membersBookingURL = m_bookingURL;
	}


	public void setVisitorsBookingURL(String m_bookingURL) {
		this.m_visitorsBookingURL = m_bookingURL;
	}


	public void setGeneralBookingURL(String m_generalURL) {
		this.m_generalBookingURL = m_generalURL;
	}


	public void setLoginURL(String m_loginURL) {
		this.m_loginURL = m_loginURL;
	}


	public void setNewsUrl(String m_newsUrl) {
		this.m_newsUrl = m_newsUrl;
	}
	

	/**
	 * The weather URL, the Facebook URL and the handicap type are also written by setResortInfo;
	 * whichever call runs last decides the value.
	 */
	public void setWeatherURL(String m_weatherURL) {
		this.m_weatherURL = m_weatherURL;
	}
	
	
	public void setFacebbokURL(String m_facebookURL) {
		this.m_facebookURL = m_facebookURL;
	}

	public void setHandicapType(String handicapType) {
		this.m_handicapType = handicapType;
	}

	public void setRssURL(String m_rssURL) {
		this.m_rssURL = m_rssURL;
	}

	public void setAddressLn1(String m_addressLn1) {
		this.m_addressLn1 = m_addressLn1;
	}

	public void setAddressLn2(String m_addressLn2) {
		this.m_addressLn2 = m_addressLn2;
	}

	public void setEmail(String m_email) {
		this.m_email = m_email;
	}

	public void setMapFileName(String m_mapFileName) {
		this.m_mapFileName = m_mapFileName;
	}

	public void setMapFileVersion(String m_mapFileVersion) {
		this.m_mapFileVersion = m_mapFileVersion;
	}


	public void setScoreCardMeasurement(String m_scoreCardMeasurement) {
		this.m_scoreCardMeasurement = m_scoreCardMeasurement;
	}

	public void setTel(String m_tel) {
		this.m_tel = m_tel;
	}

	public void setTopViewDataFolder(String m_topViewDataFolder) {
		this.m_topViewDataFolder = m_topViewDataFolder;
	}

	public void setVersion(String m_version) {
		this.m_version = m_version;
	}

	/**
	 * The list is kept by reference, so the caller's later changes to it show through
	 * getM_HolesList.
	 */
	public void setM_HolesList(List<DCHoleData> m_HolesList) {
		this.m_HolesList = m_HolesList;
	}
	
	public void setIsBooking(boolean isBooking) {
		this.isBooking = isBooking;
	}
	
	public void setUseRalnevan(boolean useRalnevan) {
		this.useRalnevan = useRalnevan;
	}
}
