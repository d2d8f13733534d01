package sk.jaldetro.digitalCaddie.senica.Game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class contains at least the global id of the hole for this course and the definition of the flag color
 * stored as a long value (0xrrggbb). 
 * Further data as a dictionary may be added like mean number of putts etc.
 */
public class DCCourseHoleData implements Serializable
{
	private static final long serialVersionUID = -7811160243546260172L;

	private int		m_globalId;
	private Long	m_flagColor;
	private int  	m_handicapMen;
	private int  	m_handicapWomen;
	private ArrayList<DCTeeHandicap> m_teeHCPs; // tee handicap per hole
	int teesHCPCount;
	
	/**
	 * Create a course hole data object
	 * @param flagColor
	 * @param globalId
	 * @param handicapMen
	 * @param handicapWomen
	 * @param teeHandicaps
	 */
	public DCCourseHoleData(Long flagColor, int globalId, int handicapMen, int handicapWomen, ArrayList<DCTeeHandicap> teeHandicaps)
	{
		this.m_flagColor = flagColor;
		this.m_globalId = globalId;
		this.m_handicapMen = handicapMen;
		this.m_handicapWomen = handicapWomen;
		this.m_teeHCPs = teeHandicaps;
		// The count is taken once here, so teeHandicaps must be non-null. Entries added to that
		// list later are never seen by getHandicap.
		teesHCPCount = m_teeHCPs.size(); // tee handicaps count
	}

	public int getGlobalId()
	{
		return m_globalId;
	}

	public Long getFlagColor()
	{
		return m_flagColor;
	}
	
	/**
	 * Returns hole handicap given sex and tee type
	 * @param isMen
	 * @param teeType
	 * @return
	 */
	public int getHandicap(boolean isMen, String teeType)
	{
		// Starts from the hole's own value for the given sex. The first tee entry whose type
		// matches, ignoring case, overrides it, so "yellow" matches "YELLOW".
		int returnHandicap = isMen?m_handicapMen:m_handicapWomen; // Default value
		// Get tee handicap
		for (int i = 0; i < teesHCPCount; i++)
		{
			if (m_teeHCPs.get(i).getTeeType().equalsIgnoreCase(teeType))
			{
				// If found, return the handicap for male or female appropriately
				returnHandicap = isMen?m_teeHCPs.get(i).getHCPMen():m_teeHCPs.get(i).getHCPWomen(); 
				break;
			}
		}
		return returnHandicap;
	}
	
	/** ==== SETTERS ==== */
	public void setGlobalId(int globalId)
	{
		this.m_globalId = globalId;
	}

	public void setFlagColor(Long flagColor)
	{
		this.m_flagColor = flagColor;
	}

	public void setHandicap(int handicap)
	{
		// Only the men's handicap is changed. The women's value and the per-tee handicaps stay as
		// they were.
		this.m_handicapMen = handicap;
	}

	
}
