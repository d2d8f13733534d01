/*
 * Custom View that draws a white line between two stored points and writes their coordinates
 * beside its midpoint. Both setPosition overloads only store values; the view shows them the next
 * time onDraw runs.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class TopViewLine extends View {

	float x1, y1, x2, y2;
	Paint paint = new Paint();

	public TopViewLine(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawLine(x1, y1, x2, y2, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(12);
		// The label starts 10 px right of the midpoint: for (0,0) to (100,50) it is drawn at
		// (60,25).
		canvas.drawText("x1:"+x1+",y1:"+y1+"  x2:"+x2+",y2:"+y2,x1+(x2-x1)/2+10,y1+(y2-y1)/2,paint);

	}

	public void setPosition(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public void setPosition(float x, float y, Boolean first) {

		if (first) {
			x1 = x;
			y1 = y;
		} else {
			x2 = x;
			y2 = y;
		}
	}

}
