/*
 * Runs the game screen: it loads bitmaps through an image cache, keeps the screen awake while
 * resumed, and passes accelerometer readings to a BaseMover set with InitRuntime. onCreate
 * registers a screen on/off receiver, creates the wake lock and builds the GameView from the
 * display metrics. onResume acquires the lock and registers for accelerometer updates. onPause and
 * onStop unregister the sensor, and onStop also releases the lock. Both the int-based sensor
 * callback and the SensorEvent one feed sensorChanged, and window button clicks arrive at
 * OnButtonClick, which is empty here.
 */
package com.dornelia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class GameActivity extends Activity implements SensorListener
{
	private PowerManager pm;
	private PowerManager.WakeLock mWakeLock;
	private SensorManager sm;
	public static final int ADVERT_HEIGHT_PIXELS = 48;
	
	private BaseMover mRuntime = null;
	protected CanvasSurfaceView mCanvasSurfaceView = null;
	protected DisplayMetrics mMetrics = null;
	protected GameView mGameView = null;
	protected boolean mEnableSound = true;
	protected BroadcastReceiver mReceiver = null;
	
	protected ImageCache mImageList = new ImageCache(this);
	protected SpriteCache mSprites = new SpriteCache();
	
	/**
	 * Returns null when the cache has no image for surfaceId, after showing a short toast with the
	 * id.
	 */
	public Bitmap getSurface( int surfaceId ) {
		Bitmap result = mImageList.getSurface(surfaceId);
		if ( result==null ) {
			ShowHint("Image not found! "+String.valueOf( surfaceId ));
		}
		return result;
	}
	
	
	public GameView getView() {
		return mGameView;
	}
	
	/**
	 * Until this is called, sensorChanged drops every reading.
	 */
	public void InitRuntime( BaseMover mover) {
		mRuntime = mover;
	}
	
	private void initScreenSwitcher() {
	    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    mReceiver = new ScreenReceiver();
	    registerReceiver(mReceiver, filter);
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initScreenSwitcher();
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "AppleAttackScreen");
        // Not reference counted, so a single release undoes any number of acquire calls made by
        // repeated onResume.
        mWakeLock.setReferenceCounted(false);
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        // The metrics are filled from the default display before the GameView is built from them.
        mGameView = new GameView( mMetrics);
        
    }
    
    public void ShowHint ( String message )
    {
    	Toast.makeText( this, message, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	if ( mWakeLock!=null) {
			mWakeLock.acquire();
    	}
        // registerListener returns false when the accelerometer can't be registered.
        boolean accelSupported = sm.registerListener(this, 
                SensorManager.SENSOR_ACCELEROMETER,
                SensorManager.SENSOR_DELAY_UI);

        if (!accelSupported) {
           // no accelerometer on this device
           sm.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
        }
    }
    
    @Override
    protected void onStop() {
       // Releases the wake lock taken in onResume, so the screen may sleep once the activity is no
       // longer visible.
       sm.unregisterListener(this);
       mWakeLock.release();
       super.onStop();
    }
    
    
    @Override
    protected void onPause() {
       super.onPause();
       sm.unregisterListener(this);
    }
    
    @Override
    protected void onDestroy() {
       // Pairs with the registerReceiver call made in onCreate through initScreenSwitcher.
       unregisterReceiver(mReceiver);
       super.onDestroy();
    }
    
    
    public void OnButtonClick( CanvasWindow window, CanvasButton button ) {
    	
    }
    
    /**
     * With closeApp, pressing OK also sets RESULT_CANCELED and finishes the activity; otherwise
     * the dialog just closes.
     */
    public void ShowMessage( String message, boolean closeApp )
    {
        AlertDialog messageAlert = new AlertDialog.Builder(this).create();
        messageAlert.setTitle(GameConsts.WARNING_CAPTION);
        messageAlert.setMessage(message);
        messageAlert.setButton(GameConsts.OK_CAPTION, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ( closeApp )
                {
                	setResult(RESULT_CANCELED);
                	finish();
                }
            }
        });
        messageAlert.show();
    }
    
    public void sensorChanged(int sensor, float[] values) {
    	
    	// Serializes setAxel calls coming from the two sensor callbacks; the values arrive in x,
    	// y, z order.
    	synchronized (this) {
				if (mRuntime!=null && sensor == SensorManager.SENSOR_ACCELEROMETER)
				{
					mRuntime.setAxel(values[0], values[1], values[2]);
				}
			}
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {
    		//not used
    }
    
    public void onSensorChanged(SensorEvent event) 
    {
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
          // Only the three axis values are passed on, in a new array separate from event.values.
          float values[] = new float[3];
          values[0] = event.values[0];
          values[1] = event.values[1];
          values[2] = event.values[2];
          sensorChanged(SensorManager.SENSOR_ACCELEROMETER, values);
        }
    }

    @Override
    public void onSensorChanged(int sensor, float[] values) 
    {
      if (sensor == SensorManager.SENSOR_ACCELEROMETER)
        sensorChanged(sensor, values);
    }
    
}
