/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package sk.jaldetro.digitalCaddie.senica;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "sk.jaldetro.digitalCaddie.senica.permission.C2D_MESSAGE";
  }
}
