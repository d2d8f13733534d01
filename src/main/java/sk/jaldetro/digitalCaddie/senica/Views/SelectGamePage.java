/*
 * Shows the game-selection layout, loads the shared DCAdapter session on create if it is not yet
 * loaded (falling back to init), and saves it whenever the page pauses.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.os.Bundle;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class SelectGamePage extends Activity {
	
	@Override
    protected void onPause() {
    	super.onPause();
		DCAdapter.saveState(getApplicationContext());
    }
	
	private void prepareDCSession(){
		if (!DCAdapter.loadState(getApplicationContext())){
			DCAdapter.init(getApplicationContext());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_game_page);
		if(!DCAdapter.m_isDCSessionLoaded){
			prepareDCSession();
		}
	}
	
}
