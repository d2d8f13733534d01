/*
 * Saves the current scorecard under a name the user types, lists the existing saves, and e-mails
 * an HTML export of the scorecard. onCreate readies the shared DCAdapter session, wires the
 * buttons and fills the list through fetchData and then fillData. Tapping a name copies it into
 * the edit field, and the context menu deletes a save and refreshes the list. startSave checks the
 * typed name against fileNames and asks before overwriting; save then writes the session and
 * closes the page. The e-mail button writes a temporary scorecard.html to external storage, which
 * is tracked in scFile and deleted after a successful save or when the page is destroyed.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.R;

public class SaveSCPage extends ListActivity {
	
	/**
	 * Name of the HTML attachment in the root of external storage; the e-mail URI is built from
	 * the same name, so the two must match.
	 */
	private final String FILENAME = "scorecard.html";
	private ArrayAdapter<String> adapter;
	/**
	 * Save names from DCAdapter.listFiles. They serve both as the list contents and for the
	 * overwrite check in startSave, and are refreshed only by fetchData.
	 */
	private String[] fileNames;
	private Button saveButton;
	private Button cancelButton;
	private TextView infotext;
	private EditText editFileName;
	private Button emailBtn;
	private Button facebookBtn;
	private Button twitterBtn;
	/**
	 * Set only once the e-mail button has written the attachment and stays null otherwise, which
	 * the delete calls in save and onDestroy check for.
	 */
	private File scFile;
	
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
        setContentView(R.layout.save_sc_page);
		// The session must exist before the export and save code below use DCAdapter.m_DCSession.
		if(!DCAdapter.m_isDCSessionLoaded){
			prepareDCSession();
		}
		
		DCAdapter.m_DCScoreCardHTML.getHTMOutput(SaveSCPage.this);
        
        editFileName = (EditText)findViewById(R.id.name_edit);
        cancelButton = (Button) findViewById(R.id.button_left);
        
        cancelButton.setText(R.string.cancel);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
        		finish();
            }

        });
        saveButton = (Button)findViewById(R.id.button_right);
        saveButton.setText(R.string.save);
        
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
        		//save scorecard
        		startSave();
            }

        });

        emailBtn = (Button)findViewById(R.id.email_button);
        
        emailBtn.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				
				// The export is regenerated on each tap, so the attachment reflects the session at
				// the moment of sending.
				String content = DCAdapter.m_DCScoreCardHTML.getHTMOutput(SaveSCPage.this);
				// Write to SD Card
			    try { 
			        File root = Environment.getExternalStorageDirectory();

			            // The attachment is written only if external storage is writable;
			            // otherwise, as when the write fails, a toast says so and the e-mail is
			            // still sent, with a file URI that may not exist.
			            if (root.canWrite()){
			                scFile = new File(root, FILENAME);
			                FileWriter writer = new FileWriter(scFile);
			                // Closing the BufferedWriter at the end of this block also flushes and
			                // closes the FileWriter beneath it.
			                try (BufferedWriter out = new BufferedWriter(writer)) {
			                    out.write(content);
			                }

			            }else{
			            	Toast toast = Toast.makeText(SaveSCPage.this, getString(R.string.can_not_write_to_sd_card), Toast.LENGTH_SHORT);
			    			toast.show();
			            }
			    			
			    }
			    
			    
			 
			    catch (IOException ioe){
			      ioe.printStackTrace();
			      Toast.makeText(SaveSCPage.this, getString(R.string.can_not_write_to_sd_card), Toast.LENGTH_SHORT).show();
			    }
				
			  
			  // Players whose e-mail is an empty string are skipped, so tos can end up empty when
			  // nobody entered an address.
			  ArrayList<String> emails = new ArrayList<String>();
				
				for (int i = 0; i < DCAdapter.m_DCSession.getPlayersList().size(); i++){
					
					if (DCAdapter.m_DCSession.getPlayersList().get(i).getEmail().length() > 0){
					
						emails.add(DCAdapter.m_DCSession.getPlayersList().get(i).getEmail());
					}
				}
				// EXTRA_EMAIL takes a String array, hence the copy out of the list.
				String[] tos = new String[emails.size()];
				for (int i = 0; i < emails.size(); i++){
					tos[i] = emails.get(i);
				}
						
				String subject = getString(R.string.send_sc_subject) + " " + getString(R.string.course_name)
						+ " " + getString(R.string.golf_course);
				String content_temp = 
						"<b>" + getString(R.string.see_attachment) + "</b>" +
						"<br><br><i>" + getString(R.string.sent_by_android_app) + "</i>"; 
			
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				
				email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				email.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				// Html.fromHtml turns the bold and italic tags into styled text for the message
				// body.
				email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(content_temp));
				// Points at the same directory and FILENAME the attachment was written to above.
				email.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/" + FILENAME));
				email.setType("text/plain");

				try {
					// the chooser lists the e-mail apps installed on the device
					startActivity(Intent.createChooser(email, getString(R.string.choose_email_client)));
					// This toast appears as soon as the chooser is launched, not after a mail has
					// been sent.
					Toast toast = Toast.makeText(SaveSCPage.this, getString(R.string.gmail_preferred), Toast.LENGTH_SHORT);
	    			toast.show();
					
				} catch (ActivityNotFoundException ex) {
				  Toast toast1 = Toast.makeText(SaveSCPage.this, getString(R.string.no_email_client), Toast.LENGTH_SHORT);
	    			toast1.show();
				}
			}

        	});
		
        facebookBtn = (Button)findViewById(R.id.facebook_button);
        twitterBtn = (Button)findViewById(R.id.twitter_button);
        
        // The share buttons are hidden but keep their place in the layout.
        facebookBtn.setVisibility(View.INVISIBLE);
        twitterBtn.setVisibility(View.INVISIBLE);
        
        
        infotext = (TextView)findViewById(R.id.game_infotext);
        infotext.setText(R.string.save_scorecard);
      
        fetchData();
		fillData();
    }

	private void fetchData() {
		
		fileNames = DCAdapter.listFiles(getApplicationContext());
	}
	
	private void fillData() {
		
		// A new adapter is built over the current fileNames array on each call, which is how the
		// list refreshes after a delete.
		adapter = new ArrayAdapter<String>(this, R.layout.load_sc_row_layout, R.id.label, fileNames);
		setListAdapter(adapter);
        registerForContextMenu(getListView());  
	}
	
	/**
	 * Saves under the typed name with no further checks; it is reached either directly from
	 * startSave or after the overwrite prompt. If saveState throws IOException, an error toast is
	 * shown and the page stays open with the session still marked dirty.
	 */
	private void save(){
		
		String fileName = editFileName.getText().toString();
		
		try {
			DCAdapter.m_DCSession.setFileName(fileName);
			DCAdapter.saveState(fileName, getApplicationContext());
			// The toast is shown once saveState has written the file; a failed save says so below.
			Toast toast = Toast.makeText(this, fileName +
					" " + getString(R.string.scorecard_saved), Toast.LENGTH_LONG);
			toast.show();
			DCAdapter.m_DCSession.setIsNameSaved(true);
			DCAdapter.m_DCSession.setCurSCName(fileName);
			
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// getBoolean yields false when the extra is absent, so only a caller that set
				// isHomePressed receives RESULT_GOHOME.
				boolean isHomePressed = bundle.getBoolean("isHomePressed");
				
				if(isHomePressed){
					setResult(DCAdapter.RESULT_GOHOME);
				}
			}
			
			// Cleared only after a successful write, so ResultsPage.goHomePage no longer asks to
			// save.
			DCAdapter.m_DCSession.dirty = false;
			
			if(scFile != null){
				// The e-mail attachment is no longer needed once the scorecard is saved.
				scFile.delete();
			}
			
			finish();
			
			
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.error) + ": " + fileName, Toast.LENGTH_LONG).show();
		}
	}
	
	private void startSave(){
		
		Boolean alreadyExists = false;
		for (int i = 0; i < fileNames.length; i++){
			// The match ignores case, so typing Round1 while round1 is listed triggers the
			// overwrite prompt.
			if (fileNames[i].equalsIgnoreCase(editFileName.getText().toString())){
				alreadyExists = true;
				break;
			}
		}
		if (alreadyExists){
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			            //Yes button clicked
			        	save();
			            break;

			        case DialogInterface.BUTTON_NEGATIVE:
			            //No button clicked
			            break;
			        }
			    }
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setMessage(R.string.overwrite).setPositiveButton(R.string.yes, dialogClickListener)
			    .setNegativeButton(R.string.no, dialogClickListener).show();
		}
		else{
			save();
		}
	}
	
	@Override  
    protected void onListItemClick(ListView l, View v, int position, long id) {  
        String item = (String) getListAdapter().getItem(position);  
        // Putting an existing name in the field means the next save will hit the overwrite prompt
        // in startSave.
        editFileName.setText(item);
	}  
	
	
	@Override  
	public void onCreateContextMenu(ContextMenu menu, View v,  
			ContextMenu.ContextMenuInfo menuInfo) {  
		super.onCreateContextMenu(menu, v, menuInfo);  
		// Item id 1 is the value onContextItemSelected switches on for delete.
		menu.add(0, 1, 0, R.string.menu_delete);
	}  
	
	
	
	@Override  
	public boolean onContextItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {  
	    case 1:  
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    	// Relies on each row's root being a LinearLayout whose first child holds the save
	    	// name; a different row layout would break these casts.
	    	LinearLayout ll = (LinearLayout)info.targetView;
	    	TextView tv = (TextView)ll.getChildAt(0);

	    	// delete file

	    	if (DCAdapter.deleteSave(tv.getText().toString(), getApplicationContext())){
	    		
	    		//update list of names
	    		fetchData();
		    	fillData();
	    	}
	  
	        // Returns true for the delete item even when deleteSave returns false, in which case
	        // the list is left as it is.
	        return true;  
	    }  
	    return super.onContextItemSelected(item);  
		
		}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		
		// Removes the attachment if the page closes before a successful save has already deleted
		// it.
		if(scFile != null){
			scFile.delete();
		}
	}
}
