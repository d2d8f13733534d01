/*
 * Holds one tee's name with separate course and slope ratings for men and women, as plain get/set
 * storage. DCPlayer.calculateHHCP reads the rating pair for the player's gender from the course's
 * definition at the same list position as the matching resort tee entry.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import java.io.Serializable;

public class DCCourseTeeDefinition implements Serializable
{
	/** Attributes **/
	private String m_name; // Tee names 
	private float m_courseRating; // CR 
	private float m_courseRatingWoman; // CR woman 
	private float m_slopeRating; // SR 
	private float m_slopeRatingWoman; // SR woman 

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4059204281158088903L;
	
	/** Methods **/
	/** Constructor
	 * 
	 * @param name
	 */
	public DCCourseTeeDefinition(String name)
	{
		// All four ratings stay 0 until set, and a slope of 0 makes an EGA playing handicap 0.
		this.m_name = name;
	}
	
	/**
	 * 
	 * @param name
	 * @param CR
	 * @param CRW
	 * @param SR
	 * @param SRW
	 */
	public DCCourseTeeDefinition(String name, float CR, float CRW, float SR, float SRW)
	{
		this.m_name = name;
		this.m_courseRating = CR;
		this.m_courseRatingWoman = CRW;
		this.m_slopeRating = SR;
		this.m_slopeRatingWoman = SRW;
	}
	
	/** == GETTERS == **/
	public String getName()
	{
		return m_name;
	}
	public float getCourseRating()
	{
		return m_courseRating;
	}
	public float getCourseRatingWoman()
	{
		return m_courseRatingWoman;
	}
	public float getSlopeRating()
	{
		return m_slopeRating;
	}
	public float getSlopeRatingWoman()
	{
		return m_slopeRatingWoman;
	}
	/** == SETTERS == **/
	public void setName(String name)
	{
		this.m_name = name;
	}
	public void setCourseRating(float courseRating)
	{
		this.m_courseRating = courseRating;
	}
	public void setCourseRatingWoman(float courseRatingWoman)
	{
		this.m_courseRatingWoman = courseRatingWoman;
	}
	public void setSlopeRating(float slopeRating)
	{
		this.m_slopeRating = slopeRating;
	}
	public void setSlopeRatingWoman(float slopeRatingWoman)
	{
		this.m_slopeRatingWoman = slopeRatingWoman;
	}
}
