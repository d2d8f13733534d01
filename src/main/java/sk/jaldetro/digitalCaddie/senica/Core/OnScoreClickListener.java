/*
 * Click handler that, when its activity is a ScoreCardPage, marks the stored table row pressed,
 * busy-waits 500 ms on the calling thread, then calls goHolePageScores with the stored player and
 * hole. With any other activity the click does nothing.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import android.app.Activity;
import android.view.View;
import android.widget.TableRow;

import sk.jaldetro.digitalCaddie.senica.Views.ScoreCardPage;

public class OnScoreClickListener implements View.OnClickListener{
	
	private Activity act;
	private int player;
	private int hole;
	private TableRow tableRow;
	
	public OnScoreClickListener(Activity act, int player, int hole, TableRow tableRow) {
		
		this.act = act;
		this.player = player;
		this.hole = hole;
		this.tableRow = tableRow;
		
	}
	
	@Override
	public void onClick(View v) {
		
		if (act instanceof ScoreCardPage) {

			tableRow.setPressed(true);
			waiting(500);
			((ScoreCardPage)act).goHolePageScores(player, hole);
			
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
