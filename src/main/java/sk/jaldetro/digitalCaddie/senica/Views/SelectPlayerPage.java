/*
 * An Android screen that adds, edits or deletes one player in the shared DCAdapter session.
 * onCreate loads or creates the session if it is not yet loaded and wires up the widgets. When the
 * launching intent carries a "rowID" extra, it fills the fields from that player; otherwise the
 * page adds a new one. Confirm checks the name and handicap, then savePlayer writes into
 * DCAdapter.m_DCSession and the page finishes with RESULT_OK; delete asks first and finishes with
 * RESULT_DELETE. The tee button opens SelectTeePage, whose returned tee name is kept in the hidden
 * mColorText button and read back when saving.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

public class SelectPlayerPage extends Activity {
	/**
	 * Request code for SelectTeePage; onActivityResult reads a tee update only for results
	 * carrying this code.
	 */
	private final int ACTIVITY_CREATE = 1;
	/**
	 * Extra key under which SelectTeePage's result carries the chosen tee name.
	 */
	private final String COLOR_STR = "color_str";
	private ETeeType defaultTee = ETeeType.GENTLEMEN;
	/**
	 * Differs from RESULT_OK so the caller can tell a deletion from a save.
	 */
	private final int RESULT_DELETE = 231;
	private EditText mNameText;
	private EditText mHandicapText;
	private EditText mEmailText;
	/**
	 * Invisible button whose text holds the selected tee name; savePlayer parses this text into an
	 * ETeeType.
	 */
	private Button mColorText;
	private TextView player_infotext;
	/**
	 * Index of the edited player in the session's player list, or null when a new player is being
	 * added.
	 */
	private Long mRowId;
	private int tempColor;
	private Button tee_selected;
	private DCPlayer currentPlayer;
	private RadioGroup mGenderRadioGroup;

	private RadioButton manRadioButton;

	private RadioButton womanRadioButton;

	protected void onPause() {
		super.onPause();
		// Save the session state upon leaving the SelectPlayerPage page
		DCAdapter.saveState(getApplicationContext());
	}
	
	/**
	 * If loadState reports failure, init starts a fresh session so m_DCSession is usable.
	 */
	private void prepareDCSession(){
		if (!DCAdapter.loadState(getApplicationContext()))
			DCAdapter.init(getApplicationContext());
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_player_page);
		// The session must exist before getSelectedGameType and getTeeColor are called further
		// down.
		if (!DCAdapter.m_isDCSessionLoaded) {
			prepareDCSession();
		}

		// Get fields
		mNameText = (EditText) findViewById(R.id.title);
		mHandicapText = (EditText) findViewById(R.id.handicap);
		mEmailText = (EditText) findViewById(R.id.email);
		mColorText = (Button)  findViewById(R.id.color);
		player_infotext = (TextView) findViewById(R.id.game_infotext);
		
		// Defaults of fields
		mHandicapText.setText("0.0");
		// Gives savePlayer a tee name even if the user never opens the tee page.
		mColorText.setText(defaultTee.toString());
		mColorText.setVisibility(Button.INVISIBLE); // Hide not used

		/**
		 *  Hide handicap layout if player plays a brutto game
		 */
		if(DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO ||
				DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO ||
				DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO ){
			
			// Hide handicap title
			TextView mHandicapTitle = (TextView) findViewById(R.id.handicap_title);
			mHandicapTitle.setVisibility(View.INVISIBLE);
			// Hide handicap
			mHandicapText.setVisibility(View.INVISIBLE);
		}
		
		
		// get gender
		mGenderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        // Gender radio buttons
		manRadioButton = (RadioButton) findViewById(R.id.radio_man);
		womanRadioButton = (RadioButton) findViewById(R.id.radio_woman);
		// Default gender pick
		manRadioButton.setChecked(true);
		// Change titles of toolbar buttons
        final Button confirmButton = (Button) findViewById(R.id.button_right);
        confirmButton.setText(R.string.done);
        final Button leftButton = (Button) findViewById(R.id.button_left);
        
        // Hide left button
        leftButton.setVisibility(View.INVISIBLE);

        Bundle extras = getIntent().getExtras();
		// If extras exist without a "rowID" key, Bundle.getLong returns 0, so the page edits the
		// player at index 0.
		mRowId = (extras != null) ? extras.getLong("rowID") : null;

		Button button_home_selected = (Button) findViewById(R.id.home_button);
		button_home_selected.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				goHomePage();
			}
		});

		tee_selected = (Button) findViewById(R.id.tee_button);
		// Set default tee color
		tempColor = DCAdapter.m_DCSession.getTeeColor(defaultTee);
		tee_selected.setBackgroundColor(tempColor);

		tee_selected.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				goTeePage();
			}
		});

		// Must run after tee_selected is assigned, because it sets that button's background.
		populateFields();

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Playername is emtpy
				if (mNameText.getText().toString().equals("")) {

					Toast toast = Toast.makeText(view.getContext(), getString(R.string.write_a_name),
					Toast.LENGTH_LONG);
					toast.show();

				}
				// Catch Handicap exception
				else if (stringToFloat(mHandicapText.getText().toString()) != null) {
					
					savePlayer();
					setResult(RESULT_OK);
					finish();

				} else {
					Toast.makeText(view.getContext(),
							"Handicap is not number format!",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Delete button
		Button delete_button = (Button) findViewById(R.id.delete_button);
		delete_button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						createDeleteDialog();
					}
				});
		
	}
	
	/**
	 * On Yes, removes the player at mRowId when editing. For a new player nothing is removed, but
	 * the page still finishes with RESULT_DELETE. No just closes the dialog.
	 */
	private void createDeleteDialog(){
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// Yes button clicked
		        	
		        	if (mRowId != null) {
						int mRowIdInt = mRowId.intValue();
						DCAdapter.m_DCSession.removePlayer(mRowIdInt);
					}
		        	
					setResult(RESULT_DELETE);
					finish();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	// No button clicked
		            break;
		        }
		    }
		};

		// The ContextThemeWrapper applies the AlertDialogCustom style to the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setMessage(R.string.delete_player).setPositiveButton(R.string.yes, dialogClickListener)
		    .setNegativeButton(R.string.no, dialogClickListener).show();

	}
	
	/**
	 * Assumes the handicap text parses, as the confirm handler checks; a null from stringToFloat
	 * would fail when unboxed below.
	 */
	private void savePlayer() {
		// Get data from UI
		String name = mNameText.getText().toString();
		String email = mEmailText.getText().toString();
		// Get gender
		// get selected radio button from radioGroup     
        int selectedId = mGenderRadioGroup.getCheckedRadioButtonId();
  
        // find the radiobutton by returned id
        RadioButton radioGenderButton = (RadioButton) findViewById(selectedId);
        // Position of the checked button within the group: index 1, the second child, means woman,
        // and any other index keeps male.
        int genderID = mGenderRadioGroup.indexOfChild(radioGenderButton);
        boolean maleGender = true;
        if (genderID == 1)
        	maleGender = false;
        
		String color = mColorText.getText().toString();
		ETeeType pos = DCAdapter.m_DCSession.stringToETeeType(color);

		// Round handicap to 1 decimal point
		float unrounded_handicap = stringToFloat(mHandicapText.getText().toString());
		// Rounds to one decimal: 12.34 becomes 123.4, Math.round gives 123, and dividing the float
		// by 10 gives 12.3.
		float rounded_handicap = (float) Math.round(unrounded_handicap * 10) / 10;
		// Clamp handicap to min,max
		if (rounded_handicap < -4.4){
			rounded_handicap = -4.4f;
		}else if(rounded_handicap > 50f){
			rounded_handicap = 50f;
		}

		// A null mRowId means a new player is appended; otherwise the existing entry is updated in
		// place.
		if (mRowId == null) {
			// Add player to player list
			DCPlayer tempPlayer = new DCPlayer(name);
			tempPlayer.setmaleGender(maleGender);
			tempPlayer.setEmail(email);
			tempPlayer.setTeePos(pos);
			tempPlayer.setHandicap(rounded_handicap);
			DCAdapter.m_DCSession.addPlayer(tempPlayer);

		} else {
			// Update player
			int mRowIdInt = mRowId.intValue();

			// Each setter fetches the same player again by index.
			DCAdapter.m_DCSession.getPlayer(mRowIdInt).setName(name);
			DCAdapter.m_DCSession.getPlayer(mRowIdInt).setEmail(email);
			DCAdapter.m_DCSession.getPlayer(mRowIdInt).setmaleGender(maleGender);
			DCAdapter.m_DCSession.getPlayer(mRowIdInt).setTeePos(pos);
			DCAdapter.m_DCSession.getPlayer(mRowIdInt).setHandicap(rounded_handicap);
		}
	}

	private void populateFields() {
		if (mRowId != null) {
			int mRowIdInt = mRowId.intValue();
			// mRowId must be a valid list index, or get throws IndexOutOfBoundsException.
			currentPlayer = DCAdapter.m_DCSession.getPlayersList().get(mRowIdInt);

			mNameText.setText(currentPlayer.getName());
			mEmailText.setText(currentPlayer.getEmail());
			mHandicapText.setText(currentPlayer.getHandicap() + "");
			// Tee position
			ETeeType teeType = currentPlayer.getTeePos();
			String teeTypeString = teeType.toString();
			// Putting the stored tee name in the hidden button keeps the player's tee on save
			// unless the user picks a new one.
			mColorText.setText(teeTypeString);
			
			// Check gender radioButton
			boolean maleGender = currentPlayer.getmaleGender();
			setCheckedRadioButton(maleGender);

			// Set button tee_selected
			if (teeType != null) {
				tee_selected.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(teeType));
			}
			player_infotext.setText(currentPlayer.getName());
		}
	}

	/**
	 * Converts text to a Float, returning null rather than throwing when the text is not a number,
	 * and logs the error.
	 */
	public Float stringToFloat(String str_hcp) {

		Float tempHcp = null;

		try {
			tempHcp = Float.valueOf(str_hcp);
		} catch (NumberFormatException e) {
			Log.e("SELECT PLAYER", "Problem with stringToFloat()!");
		}
		return tempHcp;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Home button clicked
	private void goHomePage() {
		// With unsaved scorecard changes the user is asked to save. Yes opens SaveSCPage, whose
		// RESULT_GOHOME then reaches onActivityResult; No leaves at once with RESULT_GOHOME.
		if (DCAdapter.m_DCSession.dirty) {

			// Dialog to save the scorecard
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Yes button clicked

						// Start SaveSCPage activity
						Intent intent = new Intent(getApplicationContext(),
								SaveSCPage.class);
						intent.putExtra("isHomePressed", true);
						// Request code 0 matches no case in onActivityResult's switch, so only the
						// RESULT_GOHOME check there applies.
						startActivityForResult(intent, 0);
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// No button clicked
						setResult(DCAdapter.RESULT_GOHOME);
						finish();
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setMessage(R.string.save_sc).setPositiveButton(R.string.yes, dialogClickListener)
			    .setNegativeButton(R.string.no, dialogClickListener).show();

		} else {
			// Change activity result to pressed main button
			setResult(DCAdapter.RESULT_GOHOME);
			finish();
		}
	}

	// Tee button pressed
	private void goTeePage() {

		Intent teeIntent = new Intent(this, SelectTeePage.class);
		// The chosen tee comes back through onActivityResult under ACTIVITY_CREATE.
		startActivityForResult(teeIntent, ACTIVITY_CREATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case (ACTIVITY_CREATE): {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = intent.getExtras();

				if (extras != null) {
					String color_updated = extras.getString(COLOR_STR);

					if (color_updated != null) {
						// The name is stored for savePlayer and also converted to an ETeeType to
						// look up the button colour.
						mColorText.setText(color_updated);
						ETeeType color_updated_ETeeType = DCAdapter.m_DCSession.stringToETeeType(color_updated);
						// Set selected tee
						tee_selected.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(color_updated_ETeeType));
					}
				}
			}
		}
		}

		// GoHome was pressed
		if (resultCode == DCAdapter.RESULT_GOHOME) {

			// Change activity result to pressed main button
			setResult(DCAdapter.RESULT_GOHOME);
			finish();
		}
	}

	/**
	 * Inside the RadioGroup, checking one button unchecks the other, so exactly one gender stays
	 * selected.
	 */
	private void setCheckedRadioButton(boolean maleGender){
		if(maleGender){
			manRadioButton.setChecked(true);
		}else if(!maleGender){
			womanRadioButton.setChecked(true);
		}
	}
}
