/*
 * Holds the app's shared static state (the current session, context, resort and score card) and
 * saves or loads the session as files. init must run first: it stores the context, builds a fresh
 * session, fills it from the root plist and then each resort's folder, marks it loaded and stamps
 * the app version onto it. saveState writes the session with Java serialization into a "saves"
 * folder under the app's internal files directory. loadState reads a session back, accepting the
 * fixed autosave name only when its stamped version matches the installed app. listFiles and
 * deleteSave manage the named saves in that folder.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.Game.DCScoreCardHTML;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;

public class DCAdapter {
	/**
	 * Replaced by init and by each successful loadState, so references held elsewhere can point to
	 * an older session.
	 */
	public static DCSession m_DCSession = new DCSession();
	public static Context m_context;

	public static DCResort m_DCResort;

	public static DCScoreCardHTML m_DCScoreCardHTML = new DCScoreCardHTML();
	/**
	 * Set to true by init and by a successful loadState; nothing in this class sets it back to
	 * false.
	 */
	public static boolean m_isDCSessionLoaded = false;

	public static final String PLIST_ROOT_NAME = "DcRootData.plist";
	public static final String PLIST_RESORT_NAME =	"DcData.plist";
	public final static int RESULT_SC_LOADED		=	555;
	public final static int RESULT_SETHOLE			=	1234567891;
	public final static int RESULT_GOHOME			=	1234567890;

	public static float m_tabContentW;
	public static float m_tabContentH;
	public static boolean isCourseVideo = true;

	public static void init(Context context) {
		m_context = context;
		
		// A new session means a repeated init does not keep resorts from an earlier run.
		m_DCSession = null;
		m_DCSession = new DCSession();

		DCDataInitializer dataInitializer = new DCDataInitializer( PLIST_ROOT_NAME );
		dataInitializer.runRoot();
		// Runs after runRoot and reads the session's resort list, passing each resort's index and
		// folder to runResort.
		for( int i = 0; i < m_DCSession.getResortList().size(); i++ ) {
			DCResort resort = m_DCSession.getResort( i );
			dataInitializer.runResort( i, resort.getFolder() );
		}
		
		// Set before the version is stamped, so a failed lookup below still leaves the session
		// marked loaded.
		m_isDCSessionLoaded = true;

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
			m_DCSession.APP_VERSION_NAME		= pInfo.versionName;
			m_DCSession.APP_VERSION_CODE		= pInfo.versionCode;
		} catch( Exception e ) {
			// On failure, the version fields keep whatever DCSession holds, and loadState's
			// autosave check later compares against those values.
			Log.i( "AC", "Exception in adapter, cannot write app version into session" );
		}
	}
	
	public static final String FILE_NAME = 	"DCScoreCard.save";
	
	public static Boolean saveState(String fileName, Context ctx) throws IOException {
		File fullPath = new File(ctx.getFilesDir(), "saves");
		
		// The return value of mkdirs is ignored, since the folder may already exist; the file
		// below is overwritten if present.
		fullPath.mkdirs();
		
		File savePath = new File(fullPath, fileName);
		FileOutputStream fileOut = new FileOutputStream(savePath);
	
		ObjectOutputStream out = new ObjectOutputStream( fileOut);
		// DCSession and every object it references must be Serializable, or this throws.
		out.writeObject(m_DCSession);
		
		out.close();
		fileOut.close();
		
		return true;
	}
	
	public static Boolean saveState(Context ctx){
		try {
			saveState(FILE_NAME, ctx);
		} catch (Exception e) {
			// Any failure, including an IOException from the overload, becomes false.
			return false;
		}
		return true;
	}
	
	public static String[] listFiles(Context ctx){
		File directory = new File(ctx.getFilesDir(), "saves");
		// list returns null when the folder does not exist, and this method then returns an empty
		// array.
		String[] fileNames = directory.list();
		
		List<String> rfileNamesList = new ArrayList<String>();
		
		if(fileNames != null){
			for (int i = 0; i < fileNames.length; i++) {
				// Hides the autosave, so only named saves are returned.
				if(!fileNames[i].equals(FILE_NAME)){
					rfileNamesList.add(fileNames[i]);
				}
			}
		}
		
		String[] rfileNames = new String[rfileNamesList.size()];
		rfileNames = rfileNamesList.toArray(rfileNames);
		return rfileNames;
	}
	
	public static Boolean deleteSave(String fileName, Context ctx){
		File fullPath = new File(ctx.getFilesDir(), "saves");
		fullPath.mkdirs();
		
		File deletePath = new File(fullPath, fileName);
		// Returns false when the file does not exist or cannot be deleted.
		return deletePath.delete();
	}
	
	public static Boolean loadState(String fileName, Context ctx){
        try {
            File fullPath = new File(ctx.getFilesDir(), "saves");
            File loadPath = new File(fullPath, fileName);
            
            DCSession loaded;
            // try-with-resources closes both streams even when readObject throws.
            try( FileInputStream fin = new FileInputStream(loadPath);
                    ObjectInputStream in = new ObjectInputStream(fin) ) {
                loaded = (DCSession) in.readObject();
            }

            // Only the autosave is version-checked; named saves load whatever version wrote them.
            if( fileName.equals(FILE_NAME) ) {
            	// reject the autosave if it was written by another
            	// version name or code of the application; the session in memory stays
            	try {
            		PackageInfo pInfo = ctx.getPackageManager().getPackageInfo( ctx.getPackageName(), 0 );
            		// Example: an autosave stamped with version code 5, read by an app at code 6,
            		// returns false and the current session stays; a null stored name throws and
            		// also gives false.
            		if( !loaded.APP_VERSION_NAME.equals( pInfo.versionName ) ||
            				loaded.APP_VERSION_CODE != pInfo.versionCode ) {
                		return false;
            		}
            	} catch( Exception e ) {
            		Log.i( "AC", "Exception in loadState, returning false" );
            		return false;
            	}
            }

            // The session is swapped only after reading and checking succeed; every earlier
            // failure leaves the current one in place.
            m_DCSession = loaded;

            //
            // named saves are loaded as not dirty
            //
            if( !fileName.equals( FILE_NAME ) ) {
                // The autosave keeps the dirty flag it was saved with.
                m_DCSession.dirty = false;
            }
            
            m_isDCSessionLoaded = true;
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
            return false;
        } catch (StreamCorruptedException e) {
        	e.printStackTrace();
            return false;
        } catch (IOException e) {
        	e.printStackTrace();
            return false;
        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
            return false;
        } catch (Exception e){
        	// Catches any remaining exception, such as a ClassCastException from a file that holds
        	// a different type.
        	Log.e("KILL", "exception");
        	e.printStackTrace();
        	return false;
        }
        return true;
	}
	
	public static Boolean loadState(Context ctx){
		// Loads the autosave file, with the version check applied.
		return loadState(FILE_NAME, ctx);
	}
}
