/*
 * Shows the final standings of the current session. onCreate makes sure the shared DCAdapter
 * session is ready, copies its players into orderedPlayers and sorts them by total score according
 * to the game type, then builds the inner adapter, which draws a medal image, name and score for
 * each of the first four rows. The session is saved on every pause. The save button opens
 * SaveSCPage. The home button may route through SaveSCPage first, and a RESULT_GOHOME coming back
 * from it is passed up through setResult and finish.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.R;

public class ResultsPage extends ListActivity {

	private Button scorecardButton;
	private Button rightButton;
	private TextView infotext;
	private Button saveButton;
	private Button homeButton;
	private ListView list;
	
	/**
	 * Holds the same player objects as the session list, but in ranking order; the adapter is
	 * built directly on this list.
	 */
	private ArrayList<DCPlayer> orderedPlayers;
	
	public ResultsPage(){
		this.orderedPlayers = new ArrayList<DCPlayer>();
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
		// Saving on each pause keeps the shared session current when this page goes to the
		// background or another page opens over it.
		DCAdapter.saveState(getApplicationContext());
    }
	
	private void prepareDCSession(){
		
		// Falls back to DCAdapter.init only when loadState reports failure by returning false.
		if (!DCAdapter.loadState(getApplicationContext())){
			DCAdapter.init(getApplicationContext());
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.results_page);
		// The session must be ready before orderPlayers reads its player list below.
		if(!DCAdapter.m_isDCSessionLoaded){
			prepareDCSession();
		}
        rightButton = (Button) findViewById(R.id.button_right);
        // The shared title-bar layout's right button has no use here; INVISIBLE hides it but keeps
        // its space in the layout.
        rightButton.setVisibility(View.INVISIBLE);
        scorecardButton = (Button) findViewById(R.id.button_left);
        scorecardButton.setText(R.string.scorecard);
        
        scorecardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
        		// Closes the results page, returning to the page below it in the back stack.
        		finish();
            }

        });
        saveButton = (Button)findViewById(R.id.save_button);
        saveButton.setText(R.string.save);
        
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
        		goSaveSCPage();
            }

        });
        
        homeButton = (Button)findViewById(R.id.home_button);
        
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
        		goHomePage();
            	
            }

        });
        
        infotext = (TextView)findViewById(R.id.game_infotext);
        infotext.setText(R.string.results);
        
        // Must run before the adapter is created, since the adapter wraps orderedPlayers and shows
        // whatever order it holds.
        orderPlayers();
		
        list = (ListView)findViewById(android.R.id.list);
        
		mySimpleArrayAdapter adapter = new mySimpleArrayAdapter();
      

        list.setAdapter(adapter);

    }
	
	/**
	 * Row adapter over orderedPlayers; the four medal drawables are loaded once, when the adapter
	 * is constructed, and reused for every row.
	 */
	public class mySimpleArrayAdapter extends ArrayAdapter<DCPlayer> {

		Resources res = getResources(); 
        Drawable image1 = res.getDrawable(R.drawable.picture_result_1_480x800);
        Drawable image2 = res.getDrawable(R.drawable.picture_result_2_480x800);
        Drawable image3 = res.getDrawable(R.drawable.picture_result_3_480x800);
        Drawable image4 = res.getDrawable(R.drawable.picture_result_4_480x800);

		mySimpleArrayAdapter() {
			super(ResultsPage.this, R.layout.results_list_row, R.id.text1, orderedPlayers);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row;
			// super.getView inflates or reuses results_list_row and binds the player's toString to
			// text1; the branches below then overwrite the name and set the score.
			row = super.getView(position, convertView, parent);

			ImageView icon = (ImageView) row.findViewById(R.id.number_icon);
			TextView playerName = (TextView) row.findViewById(R.id.text1);
			TextView score = (TextView) row.findViewById(R.id.score);
			
            // Only positions 0 to 3 are filled in here; a fifth or later row keeps just what
            // super.getView bound, with no image or score set.
            if(icon != null){
			    if (position == 0) {
			        icon.setBackgroundDrawable(image1);
			        playerName.setText(orderedPlayers.get(position).getName());
			        
					// The float total is cast to int, dropping any fraction: 72.6 shows as 72.
					String scoreString = "" + (int) orderedPlayers.get(position).getScoreSummm();
			        score.setText(scoreString);
			    } else if (position == 1) {
			        icon.setBackgroundDrawable(image2);
			        playerName.setText(orderedPlayers.get(position).getName());			    
			        String scoreString = "" + (int) orderedPlayers.get(position).getScoreSummm();
			        score.setText(scoreString);
			    } else if (position == 2) {
			        icon.setBackgroundDrawable(image3);
			        playerName.setText(orderedPlayers.get(position).getName());
			        
			        String scoreString = "" + (int) orderedPlayers.get(position).getScoreSummm();
			        score.setText(scoreString);
			    } else if (position == 3) {
			        icon.setBackgroundDrawable(image4);
			        playerName.setText(orderedPlayers.get(position).getName());
			        
			        String scoreString = "" + (int) orderedPlayers.get(position).getScoreSummm();
			        score.setText(scoreString);
			    } 
            }
            else{
            	Log.e("TAG my test", "icon je null");
            }
			
			
			return row;

	}}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_GOHOME comes back from the SaveSCPage started in goHomePage once a save with
		// isHomePressed set succeeds; passing it on and finishing lets the home request continue
		// to the page that opened this one.
		if (resultCode == DCAdapter.RESULT_GOHOME) {
			setResult(DCAdapter.RESULT_GOHOME);
			finish();
		} 
	}
    
    private void goSaveSCPage(){
    	Intent intent = new Intent(this, SaveSCPage.class);
    	// Started without a result request, so a save made from here never triggers the go-home
    	// handling in onActivityResult.
    	startActivity(intent);
    }
    
    

	private void goHomePage() {

		// Unsaved changes prompt first. Yes opens SaveSCPage flagged with isHomePressed and waits
		// for its result. No, and a session that is not dirty, both report RESULT_GOHOME and close
		// at once.
		if(DCAdapter.m_DCSession.dirty){
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			        	Intent intent = new Intent(getApplicationContext(), SaveSCPage.class);
						intent.putExtra("isHomePressed", true);
						startActivityForResult(intent, 0);
			            break;

			        case DialogInterface.BUTTON_NEGATIVE:
			        	ResultsPage.this.setResult(DCAdapter.RESULT_GOHOME);
			        	finish();
			            break;
			        }
			    }
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setMessage(R.string.save_sc).setPositiveButton(R.string.yes, dialogClickListener)
			    .setNegativeButton(R.string.no, dialogClickListener).show();
		}
		else{
        	setResult(DCAdapter.RESULT_GOHOME);
        	finish();
		}
	}
    
    
    /**
     * Copies the session's player references into orderedPlayers and sorts that copy in place,
     * leaving the session's own list order untouched. For a stroke game with totals 80, 72, 75: at
     * i=0, 72 is swapped forward, giving 72, 80, 75; at i=1, 75 is swapped forward, giving 72, 75,
     * 80. A player moves only when strictly better than the current holder of position i.
     */
    private void orderPlayers(){
		Log.i("Results", "Un-ordered");
    	for(int i = 0; i < DCAdapter.m_DCSession.getPlayersList().size(); i++){

    		orderedPlayers.add(DCAdapter.m_DCSession.getPlayersList().get(i));

    		Log.i("Results", "  " + i + ". " + DCAdapter.m_DCSession.getPlayer(i).getName() + " sumScore = " 
					+ DCAdapter.m_DCSession.getPlayersList().get(i).getScoreSummm());

    	}
    	
    		// stroke games: lowest score first, other games: highest score first
    		for(int i = 0; i < orderedPlayers.size() - 1; i++){
    			float bestScore = orderedPlayers.get(i).getScoreSummm();

    	    	for(int j = i+1; j < orderedPlayers.size(); j++){
    	    		float thisScore = orderedPlayers.get(j).getScoreSummm();
    	    		
    	    		if(DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO ||
    	    				DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_NETTO){
	    	    		if(thisScore < bestScore){
	    	    			// Swaps i and j, so later comparisons are against the new holder of
	    	    			// position i; bestScore tracks that player's score, not the original one.
	    	    			DCPlayer oldJ = orderedPlayers.set(j, orderedPlayers.get(i));
	    	    			orderedPlayers.set(i, oldJ);
	    	    			bestScore = thisScore;
	    	    		}
    	    		}
    	    		else{
    	    			if(thisScore > bestScore){
	    	    			DCPlayer oldJ = orderedPlayers.set(j, orderedPlayers.get(i));
	    	    			orderedPlayers.set(i, oldJ);
	    	    			bestScore = thisScore;
	    	    		}
    	    		}
    	    	}
        	}

		Log.i("Results", "Ordered");
		for(int i = 0; i < orderedPlayers.size(); i++){
    		Log.i("Results", "  " + i + ". " + orderedPlayers.get(i).getName() + " sumScore = " 
					+ orderedPlayers.get(i).getScoreSummm());
    	}
    }
}
