/*
 * Sets up a new scorecard game in which the user picks course, game type, hole set and distance
 * units. Each choice is written straight into the shared DCAdapter.m_DCSession rather than kept in
 * the activity. fillData reads the session back into the spinners and radio buttons, both in
 * onCreate and after a scorecard is loaded. Leaving for the home screen or loading another
 * scorecard first asks to save when the session is marked dirty. A child screen that returns
 * RESULT_GOHOME makes this activity finish with the same code, so the request travels down the
 * back stack.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.R;

public class GamePage extends Activity {

	@Override
	protected void onPause() {
		super.onPause();

		DCAdapter.saveState(getApplicationContext());
	}

	private void prepareDCSession() {
		if (DCAdapter.loadState(getApplicationContext()) == false) {
			DCAdapter.init(getApplicationContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_page);

		if (DCAdapter.m_isDCSessionLoaded == false) {
			prepareDCSession();
		}
		
		Toast.makeText(this, getString(R.string.newscorecard_lowercase), Toast.LENGTH_SHORT).show();
		// action for PLAYERS button
		Button button_players_selected = (Button) findViewById(R.id.players_button);
		button_players_selected.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goSelectPlayersPage();
			}
		});

		// action for HOME button
		Button button_home_selected = (Button) findViewById(R.id.home_button);
		button_home_selected.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goHomePage();
			}
		});

		// action for LOAD button
		Button button_load = (Button) findViewById(R.id.load_button);
		button_load.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goLoadSCPage();
			}
		});

		fillData();
	}

	private void goSelectPlayersPage() {
		Intent i = new Intent(this, SelectPlayersPage.class);
		// Started for a result so that a RESULT_GOHOME or RESULT_SC_LOADED coming back from the
		// players screen is handled in onActivityResult.
		startActivityForResult(i, 0);
	}

	private void goHomePage() {
		// With unsaved changes the user is asked first: yes opens the save screen, whose result
		// returns through onActivityResult, and no leaves without saving.
		if (DCAdapter.m_DCSession.dirty) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// go to Save scorecard
						Intent intent = new Intent(getApplicationContext(),
								SaveSCPage.class);
						// The save screen gets isHomePressed set to true here, but not when it is
						// reached from the load button.
						intent.putExtra("isHomePressed", true);
						startActivityForResult(intent, 0);
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// go to Homepage
						setResult(DCAdapter.RESULT_GOHOME);
						finish();
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setMessage(R.string.save_sc)
					.setPositiveButton(R.string.yes, dialogClickListener)
					.setNegativeButton(R.string.no, dialogClickListener).show();
		}
		// go directly to home page
		else {
			setResult(DCAdapter.RESULT_GOHOME);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the home request on to this activity's own caller and closes, so one home press
		// unwinds every screen down to the home screen.
		if (resultCode == DCAdapter.RESULT_GOHOME) {
			setResult(DCAdapter.RESULT_GOHOME);
			finish();
		}

		// A newly loaded scorecard has replaced the session data, so the widgets are refilled from
		// it.
		if (resultCode == DCAdapter.RESULT_SC_LOADED) {
			fillData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// radio buttons for front/back/total are clicked
	public void onRadioHoleSetClicked(View v) {

		RadioButton rb = (RadioButton) v;
		int checkedID = rb.getId();

		// Kept so the code can tell a real change of hole set from a click on the set already
		// chosen.
		int previousHoleSet = DCAdapter.m_DCSession.getSelectedHoleSet();

		// Each choice also moves the selected hole to the first hole of its set: index 9 for set
		// 1, and index 0 for sets 0 and 2.
		if (checkedID == R.id.radio0) {
			DCAdapter.m_DCSession.setSelectedHoleSet(0);
			DCAdapter.m_DCSession.setSelectedHole(0);
		} else if (checkedID == R.id.radio1) {
			DCAdapter.m_DCSession.setSelectedHoleSet(1);
			DCAdapter.m_DCSession.setSelectedHole(9);
		} else if (checkedID == R.id.radio2) {
			DCAdapter.m_DCSession.setSelectedHoleSet(2);
			DCAdapter.m_DCSession.setSelectedHole(0);
		}

		int currentHoleSet = DCAdapter.m_DCSession.getSelectedHoleSet();

		// Scores outside the new set are cleared only on a real change: moving to set 1 zeroes
		// holes 0 to 8, moving to set 0 zeroes holes 9 to 17, and moving to set 2 clears nothing.
		if (previousHoleSet != currentHoleSet) {
			if (currentHoleSet == 1)
				resetScore(0, 8);

			if (currentHoleSet == 0)
				resetScore(9, 17);
		}
	}

	/**
	 * Sets score to 0.0 and shots to 0 for every player on each hole from holeFrom to holeTo, both
	 * ends included; with no players nothing changes.
	 */
	private void resetScore(int holeFrom, int holeTo) {
		for (int i = 0; i < DCAdapter.m_DCSession.getPlayersList().size(); i++) {
			for (int j = holeFrom; j <= holeTo; j++) {
				DCAdapter.m_DCSession.getPlayersList().get(i)
						.setScore(j, 0.0f);
				DCAdapter.m_DCSession.getPlayersList().get(i).setShots(j, 0);
			}
		}
	}

	// radio buttons for Meters/Yards are clicked
	public void onRadioUnitsClicked(View v) {
		RadioButton rb = (RadioButton) v;
		int checkedID = rb.getId();

		// The choice is written to the session at once, and fillData later reads it back to check
		// the matching button.
		if (checkedID == R.id.radio0_meters)
			DCAdapter.m_DCSession.setSelectedMetricUnits(true);

		else if (checkedID == R.id.radio1_yards)
			DCAdapter.m_DCSession.setSelectedMetricUnits(false);
	}

	private void fillData() {
		// build spinner with COURSES
		Spinner spinnerCourses = (Spinner) findViewById(R.id.spinner);

		ArrayList<String> coursesNamesList = new ArrayList<String>();
		// Builds one flat list of every resort's course names in resort order, so a spinner
		// position counts courses across all resorts.
		for (int i = 0; i < DCAdapter.m_DCSession.getResortList().size(); i++) {
			coursesNamesList.addAll(DCAdapter.m_DCSession.getResort(i)
					.getCoursesNamesList());
		}

		ArrayAdapter<String> adapterCourses = new ArrayAdapter<String>(this,
				R.drawable.spinner_item_layout, coursesNamesList);

		spinnerCourses.setAdapter(adapterCourses);
		adapterCourses
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCourses.setOnItemSelectedListener(new OnCourseSelectedListener());

		// Turns the session's resort and course into that flat position by counting two courses
		// per resort, for example resort 1, course 0 gives 1*2+0 = 2.
		int selectedCourse = DCAdapter.m_DCSession.getSelectedResort() * 2
				+ DCAdapter.m_DCSession.getSelectedCourse();
		spinnerCourses.setSelection(selectedCourse);

		// build spinner with Game Types
		Spinner spinnerTypes = (Spinner) findViewById(R.id.spinner2);
		ArrayAdapter<CharSequence> adapterTypes = ArrayAdapter
				.createFromResource(this, R.array.types_array,
						R.drawable.spinner_item_layout);

		adapterTypes
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerTypes.setAdapter(adapterTypes);
		spinnerTypes.setOnItemSelectedListener(new OnTypeSelectedListener());

		// A session with no game type yet defaults to STROKE_BRUTTO, so the spinner always has a
		// position to select.
		if (DCAdapter.m_DCSession.getSelectedGameType() == null)
			DCAdapter.m_DCSession
					.setSelectedGameType(EGameType.STROKE_BRUTTO);

		// Utils maps the enum to a spinner position, and OnTypeSelectedListener uses the reverse
		// mapping to write the choice back.
		spinnerTypes.setSelection(Utils.EGameTypeToInt(DCAdapter.m_DCSession
				.getSelectedGameType()));

		int selectedHoleSet = DCAdapter.m_DCSession.getSelectedHoleSet();
		// Checks the radio button for the stored set and resets the selected hole to that set's
		// first hole, as onRadioHoleSetClicked does; any other value leaves the buttons untouched.
		switch (selectedHoleSet) {
		case 0:
			RadioButton rb0 = (RadioButton) findViewById(R.id.radio0);
			rb0.setChecked(true);
			DCAdapter.m_DCSession.setSelectedHole(0);
			break;
		case 1:
			RadioButton rb1 = (RadioButton) findViewById(R.id.radio1);
			rb1.setChecked(true);
			DCAdapter.m_DCSession.setSelectedHole(9);
			break;
		case 2:
			RadioButton rb2 = (RadioButton) findViewById(R.id.radio2);
			rb2.setChecked(true);
			DCAdapter.m_DCSession.setSelectedHole(0);
			break;
		}

		// select meters or yards in radio group
		boolean selectedMetricUnits = DCAdapter.m_DCSession
				.getSelectedMetricUnits();

		if (selectedMetricUnits == false) {
			RadioButton rbYards = (RadioButton) findViewById(R.id.radio1_yards);
			rbYards.setChecked(true);
		} else {
			RadioButton rbMeters = (RadioButton) findViewById(R.id.radio0_meters);
			rbMeters.setChecked(true);
		}
	}

	private void goLoadSCPage() {
		// Uses the same save prompt as goHomePage, but here "no" opens the load screen; a
		// RESULT_SC_LOADED returned from it makes onActivityResult refill the widgets.
		if (DCAdapter.m_DCSession.dirty) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// go to Save scorecard
						Intent intent = new Intent(getApplicationContext(),
								SaveSCPage.class);
						startActivityForResult(intent, 0);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						// go to Load scorecard
						Intent i = new Intent(GamePage.this, LoadSCPage.class);
						startActivityForResult(i, 444);
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setMessage(R.string.save_sc)
					.setPositiveButton(R.string.yes, dialogClickListener)
					.setNegativeButton(R.string.no, dialogClickListener).show();
		}
		// go directly to Load scorecard
		else {
			Intent i = new Intent(GamePage.this, LoadSCPage.class);
			startActivityForResult(i, 444);
		}
	}

	private class OnTypeSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// The spinner position is turned back into an EGameType and stored on the session.
			DCAdapter.m_DCSession.setSelectedGameType(Utils.IntToEGameType(pos));
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private class OnCourseSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			// The flat index of the course that was selected before this event, using the same
			// resort*2+course formula as fillData.
			int oldAbsCourseIdx = DCAdapter.m_DCSession.getSelectedResort() * 2
					+ DCAdapter.m_DCSession.getSelectedCourse();

			// Positions 0 and 1 are the two courses of resort 0, and position 2 is the first
			// course of resort 1; any other position leaves the session unchanged.
			switch (pos) {
			case 0:
			case 1:
				DCAdapter.m_DCSession.setSelectedResort(0);
				DCAdapter.m_DCSession.setSelectedCourse(pos);
				break;
			case 2:
				DCAdapter.m_DCSession.setSelectedResort(1);
				DCAdapter.m_DCSession.setSelectedCourse(0);
				break;
			}

			// Only a change of course moves the selected hole back to the start of the hole set (9
			// for set 1, otherwise 0); an event that re-reports the stored course keeps the
			// current hole.
			if (oldAbsCourseIdx != pos) {
				DCAdapter.m_DCSession
						.setSelectedHole(DCAdapter.m_DCSession
								.getSelectedHoleSet() == 1 ? 9 : 0);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
}
