/*
 * Lists saved scorecards from DCAdapter.listFiles; tapping one loads it, and a long-press context
 * menu deletes it. Loading a save updates the shared session and returns RESULT_SC_LOADED to the
 * caller. The right button is hidden, so apart from loading, cancel is the only way out.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class LoadSCPage extends ListActivity {
	
	private String[] fileNames;
	
	private ArrayAdapter<String> adapter;
	
	private TextView infotext;
	
	private Button cancelButton;
	private Button loadButton;
	
	/**
	 * Writes the session back whenever the page is paused, including the pause that follows finish
	 * after a successful load.
	 */
	protected void onPause() {
		super.onPause();
		
		DCAdapter.saveState(getApplicationContext());
	}
	
	private void prepareDCSession() {
		if (!DCAdapter.loadState(getApplicationContext())) {
			
			DCAdapter.init(getApplicationContext());
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.load_sc_page);
		
		if (!DCAdapter.m_isDCSessionLoaded)			
			prepareDCSession();

		//cancel button
		cancelButton = (Button) findViewById(R.id.button_left);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				finish();
			}
		});
		
		//load button
		loadButton = (Button) findViewById(R.id.button_right);
		loadButton.setVisibility(View.INVISIBLE);
		
		infotext = (TextView) findViewById(R.id.game_infotext);
		infotext.setText(R.string.load_scorecard);        
        
		fetchData();
		fillData();		
	}	
	
	/**
	 * fetchData and fillData run as a pair: the adapter is rebuilt around the new array each time,
	 * so any change to the file list needs both calls.
	 */
	private void fetchData() {
		
		fileNames = DCAdapter.listFiles(getApplicationContext());
	}
	
	private void fillData() {
		
		adapter = new ArrayAdapter<String>(this, R.layout.load_sc_row_layout, R.id.label, fileNames);
		setListAdapter(adapter);
		// Registering the list enables the long-press menu built in onCreateContextMenu.
		registerForContextMenu(getListView());
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		String item = (String) getListAdapter().getItem(position);
		
		// This loads the named save into the session. The two setters below then mark the session
		// as saved under that name, so a later save reuses it. A save that can't be read leaves the
		// page open and the session as it was.
		if (!DCAdapter.loadState(item, getApplicationContext())) {
			Toast.makeText(this, getString(R.string.error) + ": " + item, Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, item + " " + getString(R.string.scorecard_loaded), Toast.LENGTH_LONG).show();
		
		DCAdapter.m_DCSession.setIsNameSaved(true);
		DCAdapter.m_DCSession.setCurSCName(item);
		
		setResult(DCAdapter.RESULT_SC_LOADED);
		
		finish();
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    // Item id 1 is the delete entry that onContextItemSelected matches.
	    menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_delete);
	}
	
	public boolean onContextItemSelected(MenuItem item) {
	    switch(item.getItemId()) {
	    case 1:
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    	LinearLayout rowView = (LinearLayout) info.targetView;
	    	// The file name is read from the row's first child view, so the row layout must keep
	    	// the label TextView first inside a LinearLayout.
	    	TextView tv = (TextView) rowView.getChildAt(0);
	    	// The list is refreshed only when deleteSave reports success. A failed delete leaves
	    	// the list as it was but still consumes the menu event.
	    	if (DCAdapter.deleteSave(tv.getText().toString(), getApplicationContext())) {
	    		fetchData();
	    		fillData();
	    	}
	    	return true;
	    }
	    return super.onContextItemSelected(item);
	}
	
}
