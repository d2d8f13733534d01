/*
 * Holds one tee's distance, tee type, par for men and women, and its position and direction as
 * two-value arrays. The constructor and setters keep the arrays that are passed in, not copies, so
 * later changes to those arrays show through the getters.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import java.io.Serializable;

// Class of single tee defined by user and for user's global holes definitions (holes displaying)

public class DCTee implements Serializable{
	private static final long serialVersionUID = -1248595150822804480L;
	
	private double distance;
	/**
	 * The constructor always replaces these default two-element arrays with the ones passed in.
	 */
	private double[] m_position = new double[2];
	private double[] m_direction = new double[2];
	private ETeeType m_teeType;
	private int _par;
	private int _parWomen;
	
	public DCTee(double _distance, double[] _position, double[] _direction, ETeeType type, int par, int parWomen) {
		distance = _distance;
		m_position = _position;
		m_direction = _direction;
		m_teeType = type;	
		this._par = par;
		this._parWomen = parWomen;
	}
	public double getDistance() {
		return distance;
	}
	public double[] getM_position() {
		return m_position;
	}
	public double[] getM_direction() {
		return m_direction;
	}
	public ETeeType getM_teeType() {
		return m_teeType;
	}
	public int getPar() {
		return _par;
	}	
	public int getParWomen() {
		return _parWomen;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public void setM_position(double[] c_position) {
		m_position = c_position;
	}
	public void setM_direction(double[] m_direction) {
		this.m_direction = m_direction;
	}
	public void setM_teeType(ETeeType m_teeType) {
		this.m_teeType = m_teeType;
	}
	
}
