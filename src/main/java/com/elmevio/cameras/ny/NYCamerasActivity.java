/*
 * Wraps a web-hosted camera site in one activity. onCreate checks for an active network, shows a
 * timed splash dialog and calls showcam, which builds the layout, sets up the WebView, loads a
 * start page and wires the on-screen buttons and a banner ad. The options menu and both image
 * buttons only call loadUrl on the shared mWebView with fixed server addresses. The back key walks
 * the WebView history before falling back to default handling. The splash state survives a
 * configuration change through the object returned by onRetainNonConfigurationInstance, which
 * onCreate reads back.
 */
package com.elmevio.cameras.ny;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class NYCamerasActivity extends Activity {
	/**
	 * Assigned only in showcam, so the key, menu and button handlers rely on showcam having run;
	 * each showcam call replaces it with the view from the freshly inflated layout.
	 */
	WebView mWebView;

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		 // Back first steps through pages the WebView has visited; only when it has no history
		 // left is the key passed to the default handling.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			 mWebView.goBack();
	         return true;
	     }
		 else
		 {
			 return super.onKeyDown(keyCode, event);
		 }
    }
	
	
	/**
	 * Set while the splash dialog is up and nulled when it is dismissed, so
	 * onRetainNonConfigurationInstance can tell whether a splash is still showing.
	 */
	protected Dialog mSplashDialog;
	
	/**
	 * Loaded by showcam(null), the home button and the xhome menu item.
	 */
	String defaultpage = "https://data.camserver.example/nycameras/cams141.php?show=home";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		   // getActiveNetworkInfo returns null when no network is active; a non-null result is not
		   // checked for being connected, so a network that is present but still connecting
		   // passes.
		   ConnectivityManager ConMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = ConMgr.getActiveNetworkInfo();
					// With no active network the activity is finished and onCreate stops here, so
					// no splash, layout or page load is started.
					if (netInfo == null)
					{
						Context context = getApplicationContext();
						CharSequence text = "Unable to contact camera servers. Please try again later.";
						int duration = Toast.LENGTH_LONG;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();

						finish();
						return;
					}
                

		// Restore your data here
		MyStateSaver data = (MyStateSaver) getLastNonConfigurationInstance();

		// data is non-null only when the activity is recreated after a configuration change; then
		// the splash reopens only if it was still up, while a fresh start always shows it.
		if (data != null) {

			if (data.showSplashScreen) {
				// Restore value of members from saved state
				showSplashScreen();
			}
			// Restore value of graphical members
			setContentView(R.layout.main);
			

		}
		else
		{
			showSplashScreen();
			setContentView(R.layout.main);

		}
		
		// Passing null makes showcam load defaultpage.
		showcam(null);
	}
	private AdView adView;
    /*Your ad unit id. Replace with your actual ad unit id*/
    String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	  /**
	   * Called only from onCreate; it re-inflates main, so any view looked up earlier is replaced,
	   * then it configures the WebView, loads xlink or, when xlink is null, defaultpage, and hooks
	   * up the buttons and the banner.
	   */
	  public void showcam(String xlink) {
		  setContentView(R.layout.main);
		  // The new AdView replaces the field, and onDestroy destroys only the one held last.
		  adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
	
      mWebView = findViewById(R.id.webview);
      mWebView.getSettings().setJavaScriptEnabled(true);
      
      mWebView.setVerticalScrollBarEnabled(false);
      mWebView.setHorizontalScrollBarEnabled(false);
      
      mWebView.setBackgroundColor(Color.GRAY);
      
      // The two checks are mutually exclusive, so exactly one load starts.
      if (xlink == null)
      {
      mWebView.loadUrl(defaultpage);
      }
      if (xlink != null)
      {
    	  mWebView.loadUrl(xlink);
      }
      // The client is set after loadUrl has already started, so a redirect in the first page may
      // be handled before this client is installed. Any load error shows a toast and finishes the
      // activity three seconds later, so one failed sub-resource ends the app.
      mWebView.setWebViewClient(new HelloWebViewClient(){
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
          	Context context = getApplicationContext();
 			CharSequence text = "Unable to contact camera servers. Please try again later.";
 			int duration = Toast.LENGTH_LONG;

 			Toast toast = Toast.makeText(context, text, duration);
 			toast.show();
          	
 			// WebViewClient callbacks run on the UI thread, so this Handler posts to its looper;
 			// the activity stays open 3000 ms while the long toast shows.
 			new Handler().postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 3000);
          }
      });
      
		ImageButton xback = findViewById(R.id.imageButton1);
		 xback.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	
			    	// Unlike the back key, this button does nothing when there is no history, so
			    	// it never closes the activity.
			    	if (mWebView.canGoBack())
			    	{
			    	mWebView.goBack();
			    	}
			    }
			});
		 
			ImageButton xhome = findViewById(R.id.imageButton3);
			 xhome.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	// Same toast and page as the xhome menu case.
				    	Context hcontext = getApplicationContext();
				    	CharSequence htext = "Loading main menu...";
				    	int hduration = Toast.LENGTH_SHORT;

				    	Toast htoast = Toast.makeText(hcontext, htext, hduration);
				    	htoast.show();
				    	mWebView.loadUrl(defaultpage);
				    }
				});
			 
				// Add the ad to the layout
				LinearLayout layout = findViewById(R.id.ad_layout);
				// The banner is attached to ad_layout before the ad request is sent.
				layout.addView(adView);
				// Initiate a generic request to load it with an ad
				adView.loadAd(new AdRequest());
		  }
	  
	  
	  @Override
	  public void onDestroy() {
	    // adView stays null when onCreate returned early for lack of a network, because showcam
	    // never ran.
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }

	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Item ids from this menu resource are dispatched in onOptionsItemSelected; returning true
        // lets the menu be shown.
        inflater.inflate(R.menu.menu, menu);
		return true;
    }

    
    
 
    /**
     * Called only for changes the activity declares it handles; other changes recreate the
     * activity and go through onRetainNonConfigurationInstance instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
    }
    
    
    
    @Override
        public boolean onOptionsItemSelected(MenuItem item) {

    	
    	// Every listed case sets true to mark the item handled; unknown ids take super's result.
    	boolean returner = true;
    	
    	// Each case except traffic and xquit shows a short toast before acting, and every load
    	// goes through mWebView, so the new page joins its back history.
    	switch (item.getItemId()) {
    	
    		case R.id.xhome:
    	    	Context hcontext = getApplicationContext();
    	    	CharSequence htext = "Loading main menu...";
    	    	int hduration = Toast.LENGTH_SHORT;

    	    	Toast htoast = Toast.makeText(hcontext, htext, hduration);
    	    	htoast.show();
    	    	               mWebView.loadUrl(defaultpage);
    	            returner = true;
    	            break;
        	
    	

        	    	
    	case R.id.xfav:
	    	Context favcontext = getApplicationContext();
	    	CharSequence favtext = "Loading favorites...";
	    	int favduration = Toast.LENGTH_SHORT;

	    	Toast favtoast = Toast.makeText(favcontext, favtext, favduration);
	    	favtoast.show();
			String favorites = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Favorites";
	               mWebView.loadUrl(favorites);
	            returner = true;
	            break;
    	
    	case R.id.traffic:
			String traffic = "https://data.camserver.example/nycameras/trafficmap.php";
	               mWebView.loadUrl(traffic);

	            returner = true;
	            break;
	            
    	case R.id.xweather:
	    	Context wcontext = getApplicationContext();
	    	CharSequence wtext = "Loading weather map...";
	    	int wduration = Toast.LENGTH_SHORT;

	    	Toast wtoast = Toast.makeText(wcontext, wtext, wduration);
	    	wtoast.show();
			String gweather = "https://data.camserver.example/nycameras/cams141.php?type=weather";
	               mWebView.loadUrl(gweather);
	            returner = true;
	            break;
	            
        	case R.id.xbronx:
    	    	Context bronxcontext = getApplicationContext();
    	    	CharSequence bronxtext = "Loading cameras for the Bronx";
    	    	int bronxduration = Toast.LENGTH_SHORT;

    	    	Toast bronxtoast = Toast.makeText(bronxcontext, bronxtext, bronxduration);
    	    	bronxtoast.show();
    			String bronx = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Bronx";
    	               mWebView.loadUrl(bronx);
    	            returner = true;
    	            break;
    	            
        	case R.id.xsi:
        		Context sicontext = getApplicationContext();
    	    	CharSequence sitext = "Loading cameras for Staten Island...";
    	    	int siduration = Toast.LENGTH_SHORT;

    	    	Toast sitoast = Toast.makeText(sicontext, sitext, siduration);
    	    	sitoast.show();
    			// The space in the borough name is percent-encoded as %20 in the query string.
    			String si = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Staten%20Island";
    	               mWebView.loadUrl(si);
    	            returner = true;
    	            break;
    	            
    	case R.id.xqueens:
    		Context queenscontext = getApplicationContext();
    		CharSequence queenstext = "Loading cameras for Queens...";
	    	int queensduration = Toast.LENGTH_SHORT;

	    	Toast queenstoast = Toast.makeText(queenscontext, queenstext, queensduration);
	    	queenstoast.show();
	    	
			String queens = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Queens";
	               mWebView.loadUrl(queens);
	            returner = true;
	            break;
	            
        		
    	case R.id.xbrooklyn:
    		Context brooklyncontext = getApplicationContext();
    		CharSequence brooklyntext = "Loading cameras for Brooklyn";
	    	int brooklynduration = Toast.LENGTH_SHORT;

	    	Toast brooklyntoast = Toast.makeText(brooklyncontext, brooklyntext, brooklynduration);
	    	brooklyntoast.show();
	    	
			String brooklyn = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Brooklyn";
	               mWebView.loadUrl(brooklyn);
	            returner = true;
	            break;
	            
	            
    	case R.id.xmd:
    		Context mdcontext = getApplicationContext();
    		CharSequence mdtext = "Loading cameras for Manhattan Downtown...";
	    	int mdduration = Toast.LENGTH_SHORT;

	    	Toast mdtoast = Toast.makeText(mdcontext, mdtext, mdduration);
	    	mdtoast.show();
	    	
			String md = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Man-Downtown";
	               mWebView.loadUrl(md);
	            returner = true;
	            break;
        		
    	case R.id.xmm:
    		Context mmcontext = getApplicationContext();
    		CharSequence mmtext = "Loading cameras for Manhattan Midtown...";
	    	int mmduration = Toast.LENGTH_SHORT;

	    	Toast mmtoast = Toast.makeText(mmcontext, mmtext, mmduration);
	    	mmtoast.show();
	    	
			String mm = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Man-Midtown";
	               mWebView.loadUrl(mm);
	            returner = true;
	            break;
        		
    	case R.id.xmu:
    		Context mucontext = getApplicationContext();
    		CharSequence mutext = "Loading cameras for Manhattan Uptown...";
	    	int muduration = Toast.LENGTH_SHORT;

	    	Toast mutoast = Toast.makeText(mucontext, mutext, muduration);
	    	mutoast.show();
	    	
			String mu = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Man-Uptown";
	               mWebView.loadUrl(mu);
	            returner = true;
	            break;
	            
    	case R.id.xquit:
    		
    	// This closes only this activity, as the error path does after its toast.
    	finish();
    	
            returner = true;
            break;

    	default:
            returner = super.onOptionsItemSelected(item);
            break;
    		}
    		return returner;

    	}

    /**
     * An inner class, so it can call the activity's startActivity. shouldOverrideUrlLoading always
     * returns true, so the WebView never navigates on its own. Same-host links are reloaded
     * through loadUrl. The host match is exact: a subdomain, or a URL with no host where getHost
     * returns null, fails the equals check and goes to an external app.
     */
    private class HelloWebViewClient extends WebViewClient {
    	// Pages from the camera server stay in the WebView, everything else opens in the browser
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		if ("data.camserver.example".equals(Uri.parse(url).getHost())) {
    			
    			view.loadUrl(url);
    			return true;
    		}
    		else
    		{
    			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    			try {
    				startActivity(browserIntent);
    			} catch (ActivityNotFoundException e) {
    				// No installed app handles this URL, so the link does nothing.
    				e.printStackTrace();
    			}
    			
    		}
    		return true;
    	}
    }
    
	/**
	 * The system calls this before destroying the instance on a configuration change, and the
	 * returned object is what getLastNonConfigurationInstance hands to the new onCreate. The
	 * dialog belongs to the old instance, so it is dismissed here, and the new instance shows its
	 * own.
	 */
	public Object onRetainNonConfigurationInstance() {
		MyStateSaver data = new MyStateSaver();


		if (mSplashDialog != null) {
			// Remember that the SplashScreen is showing
			data.showSplashScreen = true;
			removeSplashScreen();
		}

		return data;
	}
	
	/**
	 * Removes the Dialog that displays the splash screen
	 */

	protected void removeSplashScreen() {

		// Calling this again is a no-op. For example, the delayed runnable can fire after
		// onRetainNonConfigurationInstance has already removed the dialog.
		if (mSplashDialog != null) {

			mSplashDialog.dismiss();

			mSplashDialog = null;

		}

	}
	
	/**
	 * Shows the splash screen over the full Activity
	 */

	protected void showSplashScreen() {

		mSplashDialog = new Dialog(this, R.style.SplashScreen);
		
		mSplashDialog.setContentView(R.layout.splash);
		// Not cancelable, so the back key cannot dismiss it; only the timer or
		// onRetainNonConfigurationInstance closes it.
		mSplashDialog.setCancelable(false);
		
		mSplashDialog.show();

		// Set Runnable to remove splash screen after three seconds

		final Handler handler = new Handler();

		// After a rotation, the old instance's runnable still fires after 3000 ms, finds
		// mSplashDialog already null there, and leaves the new instance's splash to its own timer.
		handler.postDelayed(new Runnable() {

			public void run() {

				removeSplashScreen();

			}

		}, 3000);

	}
	
	/**
	 * Carried across a configuration change; the default false means a new instance gets no splash
	 * unless one was showing.
	 */
	private class MyStateSaver {
		public boolean showSplashScreen = false;
	}
    
}
