package sk.jaldetro.digitalCaddie.senica.Game;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable course holding an index, a name, a hole list and a tee-definition list. Either list
 * can be null. The add methods create a missing list on first use.
 */
public class DCCourse implements Serializable
{
	private int m_index;
	private String m_name;
	private ArrayList<DCCourseHoleData> m_holes;
	private static final long serialVersionUID = -7811160243546260172L;
	private ArrayList<DCCourseTeeDefinition> m_teeDefs;

	/******** METHODS ********/
	
	/**
	 * Constructor
	 * @param index
	 * @param name
	 */
	public DCCourse(int index, String name)
	{
		this.m_index = index;
		this.m_name = name;
		// Only this constructor creates the hole list. Tee definitions stay null until
		// addDCCourseTeeDef or createDCCourseTeeDefs runs.
		this.createDCCourseHoleDataList(); // Creates an empty list of holes
	}

	public DCCourse(int index, String name, ArrayList<DCCourseHoleData> holes, ArrayList<DCCourseTeeDefinition> teeDefs)
	{
		this.m_index = index;
		this.m_name = name;
		// Both lists are kept by reference, so the caller's later changes to them show up in this
		// course.
		this.m_holes = holes;
		this.m_teeDefs = teeDefs;
	}

	/**
	 * Creates new list of holes in course
	 */
	private void createDCCourseHoleDataList()
	{
		m_holes = new ArrayList<DCCourseHoleData>();
	}
	
	/**
	 * Adds a course hole data object into list of holes
	 * @param CourseHoleData
	 */
	public void addDCCourseHoleData(DCCourseHoleData CourseHoleData)
	{
		// If no list exists
		if (m_holes == null)
		{
			createDCCourseHoleDataList(); 
		}
		// Add hole
		m_holes.add(CourseHoleData); 
	}
	
	/**
	 * Removes a course hole data object from the list of holes
	 * @param index
	 */
	public void removeDCCourseHoleData(int index)
	{
		// If the list exists
		if (m_holes != null)
		{
			// If the index exists
			if (m_holes.get(index) != null)
				// Remove hole
				m_holes.remove(index); 
			else	Log.e("DCCourse", "Can not remove DCCourseHoleData, such index does not exist!"); 
		}
		else	Log.e("DCCourse", "No DCCourseHoleDataList exists!"); 
	}
	
	/**
	 * Returns a course hole data object from the index
	 * @param index
	 * @return { DCCourseHoleData }
	 */
	public DCCourseHoleData getDCCourseHoleData(int index)
	{
		DCCourseHoleData data = null;
		try
		{
			// A null list or an out-of-range index is caught and logged here, and the method
			// returns null instead of throwing.
			data = m_holes.get(index); 
		}
		catch (Exception e)
		{
			Log.e("DCCourse", "Error with getDCCourseHoleData()");
		}
		return data;
	}
	
	/** TEE DEFINITIONS **/
	
	/**
	 * Creates new list of tee definitions in course
	 */
	public void createDCCourseTeeDefs()
	{
		// Replaces any existing list, so all earlier tee definitions are dropped.
		m_teeDefs = new ArrayList<DCCourseTeeDefinition>();
	}
	
	/**
	 * Adds a course tee definition into the list of tee definitions
	 * @param CourseTeeDef
	 */
	public void addDCCourseTeeDef(DCCourseTeeDefinition CourseTeeDef)
	{
		// Creates the list lazily, so tee definitions can be added without calling
		// createDCCourseTeeDefs first.
		if (m_teeDefs == null)	createDCCourseTeeDefs();
		m_teeDefs.add(CourseTeeDef);
	}
	
	/**
	 * Removes course tee definition from the list of tee definitions
	 * @param index
	 */
	public void removeDCCourseTeeDef(int index)
	{
		if (m_teeDefs != null)
		{
			// List.get throws IndexOutOfBoundsException for an index outside the list. The else
			// branch only runs when the stored element is null.
			if (m_teeDefs.get(index) != null)
				m_teeDefs.remove(index);
			else	Log.e("DCCourse", "Can not remove DCCourseTeeDef, such index does not exist!"); 
		}
		else	Log.e("DCCourse", "No DCCourseTeeDefinitionList exists!"); 
	}
	
	/**
	 * Returns a course tee definition object from the index
	 * @param index
	 * @return {@link DCCourseTeeDefinition}
	 */
	public DCCourseTeeDefinition getDCCourseTeeDef(int index)
	{
		DCCourseTeeDefinition tee = null;
		try
		{
			tee = m_teeDefs.get(index);
		}
		catch(Exception e)
		{
			Log.e("DCCourse", "Error with getDCCourseTeeDef()");
		}
		return tee;
	}
	
	/**
	 * Returns a list of course tee definitions
	 * @return {@link DCCourseTeeDefinition}
	 */
	public ArrayList<DCCourseTeeDefinition> getDCCourseTeeDefs()
	{
		ArrayList<DCCourseTeeDefinition> tees = null;
		try
		{
			// Returns the live list, which may be null. The caller's changes go straight into this
			// course.
			tees = m_teeDefs;
		}
		catch(Exception e)
		{
			Log.e("DCCourse", "Error with getDCCourseTeeDefs()");
		}
		return tees;
	}
	
	public int getIndex()
	{
		return m_index;
	}

	public String getName()
	{
		return m_name;
	}

	public ArrayList<DCCourseHoleData> getHolesList()
	{
		// Returns the live list, which may be null. DCPlayer reads its size to get the number of
		// holes.
		return m_holes;
	}

	public void setIndex(int m_index)
	{
		this.m_index = m_index;
	}

	public void setName(String m_name)
	{
		this.m_name = m_name;
	}

	public void setHolesList(ArrayList<DCCourseHoleData> m_holes)
	{
		this.m_holes = m_holes;
	}

	
}
