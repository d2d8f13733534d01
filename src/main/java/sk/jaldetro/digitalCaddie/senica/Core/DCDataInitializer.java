/*
 * Loads golf data from property-list assets under assets/DcDataRes into the shared session held in
 * DCAdapter.m_DCSession. runRoot reads the root list and creates one resort per entry, with its
 * courses, then copies the booking, login, RSS and news links onto those resorts. runResort then
 * loads one resort's own plist: general info, per-course hole and tee data, the list of holes with
 * images and tee positions, and resort tee colors. runResort depends on runRoot having run first,
 * because it looks resorts up by ID and walks the courses that runRoot added.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.plistDC.XMLPropertyListConfigurationDC;

import sk.jaldetro.digitalCaddie.senica.Game.DCCourse;
import sk.jaldetro.digitalCaddie.senica.Game.DCCourseHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCCourseTeeDefinition;
import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.Game.DCTee;
import sk.jaldetro.digitalCaddie.senica.Game.DCTeeDefResort;
import sk.jaldetro.digitalCaddie.senica.Game.DCTeeHandicap;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;

public class DCDataInitializer {
	/**
	 * Full asset path of the root plist, fixed at construction; runResort builds its own paths
	 * instead.
	 */
	private String path_root;

	public DCDataInitializer(String root_name) {

		// root_name is appended as given, so it must include any file extension.
		path_root = "assets/DcDataRes/" + root_name;
	}

	/**
	 * Only a ConfigurationException is caught here; casting errors or null values from missing
	 * keys after the load propagate to the caller.
	 */
	public void runRoot() {

		try {

			XMLPropertyListConfigurationDC plist = new XMLPropertyListConfigurationDC();
			plist.setFileName(path_root);
			plist.load();

			Object prop = plist.getProperty("Resorts");
			// When Resorts is absent or not a list, nothing is added, and the booking and link
			// settings below are skipped as well.
			if (prop instanceof List<?>) {

				List<XMLPropertyListConfigurationDC> Resorts = (List<XMLPropertyListConfigurationDC>) prop;
				int i = 0;
				int j = 0;
				// Each resort gets its position i in the Resorts array as its ID, and the course
				// loop fetches it back with getResort(i), the same number.
				for (i = 0; i < Resorts.size(); i++) {

					String folder = (String) Resorts.get(i).getProperty("Folder");
					List<XMLPropertyListConfigurationDC> Courses = (List<XMLPropertyListConfigurationDC>) Resorts
							.get(i).getProperty("Courses");
					DCResort tempResort = new DCResort(i, folder);
					DCAdapter.m_DCSession.addResort(tempResort);

					for (j = 0; j < Courses.size(); j++) {

						// Index is read as a boxed Integer and unboxed, so a missing Index fails
						// with a NullPointerException.
						int course_index = (Integer) Courses.get(j).getProperty("Index");
						String course_name = (String) Courses.get(j).getProperty("Name");
						DCCourse tcourse = new DCCourse(course_index, course_name);
						DCAdapter.m_DCSession.getResort(i).addCourse(tcourse);

					}
				}
				List<XMLPropertyListConfigurationDC> Booking = (List<XMLPropertyListConfigurationDC>) plist.getProperty("Booking");

				String membersBookingURL = null;
				String visitorsBookingURL = null;
				String generalBookingURL = null;

				// Types are matched case-insensitively; for a repeated type the last entry wins,
				// other types are ignored, and a type with no entry leaves its URL null.
				for (j = 0; j < Booking.size(); j++) {
					String bookingType = (String) Booking.get(j).getProperty("BookingType");
					if (bookingType.equalsIgnoreCase("Members"))
						membersBookingURL = (String) Booking.get(j).getProperty("BookingUrl");
					else if (bookingType.equalsIgnoreCase("Visitors"))
						visitorsBookingURL = (String) Booking.get(j).getProperty("BookingUrl");
					else if (bookingType.equalsIgnoreCase("Booking"))
						generalBookingURL = (String) Booking.get(j).getProperty("BookingUrl");
				}

				String newsURL = (String) plist.getProperty("NewsUrl");
				// The news URL goes only to the first resort in the session list, unlike the links
				// below, which are set on every resort.
				DCAdapter.m_DCSession.getResortList().get(0).setNewsUrl(newsURL);
				String loginURL = (String) plist.getProperty("LoginUrl");
				String rssURL = (String) plist.getProperty("RSSFeedsUrl");
				
				
				for (i=0;i<DCAdapter.m_DCSession.getResortList().size();i++){

					DCAdapter.m_DCSession.getResortList().get(i).setMembersBookingURL(membersBookingURL);
					DCAdapter.m_DCSession.getResortList().get(i).setVisitorsBookingURL(visitorsBookingURL);
					DCAdapter.m_DCSession.getResortList().get(i).setGeneralBookingURL(generalBookingURL);
					DCAdapter.m_DCSession.getResortList().get(i).setRssURL(rssURL);
					DCAdapter.m_DCSession.getResortList().get(i).setLoginURL(loginURL);

					// Booking is enabled exactly when LoginUrl is the empty string; any non-empty
					// login URL turns it off.
					if (!loginURL.equals("")) DCAdapter.m_DCSession.getResortList().get(i).setIsBooking(false);
					else DCAdapter.m_DCSession.getResortList().get(i).setIsBooking(true);

					// Ralnevan is used only when the RSS URL is empty; a missing RSSFeedsUrl throws
					// just as a missing LoginUrl does.
					if (rssURL.equals("")) DCAdapter.m_DCSession.getResortList().get(i).setUseRalnevan(true);
					else DCAdapter.m_DCSession.getResortList().get(i).setUseRalnevan(false);

				}
				
			}
			
		} catch (org.apache.commons.configuration.ConfigurationException e) {
			// This can only come from load(), before anything is added, so the session is left
			// unchanged.
			Log.e("AC","ConfigurationException");
			e.printStackTrace();
		}

	}

	/**
	 * Loads one resort's plist from its folder and fills session resort resortID in a fixed order:
	 * info, course data, holes, resort tee colors. runResortInfo and runTeeDefResort catch their
	 * own errors, but an exception in runCourses or runHoles ends the sequence, so the later steps
	 * are skipped; every error is only printed.
	 */
	public void runResort(int resortID, String resortFolder) {

		try {

			XMLPropertyListConfigurationDC plist = new XMLPropertyListConfigurationDC();
			// With folder Resort1 this reads assets/DcDataRes/Resort1/ followed by
			// PLIST_RESORT_NAME.
			String path = "assets/DcDataRes/" + resortFolder + "/" + DCAdapter.PLIST_RESORT_NAME;
			plist.setFileName(path);
			plist.load();

			// Init resort info
			runResortInfo(resortID, plist);
			runCourses(resortID, plist);
			DCAdapter.m_DCSession.getResort(resortID).setM_HolesList(runHoles(plist));
			runTeeDefResort(resortID, plist);
			
		} catch (ConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Reads the flat info keys as strings and stores everything in one setResortInfo call. Any
	 * failure, such as a short GPS list or a non-string value, is logged and leaves the resort
	 * info unset without stopping runResort; a missing string key is passed on as null.
	 */
	private void runResortInfo(int resortID, XMLPropertyListConfigurationDC plist) {
		try {
			
			String addressLn1 = (String) plist.getProperty("addressLn1");
			
			String addressLn2 = (String) plist.getProperty("addressLn2");
			
			String dataUrl = (String) plist.getProperty("dataUrl");
			
			String email = (String) plist.getProperty("email");
			String mapFileName = (String) plist.getProperty("mapFileName");
			String mapFileVersion = (String) plist.getProperty("mapFileVersion");

			String resortName = (String) plist.getProperty("resortName");
			String scoreCardMeasurement = (String) plist.getProperty("scoreCardMeasurement");

			String tel = (String) plist.getProperty("tel");
			String topViewDataFolder = (String) plist.getProperty("topViewDataFolder");
			
			String version = (String) plist.getProperty("version");
			String weatherUrl = (String) plist.getProperty("weatherUrl");
			String facebookUrl = (String) plist.getProperty("facebookUrl");
			String handicapType = (String) plist.getProperty("handicapType");
			
			@SuppressWarnings("unchecked")
			ArrayList<Double> list = (ArrayList<Double>) plist.getProperty("GPS");
			// Index 0 is latitude and index 1 longitude; further values are ignored.
			Double latD = list.get(0);
			Double lonD  = list.get(1);
			
			double latitude = latD.doubleValue();
			double longitude = lonD.doubleValue();

			DCAdapter.m_DCSession.getResort(resortID).setResortInfo(latitude, longitude, addressLn1, addressLn2, dataUrl, email, mapFileName, mapFileVersion, resortName, scoreCardMeasurement, tel, topViewDataFolder, version, weatherUrl, facebookUrl, handicapType);
		}
		catch(Exception e) {
			e.printStackTrace();
			Log.e("DCDATAINITIALIZER", "ERROR LOADING runResortInfo()!");
		}
		
	}
	
	/**
	 * Adds one tee definition with its color for each ETeeType whose lowercase name has a
	 * non-empty subset under teeDefinition; absent types are only logged. An error stops the loop
	 * but keeps the definitions already added, and it is logged without a stack trace.
	 */
	private void runTeeDefResort(int resortID, XMLPropertyListConfigurationDC plist) {

		try {

			Configuration teeDefResConf = plist.subset("teeDefinition");
			int listTees = ETeeType.values().length;
			ETeeType[] ta = ETeeType.values();

			for (int i = 0; i < listTees; i++) {
				ETeeType eTTValue = ta[i];
				// Keys are the enum names in lower case, so GENTLEMEN is looked up as
				// teeDefinition.gentlemen.
				String eTTLowerCaseStr = eTTValue.toString().toLowerCase();

				Configuration subT = teeDefResConf.subset(eTTLowerCaseStr);

				if (subT.isEmpty()) {
					Log.i(eTTLowerCaseStr, "is Empty!");
				} else {
					int color = subT.getInt("color");
					DCTeeDefResort teeDefResort = new DCTeeDefResort(eTTValue, color);
					DCAdapter.m_DCSession.getResort(resortID).addTeeDefRes(teeDefResort);

				}
			}
		} catch (Exception e) {
			Log.e("DCDATAINITIALIZER", "ERROR WITH runTeeDefResort()!");
		}
	}

	/**
	 * For each course already in the session resort, uses its name as the key under courses, reads
	 * every hole's handicaps into DCCourseHoleData, then the course's tee ratings. Nothing is
	 * caught here, so a missing course or key propagates to runResort.
	 */
	private void runCourses(int resortID, XMLPropertyListConfigurationDC plist) {

		Configuration courses = plist.subset("courses");
		int selectedResort = resortID;
		int coursesNum = DCAdapter.m_DCSession.getResort(selectedResort).getCoursesCount();
		for (int selectedCourse = 0; selectedCourse < coursesNum; selectedCourse++) {

			// Course names come from the session as runRoot added them, so they must match the
			// keys in this plist exactly.
			String currentCourseKey = DCAdapter.m_DCSession.getResort(selectedResort).getCoursesNamesList()
					.get(selectedCourse);

			Configuration courseConf = courses.subset(currentCourseKey);

			List<XMLPropertyListConfigurationDC> listHoles = (List<XMLPropertyListConfigurationDC>) courseConf.getProperty("holes");

			for (int hole = 0; hole < listHoles.size(); hole++) {

				// flagColor is kept as a boxed Long and the handicaps as int;
				// commons-configuration getInt and getLong throw when the key is missing.
				Long flagColor = listHoles.get(hole).getLong("flagColor");
				int globalId = listHoles.get(hole).getInt("globalId");
				int handicapMen = listHoles.get(hole).getInt("handicapMen");
				int handicapWomen = listHoles.get(hole).getInt("handicapWomen");

				Configuration teeHConf = listHoles.get(hole).subset("tee_handicaps");

				// Tee handicaps are stored in the fixed order beginner, champion, gentlemen,
				// junior, lady, professional; each of these six subsets must hold both values, so
				// unlike the tee ratings below no tee type may be left out.
				ArrayList<DCTeeHandicap> teeHCPs = new ArrayList<DCTeeHandicap>();

				Configuration teeHBeginnerConf = teeHConf.subset("beginner");
				int HCPMen = teeHBeginnerConf.getInt("handicapMen");
				int HCPWomen = teeHBeginnerConf.getInt("handicapWomen");
				DCTeeHandicap teeHbeginner = new DCTeeHandicap("beginner", HCPMen, HCPWomen);
				teeHCPs.add(teeHbeginner);

				Configuration teeHChampionConf = teeHConf.subset("champion");
				int HCPMenCham = teeHChampionConf.getInt("handicapMen");
				int HCPWomenCham = teeHChampionConf.getInt("handicapWomen");
				DCTeeHandicap teeHchampion = new DCTeeHandicap("champion", HCPMenCham, HCPWomenCham);
				teeHCPs.add(teeHchampion);

				Configuration teeHGentlemenConf = teeHConf.subset("gentlemen");
				int HCPMenGen = teeHGentlemenConf.getInt("handicapMen");
				int HCPWomenGen = teeHGentlemenConf.getInt("handicapWomen");
				DCTeeHandicap teeHgentlemen = new DCTeeHandicap("gentlemen", HCPMenGen, HCPWomenGen);
				teeHCPs.add(teeHgentlemen);

				Configuration teeHJuniorConf = teeHConf.subset("junior");
				int HCPMenJun = teeHJuniorConf.getInt("handicapMen");
				int HCPWomenJun = teeHJuniorConf.getInt("handicapWomen");
				DCTeeHandicap teeHjunior = new DCTeeHandicap("junior", HCPMenJun, HCPWomenJun);
				teeHCPs.add(teeHjunior);

				Configuration teeHLadyConf = teeHConf.subset("lady");
				int HCPMenLady = teeHLadyConf.getInt("handicapMen");
				int HCPWomenLady = teeHLadyConf.getInt("handicapWomen");
				DCTeeHandicap teeHLady = new DCTeeHandicap("lady", HCPMenLady, HCPWomenLady);
				teeHCPs.add(teeHLady);

				Configuration teeHProfessionalConf = teeHConf.subset("professional");
				int HCPMenProf = teeHProfessionalConf.getInt("handicapMen");
				int HCPWomenProf = teeHProfessionalConf.getInt("handicapWomen");
				DCTeeHandicap teeHprofessional = new DCTeeHandicap("professional", HCPMenProf, HCPWomenProf);
				teeHCPs.add(teeHprofessional);

				DCCourseHoleData courseHoleData = new DCCourseHoleData(flagColor, globalId, handicapMen, handicapWomen,
						teeHCPs);

				// Hole data is appended in plist order, so a course's entries line up with its
				// holes array.
				DCAdapter.m_DCSession.getResort(selectedResort).getCourse(selectedCourse)
						.addDCCourseHoleData(courseHoleData);
			}

			// Tee ratings are read only for ETeeType values present under teeDefinition; missing
			// ones are skipped silently, and each is stored under its lowercase name.
			Configuration teeConf = courseConf.subset("teeDefinition");
			int listTees = ETeeType.values().length;
			ETeeType[] ta = ETeeType.values();

			for (int i = 0; i < listTees; i++) {
				ETeeType eTTValue = ta[i];
				String eTTLowerCaseStr = eTTValue.toString().toLowerCase();

				Configuration subT = teeConf.subset(eTTLowerCaseStr);

				if (!subT.isEmpty()) {
					// Once a tee subset exists, all four ratings are required.
					float courseRating = subT.getFloat("courseRating");
					float courseRatingWoman = subT.getFloat("courseRatingWoman");
					float slopeRating = subT.getFloat("slopeRating");
					float slopeRatingWoman = subT.getFloat("slopeRatingWoman");
					DCCourseTeeDefinition teeDef = new DCCourseTeeDefinition(eTTLowerCaseStr, courseRating,
							courseRatingWoman, slopeRating, slopeRatingWoman);
					DCAdapter.m_DCSession.getResort(selectedResort).getCourse(selectedCourse).addDCCourseTeeDef(teeDef);

				}
			}
		}
	}

	/**
	 * Builds a fresh list of hole data from the plist's holes array in file order, without
	 * touching the session; runResort stores the result. Flag positions are optional, but the
	 * image coefficients and transform, and each present tee's distance, direction and position,
	 * are required.
	 */
	private List<DCHoleData> runHoles(XMLPropertyListConfigurationDC plist) {

		List<DCHoleData> returnHolesList = new ArrayList<DCHoleData>();
		
		List<XMLPropertyListConfigurationDC> listHoles = (List<XMLPropertyListConfigurationDC>) plist.getProperty("holes");
		
		for (int ihole = 0; ihole < listHoles.size(); ihole++) {

			// hole_index is the index value from the file, not the loop position.
			int hole_index = listHoles.get(ihole).getInt("index");
			int hole_par = listHoles.get(ihole).getInt("par");

			// Initialize new data holders
			double[] flag_position_easy = new double[2];
			double[] flag_position_medium = new double[2];
			double[] flag_position_hard = new double[2];
			double[] image_img2UTMCoeffs = new double[6];

			int[] dimensions = { 3, 3 };
			double[][] image_transform = (double[][]) Array.newInstance(double.class, dimensions);

			// Extract sub-configurations from main plist
			Configuration flag_positions = listHoles.get(ihole).subset("flag_positions");
			Configuration image = listHoles.get(ihole).subset("image");
			Configuration tee_positions = listHoles.get(ihole).subset("tee_positions");

			// Extract opt_shots values
			List<Object> opt_shots = listHoles.get(ihole).getList("opt_shots");

			// load flag positions
			List<Double> xflag_position_easy = (List<Double>) flag_positions.getProperty("easy");
			List<Double> xflag_position_medium = (List<Double>) flag_positions.getProperty("medium");
			List<Double> xflag_position_hard = (List<Double>) flag_positions.getProperty("hard");

			// A missing difficulty leaves its position at 0,0 from the new array; a present list
			// needs at least two values.
			if (xflag_position_easy != null) {
				flag_position_easy[0] = xflag_position_easy.get(0);
				flag_position_easy[1] = xflag_position_easy.get(1);
			}

			if (xflag_position_medium != null) {
				flag_position_medium[0] = xflag_position_medium.get(0);
				flag_position_medium[1] = xflag_position_medium.get(1);
			}

			if (xflag_position_hard != null) {
				flag_position_hard[0] = xflag_position_hard.get(0);
				flag_position_hard[1] = xflag_position_hard.get(1);
			}

			// load image_img2UTMCoeffs
			List<Double> ximage_img2UTMCoeffs = (List<Double>) image.getProperty("Img2UTMCoeffs");

			// Img2UTMCoeffs needs at least six values, copied in order.
			image_img2UTMCoeffs[0] = ximage_img2UTMCoeffs.get(0);
			image_img2UTMCoeffs[1] = ximage_img2UTMCoeffs.get(1);
			image_img2UTMCoeffs[2] = ximage_img2UTMCoeffs.get(2);
			image_img2UTMCoeffs[3] = ximage_img2UTMCoeffs.get(3);
			image_img2UTMCoeffs[4] = ximage_img2UTMCoeffs.get(4);
			image_img2UTMCoeffs[5] = ximage_img2UTMCoeffs.get(5);

			// load other image values
			String image_UTM_zone = image.getString("UTMZone");
			String image_fileName = image.getString("file_name");
			String image_height_fileName = image.getString("height_file_name");
			int image_height = image.getInt("height");
			int image_width = image.getInt("width");
			double image_heightBase = image.getDouble("height_base");
			double image_heightStep = image.getDouble("height_step");
			double image_scale = image.getDouble("scale");

			// load image transform - specific because it has an array of
			// arrays with double values
			List<Object> ximage_transform = image.getList("transform");
			List<Double> ximage_transform0 = (List<Double>) ximage_transform.get(0);
			List<Double> ximage_transform1 = (List<Double>) ximage_transform.get(1);
			List<Double> ximage_transform2 = (List<Double>) ximage_transform.get(2);

			// Each inner list is one row, so row r element c lands in image_transform[r][c];
			// assigning column by column gives the same result. For rows [1,2,3],[4,5,6],[7,8,9],
			// image_transform[1][0] is 4.
			image_transform[0][0] = ximage_transform0.get(0);
			image_transform[1][0] = ximage_transform1.get(0);
			image_transform[2][0] = ximage_transform2.get(0);
			image_transform[0][1] = ximage_transform0.get(1);
			image_transform[1][1] = ximage_transform1.get(1);
			image_transform[2][1] = ximage_transform2.get(1);
			image_transform[0][2] = ximage_transform0.get(2);
			image_transform[1][2] = ximage_transform1.get(2);
			image_transform[2][2] = ximage_transform2.get(2);

			// load opt_shots - specific because it has an array of arrays with
			// double values
			List<Double[]> optShotsList = new ArrayList<Double[]>();

			// Only the first two values of each shot are kept, as a boxed pair, and shots keep
			// their file order.
			for (int iopt_shot = 0; iopt_shot < opt_shots.size(); iopt_shot++) {

				List<Double> opt_shot = (List<Double>) opt_shots.get(iopt_shot);
				Double[] opt_shot2 = new Double[2];
				opt_shot2[0] = opt_shot.get(0);
				opt_shot2[1] = opt_shot.get(1);
				optShotsList.add(opt_shot2);

			}

			// ********************************************************************************************//
			// TEE INITIALIZATION
			List<DCTee> teesList = new ArrayList<DCTee>();

			// This slot order must match the switch below, which maps each slot back to its
			// ETeeType; changing one without the other gives tees the wrong type.
			Configuration[] tees = new Configuration[6];

			tees[0] = tee_positions.subset("beginner");
			tees[1] = tee_positions.subset("lady");
			tees[2] = tee_positions.subset("junior");
			tees[3] = tee_positions.subset("gentlemen");
			tees[4] = tee_positions.subset("professional");
			tees[5] = tee_positions.subset("champion");

			for (int itee = 0; itee < 6; itee++) {

				// Absent tees are skipped, so teesList holds only the tees the hole defines, in
				// slot order.
				if (!tees[itee].isEmpty()) {

					double tee_distance = tees[itee].getDouble("distance");

					double[] tee_direction = new double[2];
					double[] tee_position = new double[2];
					
					// Both pars default to the hole par. If par is present but parWomen is
					// missing, getInt throws after tee_par is set, so a par-4 hole with tee par 5
					// gives tee_par 5 and tee_parWomen 4.
					int tee_par = hole_par;
					int tee_parWomen = hole_par;
					
					try {
						tee_par = tees[itee].getInt("par");
						tee_parWomen = tees[itee].getInt("parWomen");
					} catch (Exception e) {
						// The log uses 1-based numbers, so ihole 0 and itee 3 print 1.hole and
						// 4.tee.
						Log.e("AC","No Par and Par Women for in "+(ihole+1)+".hole in "+(itee+1)+".tee");
					}
					
					// direction and position each need at least two numeric values; only the first
					// two are used.
					tee_direction[0] = (Double) tees[itee].getList("direction").get(0);
					tee_direction[1] = (Double) tees[itee].getList("direction").get(1);

					tee_position[0] = (Double) tees[itee].getList("position").get(0);
					tee_position[1] = (Double) tees[itee].getList("position").get(1);

					ETeeType teeType = null;

					switch (itee) {
					case 0:
						teeType = ETeeType.BEGINNER;
						break;
					case 1:
						teeType = ETeeType.LADY;
						break;
					case 2:
						teeType = ETeeType.JUNIOR;
						break;
					case 3:
						teeType = ETeeType.GENTLEMEN;
						break;
					case 4:
						teeType = ETeeType.PROFESSIONAL;
						break;
					case 5:
						teeType = ETeeType.CHAMPION;
						break;
					}
					teesList.add(new DCTee(tee_distance, tee_position, tee_direction, teeType, tee_par,tee_parWomen));
				}
			}

			DCHoleData hole = new DCHoleData(hole_index, image_fileName, image_height_fileName, image_UTM_zone,
					hole_par, image_heightBase, image_heightStep, image_scale, flag_position_easy,
					flag_position_medium, flag_position_hard, teesList, optShotsList,
					image_width, image_height, image_img2UTMCoeffs, image_transform);

			returnHolesList.add(hole);
		}
		return returnHolesList;
	}

}
