package sk.jaldetro.digitalCaddie.senica.Game;

import java.io.Serializable;

// Class of single tee handicap defined by user and for user's global holes definitions (holes displaying)
public class DCTeeHandicap implements Serializable{
	private static final long serialVersionUID = -835550472289286597L;
	
	private String _tee;
	private int _handicapMen;
	private int _handicapWomen;
	
	/**
	 * Tee is held as a plain string rather than an ETeeType.
	 */
	public DCTeeHandicap(String _tee, int _HCP_men, int _HCP_women) {	
		this._tee = _tee;
		this._handicapMen = _HCP_men;
		this._handicapWomen = _HCP_women;
	}
	
	public String getTeeType() {
		return _tee;
	}
	public int getHCPMen() {
		return _handicapMen;
	}
	public int getHCPWomen() {
		return _handicapWomen;
	}
	
}
