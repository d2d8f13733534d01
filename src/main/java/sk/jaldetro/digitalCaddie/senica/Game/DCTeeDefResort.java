/*
 * Pairs a tee type with a packed color int; DCSession.getTeeColor reads red from the low byte,
 * green from bits 8-15 and blue from bits 16-23.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import java.io.Serializable;

// Serializable class
public class DCTeeDefResort implements Serializable {
	private static final long serialVersionUID = 6315512375916252433L;

	private ETeeType m_name;
	private int m_colorInt;
	
	public DCTeeDefResort(ETeeType m_name, int m_colorInt) {
		this.m_name = m_name;
		this.m_colorInt = m_colorInt;
	}
	
	public ETeeType getName() {
		return m_name;
	}
	
	public int getColorInt() {
		return m_colorInt;
	}
	
	public void setName(ETeeType m_name) {
		this.m_name = m_name;
	}
	
	public void setColorInt(int _colorInt) {
		m_colorInt = _colorInt;
	}

}
