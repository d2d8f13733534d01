/*
 * Click handler that, when its activity is a ScoreCardPage, marks the stored table row pressed,
 * busy-waits 150 ms on the calling thread, then calls goHolePageScores2 with the stored hole. With
 * any other activity the click does nothing.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import android.app.Activity;
import android.view.View;
import android.widget.TableRow;

import sk.jaldetro.digitalCaddie.senica.Views.ScoreCardPage;

public class OnRowClickListener implements View.OnClickListener{
	
	private Activity act;
	private int hole;
	private TableRow tableRow;
	
	public OnRowClickListener(Activity act, int hole, TableRow tableRow) {
		
		this.act = act;
		this.hole = hole;
		this.tableRow = tableRow;
		
	}
	
	@Override
	public void onClick(View v) {
		
		if (act instanceof ScoreCardPage) {

			tableRow.setPressed(true);
			waiting(150);
			((ScoreCardPage)act).goHolePageScores2(hole);
			
		}
		
	}

	// busy-waits for n milliseconds
	private void waiting (int n) {
		
	    long t0, t1;
	    t0 =  System.currentTimeMillis();
	    do {
	        t1 = System.currentTimeMillis();
	    }
	    while (t1 - t0 < n);
	    
	}

}
