package sk.jaldetro.digitalCaddie.senica.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * A draggable marker of the top view (flag, stick or tee): its bitmap, its screen position and
 * its ID.
 */
public class Icon {

	private Bitmap m_bitmap;
	private Point m_coords;
	private int m_id;

	public Icon(Context context, int drawableId, Point coords, int id) {
		m_bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		// The Point is kept as given, not copied, so setX and setY also move the caller's Point.
		m_coords = coords;
		m_id = id;
	}

	/**
	 * Swaps the bitmap and keeps the position, e.g. the tee icon for the GPS tee icon.
	 */
	public void changeIconTo(Context context, int drawableId) {
		// The resource is decoded again on every call.
		m_bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	public Bitmap getBitmap() {
		return m_bitmap;
	}

	public int getX() {
		return m_coords.x;
	}

	public int getY() {
		return m_coords.y;
	}

	public void setX(int x) {
		m_coords.x = x;
	}

	public void setY(int y) {
		m_coords.y = y;
	}

	public int getID() {
		return m_id;
	}
}
