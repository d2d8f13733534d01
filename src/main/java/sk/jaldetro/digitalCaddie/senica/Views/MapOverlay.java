/*
 * Map overlay that draws a route as a translucent line through a list of GeoPoints. Given points,
 * the constructor adds start and end marker overlays and fits the view to them. Given none, it
 * marks the selected resort and centres on it. On each map draw, draw redraws the polyline by
 * projecting every point to screen pixels.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.Context;
import android.graphics.Paint;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

class MapOverlay extends com.google.android.maps.Overlay
{
  ArrayList<GeoPoint> mPoints;
  Context context;
  Road mRoad;
  public MapOverlay(ArrayList<GeoPoint> points,MapView mv, Context ctx)
  {
    super();
    this.context = ctx;
    
    // with points: mark start and end and fit both into view; otherwise center on the resort
    if (points.size()>0)
    {
      mPoints = points;
      MapController mc = mv.getController();      
      
      GeoPoint gp1 = mPoints.get(0);
      mv.getOverlays().add(new MarkerOverlay(gp1, ctx, R.drawable.gmap_a_marker_w35));
      
      gp1 = mPoints.get(mPoints.size() - 1);
      mv.getOverlays().add(new MarkerOverlay(gp1, ctx, R.drawable.gmap_b_marker_w35));
      
      // Only the first and last points set the span, so middle points can fall outside the view.
      int maxLatE6 = Math.max(mPoints.get(0).getLatitudeE6(), mPoints.get(mPoints.size() - 1).getLatitudeE6()); 
      int minLatE6 = Math.min(mPoints.get(0).getLatitudeE6(), mPoints.get(mPoints.size() - 1).getLatitudeE6());
      int maxLonE6 = Math.max(mPoints.get(0).getLongitudeE6(), mPoints.get(mPoints.size() - 1).getLongitudeE6()); 
      int minLonE6 = Math.min(mPoints.get(0).getLongitudeE6(), mPoints.get(mPoints.size() - 1).getLongitudeE6());
      
      // Example: a start latitude of 48000000 and an end latitude of 48010000 in E6 units give a
      // span of 10000, padded to 12000, and a centre latitude of 48005000.
      double paddingRatio = 1.2;
      mc.zoomToSpan((int) ((Math.abs(maxLatE6 - minLatE6)) * paddingRatio),
          (int) ((Math.abs(maxLonE6 - minLonE6)) * paddingRatio));
        
      GeoPoint gp2 = new GeoPoint( (maxLatE6 + minLatE6) / 2, (maxLonE6 + minLonE6) / 2);
      mc.animateTo(gp2);
        
    }
    else {
    	double latitude = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLatitude();
  		double longitude = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLongitude();
    	// Resort coordinates in degrees are scaled by one million to the integer E6 units GeoPoint
    	// takes; the cast drops anything below a millionth of a degree.
    	GeoPoint gp1 = new GeoPoint((int) (latitude*1E6), (int) (longitude*1E6));
    	mv.getOverlays().add(new MarkerOverlay(gp1, ctx, R.drawable.gmap_b_marker_w35));
    	
    	MapController mc = mv.getController();
    	mc.animateTo(gp1);
    	// Without route points there is no span to fit, so the fixed zoom level 9 is used.
    	mc.setZoom(9);
    }
  }
  
     
  @Override
  public boolean draw(android.graphics.Canvas canvas, MapView mv, boolean shadow, long when)
  {
    super.draw(canvas, mv, shadow);
    drawPath(mv,canvas);
    return true;
  }
  
  
  public void drawPath(MapView mv, android.graphics.Canvas canvas)  {
    	
    int x1 = -1, y1 = -1, x2 = -1, y2 = -1;
         
    Paint paint = new Paint();
    paint.setColor(context.getResources().getColor(R.color.google_map_route));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    // Alpha 70 of 255 makes the route line mostly transparent, so the map shows through.
    paint.setAlpha(70);
    
    if (mPoints != null) {
      for(int i=0;i<mPoints.size();i++)         
      {           
        android.graphics.Point point = new android.graphics.Point();
        mv.getProjection().toPixels(mPoints.get(i), point);
        x2 = point.x;
        y2 = point.y;
        // Each point after the first is joined to the previous point's pixel position, so n points
        // draw n-1 segments and the -1 starting values are never drawn.
        if(i > 0){
          canvas.drawLine(x1, y1, x2, y2, paint);
        }
        x1 = x2;
        y1 = y2;
      }
    }
  }
  
}
