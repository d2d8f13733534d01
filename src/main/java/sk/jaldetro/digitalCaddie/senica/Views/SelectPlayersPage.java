/*
 * Lets the user assemble the players for a round: it loads or initialises the shared DCAdapter
 * session, seeds default players, lists each player with handicaps and a tee-coloured icon, and
 * allows play to start only when the player count suits the selected game. The session's players
 * list is what the row adapter, the delete menu and the edit screen all index by position, so
 * fillData2 rebuilds the list after every child activity returns and after each removal.
 * SelectPlayerPage creates or edits players and HolePage starts play. A RESULT_GOHOME result from
 * any child is passed back up before this page finishes, and session state is written to the
 * database on every pause.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

/**
 *
 * Players selector
 *
 */
public class SelectPlayersPage extends ListActivity {
    private ListView list;
    private ArrayList<DCPlayer> playersList;
    /**
     * Request codes for startActivityForResult; onActivityResult treats both the same way and
     * never checks which one came back.
     */
    private final int ACTIVITY_CREATE = 0;
    private final int ACTIVITY_EDIT = 1;
    private EGameType gameType;
    private String gameTypeStr = "";
    /**
     * Upper limit checked by the add button; onCreate lowers it to 2 for match brutto and match
     * netto before any click can reach that check.
     */
    private int MAX_PLAYERS_COUNT = 4;

    protected void onPause() {
        super.onPause();
        // Save state in DB to support app exit
        DCAdapter.saveState(getApplicationContext());
    }

    //--------------------------------------------------------
    // Loads full data to DCAdapter.m_DCSession from sqlite DB (if not already loaded from game selector)
    private void prepareDCSession() {
        // A false result means no saved session could be loaded, so a fresh session is initialised
        // in its place.
        if( !DCAdapter.loadState(getApplicationContext()) ) {
            DCAdapter.init(getApplicationContext());
        }
    }
    //----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_players_page);

        // Load or prepare DCSession
        if(!DCAdapter.m_isDCSessionLoaded){
            prepareDCSession();
         }

        list = (ListView) findViewById(android.R.id.list);

        //add default players if none are present
        playersList = DCAdapter.m_DCSession.getPlayersList();

        // An empty session gets one default player on the GENTLEMEN tee, with the playing handicap
        // computed at once so its row has a value to show.
        if ( playersList.size() == 0){
            //add first player - default
            DCPlayer defplayer = new DCPlayer(getString(R.string.player1), true, "", ETeeType.GENTLEMEN, 0);
            defplayer.calculateHHCP();
            DCAdapter.m_DCSession.addPlayer(defplayer);
        }

        // Match games need exactly two players, so a lone player is paired with a second default.
        // This check reads playersList, fetched before the add above, so it sees that add only if
        // getPlayersList returns the session's own list; in that case an empty match session ends
        // up with two players.
        if ( playersList.size() == 1){
            if(DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO){
            //add second player - default
                    DCPlayer defplayer2 = new DCPlayer(getString(R.string.player2), true, "", ETeeType.GENTLEMEN, 0);
                    defplayer2.calculateHHCP();
                    DCAdapter.m_DCSession.addPlayer(defplayer2);
            }
            if(DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_NETTO){
            //add second player - default
                    DCPlayer defplayer2 = new DCPlayer(getString(R.string.player2), true, "", ETeeType.GENTLEMEN, 0);
                    defplayer2.calculateHHCP();
                    DCAdapter.m_DCSession.addPlayer(defplayer2);
            }
        }

        // The list is bound before MAX_PLAYERS_COUNT and gameTypeStr are set; both are read only
        // later, by click handlers.
        fillData2();

        Button button_holes_selected = (Button) findViewById(R.id.button_right);
        button_holes_selected.setText(R.string.start);
        button_holes_selected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(checkPlayersCount()){
                    goHolesPage();
                }
            }
        });


        Button button_game_selected = (Button) findViewById(R.id.button_left);
        button_game_selected.setText(getString(R.string.course_n_game));
        button_game_selected.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
              // Returning to the course and game screen just finishes this activity without
              // setting a result.
              goGamePage();
               }
       });

        TextView infotext = (TextView)findViewById(R.id.game_infotext);
        infotext.setText(R.string.players);
        //------------HOME BUTTON--------------------------------------------
        Button button_home_selected = (Button) findViewById(R.id.home_button);
       button_home_selected.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
             goHomePage();
            }
        });
        //-------------------------------------------------------------------

       //set max players count
        if(DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO ||
                DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_NETTO ){
               // Every other game type keeps the default limit of 4.
               MAX_PLAYERS_COUNT = 2;
        }

        //set constants
        gameType = DCAdapter.m_DCSession.getSelectedGameType();
        // Cached for the toast texts in the add handler and in checkPlayersCount.
        gameTypeStr = DCAdapter.m_DCSession.gameTypeToString(this, gameType);

        Button button_add_player = (Button) findViewById(R.id.add_player_button);
        button_add_player.setText((Html.fromHtml("<sup>+" +"</sup>")));
         button_add_player.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The count is read from the session at click time, so removing a player
                        // frees a slot again; with four players in a stroke game the toast reports
                        // the limit 4.
                        if(DCAdapter.m_DCSession.getPlayersCount() < MAX_PLAYERS_COUNT) {
                            createPlayer();
                        }else{
                        Toast.makeText(list.getContext(), getString(R.string.max_players_count_in) + " " + gameTypeStr + ": " + MAX_PLAYERS_COUNT,  Toast.LENGTH_LONG) . show();
                        }
                    }
                });
    }

    /**
     * Fetches the session list again and puts a new adapter on it, so rows, click positions and
     * context-menu positions all follow the same order. Runs from onCreate, after any child
     * activity returns, and after a delete.
     */
    public void fillData2() {
        //get players
        playersList = DCAdapter.m_DCSession.getPlayersList();
        //update view
        list.setAdapter(new mySimpleArrayAdapter2(this, R.layout.select_players_list_row, playersList));
        registerForContextMenu(getListView());
    }

    /**
     * Match brutto and match netto need exactly two players, so three players in match netto
     * returns false and shows a toast. Every other game type only needs at least one player.
     */
    private boolean checkPlayersCount() {
        //check if selected Game can be played with current numbers of players
        boolean correctCount = true;

        if(DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO) {
        if (DCAdapter.m_DCSession.getPlayersList().size() != 2){
            correctCount = false;
            Toast.makeText(this, getString(R.string.two_players_required) + " " + gameTypeStr, Toast.LENGTH_LONG).show();
        }
        }else
        if(DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_NETTO) {

            if (DCAdapter.m_DCSession.getPlayersList().size() != 2){
                correctCount = false;
                Toast.makeText(this, getString(R.string.two_players_required) + " " + gameTypeStr, Toast.LENGTH_LONG).show();
            }
        }else{

                if (DCAdapter.m_DCSession.getPlayersList().size() == 0) {
                    correctCount = false;
                    Toast.makeText(this, getString(R.string.add_player), Toast.LENGTH_LONG).show();
                }

            }

        return correctCount;
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The list position is sent as "rowID"; the player page takes it as the index into the
        // session's players list.
        //send item rowID to identify correlation with SessionPlayers
        Bundle bundleLastClicked = new Bundle();
        bundleLastClicked.putLong("rowID", position);
        Intent i = new Intent(this, SelectPlayerPage.class);
        i.putExtras(bundleLastClicked);

        startActivityForResult(i, ACTIVITY_EDIT);
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When a child ended with RESULT_GOHOME, this page passes the same code to its own caller
        // and closes, so a home press unwinds the activity stack one level at a time.
        if(resultCode == DCAdapter.RESULT_GOHOME)
        {
            setResult(DCAdapter.RESULT_GOHOME);
            finish();
        }

        // Rows are rebuilt because the child may have added, edited or removed players in the
        // session.
        fillData2();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 1 is the only entry, and onContextItemSelected matches on it.
        menu.add(0, 1, 0, R.string.delete_player);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

                // The long-pressed row's position is also its index in the session list, because
                // the adapter is built directly on that list.
                int index = info.position;
                //remove player in session
                DCAdapter.m_DCSession.removePlayer(index);

                //update view
                fillData2();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void createPlayer() {
        Intent i = new Intent(this, SelectPlayerPage.class);
        startActivityForResult(i, ACTIVITY_CREATE);
    }

    private void goHolesPage() {
        Intent i = new Intent(this, HolePage.class);
        // Reuses ACTIVITY_CREATE, so the hole page's result goes through the same
        // onActivityResult, including the home code.
        startActivityForResult(i, ACTIVITY_CREATE);
    }

    private void goGamePage() {
        finish();
    }

    private void goHomePage() {

        // Unsaved changes (dirty) bring up a yes/no dialog. Without them the page exits at once
        // with RESULT_GOHOME.
        if(DCAdapter.m_DCSession.dirty){
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            Intent intent = new Intent(getApplicationContext(), SaveSCPage.class);
                            intent.putExtra("isHomePressed", true);	//pass info about exit request
                            // The save page is started for a result, so whatever it returns,
                            // RESULT_GOHOME included, is handled by onActivityResult.
                            startActivityForResult(intent, ACTIVITY_CREATE);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            // Answering no skips the save page and unwinds straight away through
                            // RESULT_GOHOME.
                            setResult(DCAdapter.RESULT_GOHOME);
                            finish();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setMessage(R.string.save_sc).setPositiveButton(R.string.yes, dialogClickListener)
                    .setNegativeButton(R.string.no, dialogClickListener).show();
        }else{
            // HOME HAS BEEN PRESSED = FULLY EXIT THE APP (or go back to main weather+gallery page)
            setResult(DCAdapter.RESULT_GOHOME);
            finish();
        }
    }

    /**
     * Builds each player row with name, handicap, playing handicap and a tee-coloured icon.
     */
    public class mySimpleArrayAdapter2 extends ArrayAdapter<DCPlayer> {
        ArrayList<DCPlayer> playersList;

        mySimpleArrayAdapter2(Context context, int textViewResourceId, ArrayList<DCPlayer> objects) {
            super(context, textViewResourceId, objects);
            this.playersList = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled convertView is reused when given; otherwise the row layout is inflated.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.select_players_list_row, null);
            }

            ImageView icon = (ImageView) row.findViewById(R.id.tee_icon);
            TextView name = (TextView) row.findViewById(R.id.text1);
            TextView hcpText = (TextView) row.findViewById(R.id.hcp);
            TextView phcpText = (TextView) row.findViewById(R.id.playing_hcp);

            name.setText(playersList.get(position).getName());
            hcpText.setText(Html.fromHtml(new StringBuilder()
                        .append("<small><i>")
                        .append(getString(R.string.handicap_short))
                        .append(":   ")
                        .append("</i></small><b>")
                        .append(playersList.get(position).getHandicap())
                        .append("</b>")
                        .toString()
            ));

            // The playing handicap is recomputed on every bind before it is read, so changes to a
            // player show up without a separate update step.
            playersList.get(position).calculateHHCP();

            // The (int) cast drops any fraction, so a playing handicap of 12.7 is shown as 12.
            phcpText.setText(Html.fromHtml(new StringBuilder()
                            .append("<small><i>")
                            .append(getString(R.string.playing_hcp))
                            .append(":   ")
                            .append("</i></small><b>")
                            .append((int)playersList.get(position).getHHCP())
                            .append("</b>")
                            .toString()
            ));

            //hide hcp fields on brutto games
            if( DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO ||
                DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO ||
                DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO){

                // INVISIBLE rather than GONE keeps the row's layout the same in every game type.
                hcpText.setVisibility(View.INVISIBLE);
                phcpText.setVisibility(View.INVISIBLE);
            }

            // To color icon based on players tee pos
            DCPlayer p = playersList.get(position);
            ETeeType playerTeeType = p.getTeePos();

            //get player color based on tee
            int selectedResort = DCAdapter.m_DCSession.getSelectedResort();
            int teeDefResCount = DCAdapter.m_DCSession.getResort(selectedResort).getTeeDefResList().size();

            // Scans the selected resort's tee definitions for the player's tee type. If several
            // match, the last one wins; if none matches, the icon background is left as it was.
            for (int j = 0; j < teeDefResCount; j++) {
                ETeeType colorNameFromTeeDefRes = DCAdapter.m_DCSession.getResort(selectedResort).getTeeDefResList().get(j).getName();
                if (playerTeeType == colorNameFromTeeDefRes) {
                    int colorInt = DCAdapter.m_DCSession.getResort(selectedResort).getTeeDefResList().get(j).getColorInt();

                    // colorInt keeps red in its lowest byte, green in the next and blue in the
                    // third. For example, 0x3366CC gives R=204, G=102 and B=51, and Color.rgb
                    // makes the colour fully opaque.
                    int colorR = colorInt & 0xff;
                    int colorG = (colorInt >> 8) & 0xff;
                    int colorB = (colorInt >> 16) & 0xff;

                    icon.setBackgroundColor(Color.rgb(colorR, colorG, colorB));
                }
            }
            return row;
        }
    }
}
