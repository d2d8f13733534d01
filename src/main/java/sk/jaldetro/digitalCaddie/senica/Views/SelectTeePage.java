/*
 * Shows one full-width coloured row for each tee type and returns the tapped tee to the caller.
 * onCreate loads the shared session if needed, takes the tee list from the hole in the selected
 * resort that has the most tees, and builds the rows. goBack stores the chosen tee's name under
 * the "color_str" key, sets RESULT_OK and finishes. Session state is saved on each pause.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCTee;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

public class SelectTeePage extends Activity {
    private final String COLOR_STR = "color_str";	//word should contain string value of certain color
    private Intent i = new Intent();
    private Bundle bundle_color = new Bundle();
    /**
     * Tee types in the order the chosen hole lists them; a row's index is also its index into this
     * list.
     */
    private ArrayList<ETeeType> realTees = new ArrayList<ETeeType>();

    protected void onPause() {
        super.onPause();
        // Save state in DB to support app exit
        DCAdapter.saveState(getApplicationContext());
    }

    //--------------------------------------------------------
    // Loads full data to DCAdapter.m_DCSession from sqlite DB (if not already loaded from game selector)
    private void prepareDCSession() {
        // A false result means nothing could be loaded, so the session is initialised fresh.
        if( !DCAdapter.loadState(getApplicationContext()) ) {
            DCAdapter.init(getApplicationContext());
        }
    }
    //----------------------------------------------------------------

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_tee_page);

        // Load or prepare DCSession
        if( !DCAdapter.m_isDCSessionLoaded ) {
            prepareDCSession();
        }

        // Retrieve Tees from the Hole with most Tees to draw buttons
        int teesTempCount = 0;
        int max_index = 0;
        int max_tees = 0;

        List<DCHoleData> holes = DCAdapter.m_DCSession.getResortList().get( DCAdapter.m_DCSession.getSelectedResort() ).getM_HolesList();

        // Select the Hole with most Tees in the Resort to make sure all Tees are included
        for(int i=0; i < holes.size();i++){
            teesTempCount = holes.get(i).getTees().size();

            // Strict greater-than keeps the first hole among ties, so holes with 3, 5 and 5 tees
            // give max_index 1.
            if(teesTempCount > max_tees){
                max_tees = teesTempCount;
                max_index = i;
            }
        }

        // When every hole has zero tees, max_index stays 0, this list is empty and no rows are
        // built.
        List<DCTee> teesMax = holes.get(max_index).getTees();

        for(int j=0; j< teesMax.size(); j++){
            realTees.add(teesMax.get(j).getM_teeType());
        }

        // Create table and add buttons dynamically
        TableLayout table = (TableLayout) findViewById(R.id.tee_page_table);
        table.setStretchAllColumns(true);

        for (int counter = 0; counter < realTees.size(); counter++)
        {

            TableRow row = new TableRow(this);
            // The weight of 1.0 gives each row an equal share of the table's height.
            TableLayout.LayoutParams tablelayout = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
            row.setLayoutParams(tablelayout);
            table.setColumnStretchable(counter, true);

            TextView t = new TextView(this);
            t.setText("");
            row.addView(t);

            // Only indices 0 to 5 have a case, so at most six rows are added to the table; a row
            // built for any later tee is never attached.
            switch (counter) {
                case 0:
                    // The row's background is the session's colour for its tee, and its listener
                    // returns that tee's toString to the caller.
                    row.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(realTees.get(counter)));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack(realTees.get(0).toString());
                        }
                    });
                    table.addView(row);
                    break;
                case 1:
                    row.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(realTees.get(counter)));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack(realTees.get(1).toString());
                        }
                    });
                    table.addView(row);
                    break;
                case 2:
                    row.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(realTees.get(counter)));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack(realTees.get(2).toString());
                        }
                    });
                    table.addView(row);
                    break;
                case 3:
                    row.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(realTees.get(counter)));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack(realTees.get(3).toString());
                        }
                    });
                    table.addView(row);
                    break;
                case 4:
                    row.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(realTees.get(counter)));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack(realTees.get(4).toString());
                        }
                    });
                    table.addView(row);
                    break;
                case 5:
                    row.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(realTees.get(counter)));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack(realTees.get(5).toString());
                        }
                    });
                    table.addView(row);
                    break;
            }
        }
    }

    /**
     * Reuses the Intent and Bundle fields; the caller reads the tee name under COLOR_STR together
     * with RESULT_OK.
     */
    private void goBack(String teeTypeString){
        bundle_color.putString(COLOR_STR, teeTypeString);
        i.putExtras(bundle_color);
        setResult(RESULT_OK, i);
        finish();
    }
}
