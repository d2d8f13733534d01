/*
 * Declares a single no-argument callback, HoleChanged, which every TabFragment subclass must
 * implement.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

public interface IHoleChanged {

	void HoleChanged();
	
}
