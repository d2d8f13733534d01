/*
 * Map overlay that draws one bitmap marker at a fixed GeoPoint, projected to screen pixels on
 * every map draw.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

class MarkerOverlay extends Overlay {

	private GeoPoint p;
	private Context context;
	int drawableId;
	
	public MarkerOverlay(GeoPoint gp1, Context c, int id) {
		p = gp1;
		context = c;
		drawableId = id;		
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		super.draw(canvas, mapView, shadow);                   

		android.graphics.Point screenPts = new android.graphics.Point();
		mapView.getProjection().toPixels(p, screenPts);

		// The bitmap is decoded on each draw. Setting the canvas density to the display's makes
		// getScaledHeight and getScaledWidth return sizes for this screen.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);            
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    int density = dm.densityDpi;
	    canvas.setDensity(density);
	    
		int height = bmp.getScaledHeight(canvas);
	    int width = bmp.getScaledWidth(canvas);
		
		// marker tip sits at a quarter of the bitmap width, bottom edge
		canvas.drawBitmap(bmp, (int)(screenPts.x - 0.25*width), screenPts.y - height, null);		
		return true;
	}
}
