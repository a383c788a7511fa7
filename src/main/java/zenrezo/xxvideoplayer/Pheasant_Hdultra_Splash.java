/*
 * Shows a splash screen for one second, then checks that storage read and write permissions are in
 * place before moving on to Start_Activity. On API levels above 21 it checks both permissions and
 * requests them with request code 1 when neither is granted. The answer arrives in
 * onRequestPermissionsResult: if both are granted, SetupService starts and a 90 ms timer counts a
 * progress display up before opening Start_Activity. If either is refused, a dialog appears whose
 * only button closes the splash.
 */
package zenrezo.xxvideoplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.b;
import android.support.v4.app.a_2;
import android.support.v7.app.c;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.onesignal.ab;

import java.util.Timer;
import java.util.TimerTask;

import zenrezo.xxvideoplayer.service.SetupService;

public class Pheasant_Hdultra_Splash extends c{

	TextView progressText;
	ProgressBar progressBar;
    Timer timer;
    /**
     * Changed only on the timer thread; it runs from 0 to 100, and reaching 100 triggers the
     * hand-off instead of being shown.
     */
    int progress = 0;
    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash);
	        
	        ab.a(this).a();
	        
	        progressBar = findViewById(R.id.progressBar);
	        progressBar.setProgress(0);
	        // The bar stays hidden until the permissions are granted and the setup countdown
	        // begins.
	        progressBar.setVisibility(View.GONE);
	        
	        progressText = findViewById(R.id.textView);
	        progressText.setText("");
	        
	        // Created here but scheduled only in the permission callback, which is the only place
	        // the countdown starts.
	        timer = new Timer();
	        
					try {
						String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
	        
	        final Handler handler = new Handler();
            Runnable run =new Runnable() {
                @Override
                public void run() {
                	if (Build.VERSION.SDK_INT > 21) {
	                	int permissionCheck = b.a(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    				int permissionCheckRead = b.a(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE);
	    				
	    				// Ask for storage access only when neither permission is granted
	    				if (permissionCheck != PackageManager.PERMISSION_GRANTED
	    						&& permissionCheckRead != PackageManager.PERMISSION_GRANTED) {

	    					// Request code 1 matches case 1 in onRequestPermissionsResult, where
	    					// the flow continues after the user answers.
	    					a_2.a(
	    							Pheasant_Hdultra_Splash.this, new String[] {
	    									Manifest.permission.WRITE_EXTERNAL_STORAGE,
	    									Manifest.permission.READ_EXTERNAL_STORAGE },
	    							1);

	    				} else {
	    					Intent intent = new Intent(Pheasant_Hdultra_Splash.this,
	    							Start_Activity.class);
	    					startActivity(intent);
	    					finish();
	    				}
	    			} else {
	    				// Storage access is granted at install here.
	    				startActivity(new Intent(Pheasant_Hdultra_Splash.this, Start_Activity.class));
	    				finish();
	    			}
                	
                }
            };
            // The one-second delay keeps the splash visible before any permission prompt or
            // hand-off.
            handler.postDelayed(run, 1000);
	    }
	    
	    @Override
	    public void onRequestPermissionsResult(int requestCode,
	    		String permissions[], int[] grantResults) {
	    	switch (requestCode) {
	    	case 1: {
	    		// grantResults follows the order of the requested array, so index 0 is write and
	    		// index 1 is read; both must be granted.
	    		if (grantResults.length > 0
	    				&& grantResults[0] == PackageManager.PERMISSION_GRANTED
	    				&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
	    			Intent intent = new Intent(this,
	    					SetupService.class);
	    			startService(intent);
	    			progressBar.setVisibility(View.VISIBLE);
	    			// Delay 0 and period 90 ms: the first 100 ticks show 0 to 99. The 101st tick,
	    			// at about 9000 ms, cancels the timer and opens Start_Activity.
	    			timer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (progress < 100) {
								// The tick's own value: progress has moved on by the time the UI
								// thread runs this.
								final int shown = progress;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressText.setText(String.valueOf(shown)
												+ "%");
									}
								});
								progressBar.setProgress(progress);
								progress++;
							} else {
								// Cancelling stops further ticks, so the hand-off runs only once.
								timer.cancel();
								Intent intent = new Intent(Pheasant_Hdultra_Splash.this,
		    							Start_Activity.class);
								startActivity(intent);
								finish();
							}
						}
					}, 0, 90);
	    		} else {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    			builder.setTitle("Permission");
	    			builder.setMessage(
	    					"You must have to grant storage access permission timeline order to run this app timeline to your mobile.")
	    					.setCancelable(true)
	    					.setIcon(R.mipmap.ic_launcher)
	    					.setPositiveButton("Ok",
	    							new ExitOnClickListener());
	    			AlertDialog alert = builder.create();
	    			// Setting this on the built dialog overrides the builder's
	    			// setCancelable(true), so back presses and outside taps cannot dismiss it and
	    			// Ok is the only way out.
	    			alert.setCancelable(false);
	    			alert.show();
	    			// The button exists only after show(), which is why the lookup comes after it
	    			// and is null-checked.
	    			Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
	    			if (okButton != null) {
	    				okButton.setTextColor(Color.RED);
	    			}
	    		}
	    		break;
	    	}
	    	default:
	    		break;
	    	}
	    }

	    final class ExitOnClickListener implements DialogInterface.OnClickListener {
	    	@Override
	    	public final void onClick(DialogInterface dialog, int which) {
	    		// Closing the splash here means Start_Activity is never reached without the
	    		// storage grant.
	    		finish();
	    	}
	    }
}
