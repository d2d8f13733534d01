package sk.jaldetro.digitalCaddie.senica.Views;

/** cesta v herne plane */
public class Road {
   public String mName;
   public String mDescription;
   /** Sirka cesty */
   public int mWidth;
   public double mRoute[][];
   /** Rohove body Cesty */
   public Point mPoints[];
   public int mColor;
   public Road() {
      // Empty arrays rather than null, so callers can loop without null checks.
      mRoute = new double[0][0];
      mPoints = new Point[0];
   }
}
