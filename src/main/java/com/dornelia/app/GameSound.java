/*
 * Wraps one MediaPlayer for a sound resource. play resumes a paused sound, and otherwise releases
 * the player and creates a new one so the sound starts from the beginning. play(soundId) switches
 * the resource only when nothing is playing. Exceptions from the player are swallowed throughout.
 */
package com.dornelia.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class GameSound {
	private MediaPlayer mSoundPlayer = null; 
	private Context mParentContext = null; 
	private boolean mPaused = false;
	private int mSoundId = -1;
	
	public GameSound( Context context, int soundId) {
		mParentContext = context;
		mSoundId = soundId;
		mSoundPlayer = MediaPlayer.create(mParentContext, mSoundId);
	}
	
	private void playSound() {
		if( null!=mSoundPlayer ){
			try {
	
				// An id of -1 plays nothing and only clears the paused flag.
				if ( mSoundId==-1) {
					mPaused = false;
				} else
				if( mPaused ) {
					mPaused = false;
					mSoundPlayer.start();
				} else {
					mPaused = false;
					mSoundPlayer.release();
					mSoundPlayer = 	MediaPlayer.create(mParentContext, mSoundId);
					mSoundPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC);
					mSoundPlayer.start();
				}
			} catch( Exception e) {
				
			}
		}
	}
	
	public void play(){
		playSound();
	}
	
	public boolean isPlaying() {
		boolean playing = false;
		try {
			playing = mSoundPlayer.isPlaying();
		} catch ( Exception e) {
			
		}
		return playing;
	}
	
	public void play( int soundId ) {
		if ( !isPlaying() ) {
			mSoundId = soundId;
			playSound();
		}
	}
	
	public void stop() {
		if( null!=mSoundPlayer ){
			try {
				mSoundPlayer.stop();
				mPaused = false;
			} catch( Exception e ) {
				
			} 
		}
	}
	
	public void pause() {
		// Ignored for id -1, so mPaused stays false and the next play restarts rather than
		// resumes.
		if( null!=mSoundPlayer && mSoundId!=-1) {
			try {
				mSoundPlayer.pause();
				mPaused = true;
			} catch( Exception e) {
				
			} 
		}
	}
	
	public void clear() {
		if( null!=mSoundPlayer ) {
			try {
				this.stop();
				mSoundPlayer.release();
			} catch( Exception e) {
				
			}
		}
	}
	
	
}
