/*
 * Lazily created singleton holding one looping MediaPlayer: load replaces the current track, play
 * starts it, and pause and stop act on it. load must come first, because every other call does
 * nothing while the player is null, and a failed create leaves it null.
 */
package com.albedor.common.android.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/** Singleton that plays a looping audio resource through a MediaPlayer.
 */
public class MediaPlayerManager {
	
	/*Prevent synchronization problems in a multi-threaded environment
	 * when getting singleton objects
	 */
	private static volatile MediaPlayerManager instance = null;
	
	private MediaPlayer mediaPlayer;
	
	private int duration;
    private int sourceId = -1;
    
	private AudioManager audioManager;
	
	private MediaPlayerManager () {
		
	}
	
	/**
	 * Double-checked locking: the volatile field lets callers skip the lock once the instance
	 * exists, and the second null check stops two threads that both saw null from creating two
	 * instances.
	 */
	public static MediaPlayerManager getInstance() {
		if (instance == null) {
			synchronized(MediaPlayerManager.class) {
				if (instance == null) {
					instance = new MediaPlayerManager();
				}
			}
		}
		return instance;
	}
	
    public void load(Context context, int resource)  {
    	// The previous track's player is released before it is replaced.
    	if (mediaPlayer != null) {
    		mediaPlayer.release();
    	}
    	mediaPlayer = MediaPlayer.create(context, resource);
    	if (mediaPlayer != null) {
    		//setLooping (true) :循环播放
        	mediaPlayer.setLooping(true);
            duration = mediaPlayer.getDuration();
            
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    		// Only an Activity can send the hardware volume keys to the music stream, so other
    		// contexts skip this step.
    		if (context instanceof Activity) {
    			( (Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    		}
    	}
    	
    }
    
    public void play() {
    	if(mediaPlayer == null){
    		return;
    	}
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The exceptions from prepare are caught, so start is still reached after them.
        mediaPlayer.start();
    }
     
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
    
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }
    
	
}
