/*
 * Shows the selected resort's hole pictures in a horizontal Gallery. onCreate makes sure the
 * shared session exists, sizes a Drawable array by the resort's hole count and loads one JPEG per
 * hole from the app assets into it. It then hands the array to GalleryAdp, which builds one
 * stretched ImageView per entry. Done finishes plainly, while home finishes with RESULT_GOHOME.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class CourseGuide extends Activity {
	
	private int holesCount;
	
	private Drawable[] holeDrawables;
	
	private TextView infotext;
	private Button buttonLeft;
	private Button buttonRight;
	private Button homeButton;
	
	private Gallery gallery;

	@Override
	protected void onPause() {
		super.onPause();
		DCAdapter.saveState(this.getApplicationContext());
	}
	
	private void prepareDCSession() {
		if (!DCAdapter.loadState(this.getApplicationContext()))
			DCAdapter.init(this.getApplicationContext());
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_guide);
        
		if (DCAdapter.m_isDCSessionLoaded == false) {
			prepareDCSession();
		}
		// The hole list size fixes the array length, and through getCount, the number of gallery
		// items.
		this.holesCount = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getM_HolesList().size();
		this.holeDrawables = new Drawable[this.holesCount];
		
		this.infotext = (TextView) findViewById(R.id.game_infotext);
		this.infotext.setText(R.string.course_guide);
		
		this.buttonLeft = (Button) findViewById(R.id.button_left);
		this.buttonRight = (Button) findViewById(R.id.button_right);
		// Unlike the other pages, the left button serves as done here and the right one is hidden.
		this.buttonRight.setVisibility(View.INVISIBLE);
		this.buttonLeft.setText(R.string.done);
		this.buttonLeft.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goBack();
			}
		});
		
		this.homeButton = (Button) findViewById(R.id.home_button);
		this.homeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goHomePage();
			}
		});
		
    	// asset folders are numbered from 01
    	String resortPath = "DcDataRes/";
    	// The selected resort index is zero-based, so index 0 maps to folder "DcDataRes/01" and
    	// index 11 to "DcDataRes/12".
    	int tempCode = (1+DCAdapter.m_DCSession.getSelectedResort());
    	
    	if (tempCode < 10)
    		resortPath = resortPath + "0" + tempCode;
    	else
    		resortPath = resortPath + tempCode;
		
		// An IOException, such as a missing picture, stops the loop. That entry and all later ones
		// stay null while the gallery still counts them, and setImageDrawable(null) leaves those
		// views empty.
		try {
			String tempHoleCode = "";
			
			for (int i = 0; i < this.holesCount; i++)
			{
	        	int tempHoleCode_i = (1+i);
				if (tempHoleCode_i < 10) 
					tempHoleCode = "0" + tempHoleCode_i;
				else
					tempHoleCode = "" + tempHoleCode_i;
				
				// The third hole of the first resort reads "DcDataRes/01/Birdiebook/hole_03.jpg";
				// the stream is closed once the drawable has been decoded from it.
				InputStream in = getAssets().open(resortPath + "/Birdiebook/hole_"+tempHoleCode+".jpg");
				this.holeDrawables[i] = Drawable.createFromStream(in, null);
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		this.gallery = (Gallery) findViewById(R.id.HorizontalGallery);
		this.gallery.setAdapter(new GalleryAdp(this));
    }
    
    /**
     * Serves views straight from the outer holeDrawables array by position; item lookups return
     * only null and 0.
     */
    public class GalleryAdp extends BaseAdapter
	{
		private Context context;
		
		public GalleryAdp(Context cn) 
		{
			context = cn;
		}
		
		public int getCount() 
		{
			return holeDrawables.length;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
				return 0;
		}
	
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new ImageView is created on every call and convertView is never reused.
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(holeDrawables[position]);
	
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// FIT_XY stretches each picture to fill the whole cell, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	
			return imageView;
		}
	}
    
    /**
     * Finishes with no result code, unlike goHomePage.
     */
    private void goBack()
    {
    	finish();
    }
    
    private void goHomePage()
    {
    	// RESULT_GOHOME lets a caller that checks for it close as well.
    	this.setResult(DCAdapter.RESULT_GOHOME);
    	finish();
    }
}
