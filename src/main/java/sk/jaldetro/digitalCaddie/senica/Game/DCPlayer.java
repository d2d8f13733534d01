/*
 * Keeps one player's round state: identity, gender, tee, handicap, per-hole shots and scores, and
 * the derived playing handicap with its per-hole strokes. calculateHHCP and getShotsNett read the
 * selected resort and course from the shared DCAdapter.m_DCSession, so that selection must be
 * valid before the two- or five-argument constructors, setHandicap or net-shot lookups run.
 * getShotsNett subtracts the per-hole strokes that calculateHHCP fills in.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import java.io.Serializable;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;

public class DCPlayer implements Serializable
{
	String			m_name = "";
	boolean			m_maleGender = true;
	String			m_email = "";
	ETeeType 		m_teePos = ETeeType.JUNIOR;
	float			m_handicap = 0;
	float			m_HHCP = 0;
	/**
	 * Sized for up to 36 holes, like calculateHHCP's working arrays, while shots and scores hold
	 * only indices 0 to 17.
	 */
	float[]			m_HHCPPerHole = new float[36];
	int[]			m_shots = new int[18];
	float[]			m_scores = new float[18];
	float			m_scoresSummm = 0;
	boolean			m_dirty = false;
	
	private static final long serialVersionUID = -4865025119843428687L;
	
	/**
	 * Leaves every per-hole stroke value at 0 and does not call calculateHHCP, so no session is
	 * needed.
	 */
	public DCPlayer()
	{
		super();
	}

	public DCPlayer(String name)
	{
		super();
		this.m_name = name;
	}

	public DCPlayer(String name, boolean maleGender)
	{
		super();
		m_name = name;
		m_maleGender = maleGender;
		for (int i=0; i<18; i++)
		{
			m_shots[i] = 0;
			m_scores[i] = 0;
			this.m_HHCPPerHole[i] = 0;
		}

		calculateHHCP();
	}

	public DCPlayer(String name, boolean maleGender, String email, ETeeType teePos, int hhcp)
	{
		super();
		m_name = name;
		m_maleGender = maleGender;
		m_email = email;
		m_teePos = teePos;
		// calculateHHCP below derives m_HHCP from this handicap.
		m_handicap = hhcp;
		for (int i=0; i<18; i++)
		{
			m_shots[i] = 0;
			m_scores[i] = 0;
			this.m_HHCPPerHole[i] = 0;
		}

		calculateHHCP();
	}

	/** GETTERS */
	public String getName()
	{
		return m_name;
	}

	public boolean getmaleGender()
	{
		return m_maleGender;
	}

	public String getEmail()
	{
		return m_email;
	}

	public ETeeType getTeePos()
	{
		return m_teePos;
	}

	public float getHandicap()
	{
		return m_handicap;
	}

	public float getHHCP()
	{
		return m_HHCP;
	}

	public float getHHCPPerHole(int pIndex)
	{
		return m_HHCPPerHole[pIndex]; 
	}

	public int getShots(int pHole)
	{
		return m_shots[pHole];
	}

	public int getShotsNett(int pHole)
	{
		int nShotsNett = 0;

		// An unplayed hole (0 shots) reports 0 net.
		if (m_shots[pHole] == 0)
			nShotsNett = 0;
		else
		{
			int curRes = DCAdapter.m_DCSession.getSelectedResort();
			int curCourse = DCAdapter.m_DCSession.getSelectedCourse();
			int globalId = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseHoleData(pHole).getGlobalId(); 
			// Resort holes are looked up by globalId - 1, so global ids are 1-based.
			int par = DCAdapter.m_DCSession.getResort(curRes).getM_HolesList().get(globalId - 1).getPar(this);
			int gPlayerPar = par + (int)getHHCPPerHole(pHole);
			
			// par cancels out, so this is shots minus the hole's strokes truncated to int: 5 shots
			// with 1 stroke gives 4, and a result below 0 is clamped to 0.
			nShotsNett = m_shots[pHole] - (gPlayerPar - par);
			if (nShotsNett < 0)
				nShotsNett = 0;
		}
		
		return nShotsNett;
	}

	public float getScore(int pHole)
	{
		return m_scores[pHole];
	}

	public int[] getAllShots()
	{
		return m_shots;
	}

	public float[] getAllScores()
	{
		return m_scores;
	}

	public int getShotsSUM()
	{
		int nShotsSUM = 0;
		
		for (int i=0; i<m_shots.length; i++)
		{
			nShotsSUM += m_shots[i];
		}
		
		return nShotsSUM;
	}

	public float getScoreSUM()
	{
		float nScoreSUM = 0;
		
		for (int i=0; i<m_scores.length; i++)
		{
			nScoreSUM += m_scores[i];
		}
		
		return nScoreSUM;
	}

	public float getScoreSummm()
	{
		return m_scoresSummm;
	}
	
	public boolean getDirty()
	{
		return m_dirty;
	}
	
	/** SETTERS */
	public void setName(String pName)
	{
		m_name = pName;
	}

	public void setmaleGender(boolean pmaleGender)
	{
		m_maleGender = pmaleGender;
	}

	public void setEmail(String pEmail)
	{
		m_email = pEmail;
	}
	
	public void setTeePos(ETeeType pTeePos)
	{
		// Changing tee or gender does not recompute the handicap; call setHandicap or
		// calculateHHCP afterwards so the strokes match.
		m_teePos = pTeePos;
	}
	
	public void setHandicap(float phcp)
	{
		m_handicap = phcp;
		
		calculateHHCP();
	}
	
	public void setHHCPPerHole(int pIndex, float pHhcp)
	{
		m_HHCPPerHole[pIndex] = pHhcp;
	}
	
	public void setShots(int pHole, int pShots)
	{
		m_shots[pHole] = pShots;
	}
	
	public void setScore(int pHole, float pScore)
	{
		m_scores[pHole] = pScore;
	}

	public void setDirty(boolean pDirty)
	{
		m_dirty = pDirty;
	}
	
	public void setScoreSummm(float scoreSummm)
	{
		m_scoresSummm = scoreSummm;
	}
	
	public void calculateHHCP()
	{
		int curRes = DCAdapter.m_DCSession.getSelectedResort();
		int curCourse = DCAdapter.m_DCSession.getSelectedCourse();

		int globalId;
		int[] holeHCP = new int[36];	// holes hdcp
		int[] idx = new int[36];		// holes index
		int courseParSUM = 0;
		

		
		// For each course hole, sums this player's pars (used only by USGA) and records the hole
		// handicap for the player's gender and tee, with idx holding the hole's course position.
		for (int i=0; i<DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getHolesList().size(); i++)
		{
			globalId = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseHoleData(i).getGlobalId();
			int par = DCAdapter.m_DCSession.getResort(curRes).getM_HolesList().get(globalId - 1).getPar(this);
			courseParSUM += par; 
			holeHCP[i] = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseHoleData(i).getHandicap(m_maleGender, m_teePos.toString());
			idx[i] = i;
		}
		

		float nSlopeRating = 0;
		float nCourseRating = 0;
		// Resort and course tee definitions are matched by list position; with no break the last
		// match wins, and with no match both ratings stay 0.
		for (int i=0; i<DCAdapter.m_DCSession.getResort(curRes).getTeeDefResList().size(); i++)
		{
			if (m_teePos==DCAdapter.m_DCSession.getResort(curRes).getTeeDefResList().get(i).getName())
			{
				if (m_maleGender == true)
				{
					nSlopeRating = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseTeeDef(i).getSlopeRating();
					nCourseRating = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseTeeDef(i).getCourseRating();
				}
				else
				{
					nSlopeRating = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseTeeDef(i).getSlopeRatingWoman();
					nCourseRating = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseTeeDef(i).getCourseRatingWoman();
				}
			}
		}
		
		float nHhcp = 0;
		// EGA example: slope 125 and handicap 18.4 give 2300 / 113 = 20.35; an unknown type uses
		// the handicap unchanged.
		if (DCAdapter.m_DCSession.getResort(curRes).getHandicapType().equals(EHandicapType.EGA.toString()))
		{
			nHhcp = nSlopeRating * m_handicap / 113.0f;
		}
		else if (DCAdapter.m_DCSession.getResort(curRes).getHandicapType().equals(EHandicapType.USGA.toString()))
		{
			nHhcp = (nCourseRating - courseParSUM) + (nSlopeRating * m_handicap / 113.0f); 
		}
		else
		{
			nHhcp = m_handicap;
		}
		
// ak je index kladny pripocita dalsi par
		if (nHhcp > 0)
			m_HHCP = (int)(nHhcp + 0.5f);
		else
			m_HHCP = (int)(nHhcp - 0.499f);
		
		// The rounding above moves half away from zero: 20.35 becomes 20, and -2.6 becomes -3.099,
		// truncated to -3.
		int nHolesCount = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getHolesList().size();
		// Example: 20 over 18 holes gives share 1 and remainder 2; the share is raised to 2 below,
		// so the 2 lowest-handicap holes get 2 and the rest 1, totalling 20.
		int nHcpPlus = (int)(m_HHCP / (float)nHolesCount);
		int nHcpPlusLast = (int)(m_HHCP % nHolesCount);
// HDCP < 0 vypocitanie
		if (nHcpPlusLast < 0)
			nHcpPlusLast *= -1;
		// For negatives the share is lowered instead: -3 over 18 gives share 0 and remainder 3, so
		// the share becomes -1.
		if (m_HHCP < 0)
		{	
			nHcpPlus = nHcpPlus -1;
		}
		else
		{	
			nHcpPlus = nHcpPlus +1;
		}

		// Sort holes by handicap, keeping their indices
		for (int i=0; i<nHolesCount-1; i++)
		{
			// Swap sort ascending by hole handicap; idx moves with each value, so idx[i] is the
			// course position of the i-th lowest.
			for (int j=i+1; j<nHolesCount; j++)
			{
				if (holeHCP[i] > holeHCP[j])
				{
					int temp = holeHCP[i];
					holeHCP[i] = holeHCP[j];
					holeHCP[j] = temp;
					temp = idx[i];
					idx[i] = idx[j];
					idx[j] = temp;
				}
			}
		}

		if (m_HHCP < 0)		// zaporny index
		{
			for (int i=0; i<nHolesCount; i++)
			{
				// The last remainder-many holes in sorted order get the lowered share and the rest
				// one more; for -3, three holes get -1 and fifteen get 0.
				m_HHCPPerHole[idx[i]] = (i >= nHolesCount - nHcpPlusLast) ? nHcpPlus : nHcpPlus+1; 
			}
		}
		else
		{
			for (int i=0; i<nHolesCount; i++)
			{
				// The first remainder-many holes get the raised share and the rest one less; a
				// handicap of 0 gives share 1 and remainder 0, so every hole gets 0.
				m_HHCPPerHole[idx[i]] = (i < nHcpPlusLast) ? nHcpPlus : nHcpPlus-1; 
			}
		}
	}

}
