/*
 * Declares one method, parse, that produces a Route.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

public interface Parser {

	Route parse();
}
