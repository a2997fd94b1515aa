/*
 * Hosts the main screen as five fragment tabs and gates it behind a login. On creation it builds
 * the tabs and, unless a saved preference marks login as completed, starts the login activity for
 * a result. A successful login leads on to the policy screen, while any other login result closes
 * this activity. Tab backgrounds are repainted on every tab change, and menu buttons switch tabs
 * or open the imprint page by their numeric tag.
 */
package de.melvafen.opioidrechner;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrobex.data.AppConstant;
import com.pritevia.login.android.DocCheckLogin;
import com.zenvitor.customcomponents.CustomWebView;

public class HexalschmerzActivity extends FragmentActivity implements TabHost.OnTabChangeListener,DCLoginActivityInterface {
	private FragmentTabHost mTabHost;  
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexalschmerz);
        
        mTabHost = findViewById(android.R.id.tabhost);
		Resources resources = getResources(); 

        // Must run before any addTab call, because FragmentTabHost needs the fragment manager and
        // container id to create each tab's fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// The order of these addTab calls fixes the tab indices, Home 0 through Pflichttexte 4,
		// which the tags in menuOptionSelected refer to.
		mTabHost.addTab(mTabHost.newTabSpec("Home").setIndicator("Home",resources.getDrawable(R.drawable.home)),
		        HomeActivity.class, null);

		mTabHost.addTab(mTabHost.newTabSpec("Rechner").setIndicator("Opioid-Rechner",resources.getDrawable(R.drawable.rechner)),
		        RechnerActivity.class, null);
        
		mTabHost.addTab(mTabHost.newTabSpec("Opioide").setIndicator("Opioide",resources.getDrawable(R.drawable.opioide)),
        		OpioideActivity.class, null);
        
		mTabHost.addTab(mTabHost.newTabSpec("Service").setIndicator("Service",resources.getDrawable(R.drawable.service)),
        		ServiceActivity.class, null);
        
		mTabHost.addTab(mTabHost.newTabSpec("Pflichttexte").setIndicator("Pflichttexte",resources.getDrawable(R.drawable.pflicht)),
                PflichtActivity.class, null);
        
		mTabHost.setOnTabChangedListener(this);
		
		// Runs after the tabs exist, so the tab screen sits underneath the login activity;
		// setTabColor then paints the initial selection, tab 0.
		showLoginActivity();
		setTabColor(mTabHost);
    }
    
    /**
     *	DocCheck Acitvity related
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	System.out.println("InResult : "+requestCode + " Result : "+resultCode	);
        // Only login results are acted on; a SHOW_DC_POLICY result does nothing here. Any login
        // result other than RESULT_OK, such as cancelling, closes this activity.
        if (requestCode == SHOW_DC_LOGIN ) {
        	if (resultCode == RESULT_OK)
        		showPolicyActivity();
        	else
        		finish();
        }
    }	
    
    private void showLoginActivity(){
    	// The preference defaults to false, so when it is missing the login screen is shown.
    	boolean logincompleted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(AppConstant.kLoginCompleted, false);
    	if(!logincompleted)
    	{
	    	//Login information
	    	Intent i = new Intent(this, DocCheckLogin.class);
	    	i.putExtra(CONST_LOGINID, loginId);
	    	i.putExtra(CONST_TEMPLATENAME, templateName);
	    	i.putExtra(CONST_COUNTRYCODE, language);
	    	startActivityForResult(i, SHOW_DC_LOGIN);
    	}
    }
    
    private void showPolicyActivity(){
    	Intent i = new Intent(this, UserPolicyActivity.class);
    	startActivityForResult(i, SHOW_DC_POLICY);
    }
    
    /**
     * The tag must be a numeric string, or parseInt throws. For example, tag "2" shows tab 2,
     * Opioide, while "4" opens the imprint page in a web view.
     */
    public void menuOptionSelected(View button)
    {
    	// tags below 4 select a tab, everything else opens the imprint page
    	if(Integer.parseInt((String) button.getTag()) < 4 )
    		mTabHost.setCurrentTab(Integer.parseInt((String) button.getTag()));
    	else
    	{	
			Intent intent = new Intent(this, CustomWebView.class);
			intent.putExtra("url", "http://www.app-vendor.example/impressum-app.inc.php");
			intent.putExtra(AppConstant.SCREEN_TITLE, getString(R.string.title_impressum));
	    	startActivity(intent);
    	}
    }
    
    /**
     * Builds a custom tab indicator from the tab_item layout, filling in its title text and icon.
     */
    private View getTabItem(String title,Drawable image,LayoutInflater inflater){
    	View tabItem = inflater.inflate(R.layout.tab_item, null);
    	TextView txtTitle = tabItem.findViewById(R.id.txtIndicator);
    	txtTitle.setText(title);
    	ImageView imgIcon = tabItem.findViewById(R.id.imgIndicator);
    	imgIcon.setImageDrawable(image);
    	return tabItem;
    } 
    
    @Override
    public void onTabChanged(String tabId){
    	setTabColor(mTabHost);
    }
    
    public void setTabColor(FragmentTabHost tabhost)
    {
    	// Every tab is reset to black first and the current one painted gray afterwards; reversing
    	// that order would leave the selected tab black.
    	for(int i = 0 ; i < tabhost.getTabWidget().getChildCount();i++)
		{
			// unselected
		    tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.BLACK);
		}
		
		// selected
		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.GRAY);
    }
}
