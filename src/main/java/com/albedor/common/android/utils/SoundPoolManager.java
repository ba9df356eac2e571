package com.albedor.common.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolManager {

	/*Prevent synchronization problems in multi-threaded environment
	 *             when obtaining singleton objects
	 */
	private static volatile SoundPoolManager instance = null;
	  private SoundPool soundPool;
	  private boolean loaded = false;

	  private HashMap<Integer,Integer>soundIds = new HashMap<>();

	  private SoundPoolManager() {

	  }
	  
	  public static SoundPoolManager getInstance() {
		  if (instance == null) {
			  synchronized(SoundPoolManager.class) {
				  if (instance == null) {
					  instance = new SoundPoolManager();
				  }
				  
			}
		}
		  return instance;
	}
	 
	  /*
	   * Play the sound of the given id.
	   */
	  public void play(Integer id){
		  if (soundIds != null) {
			  try {
				// A missing id unboxes null and throws; the catch prints it, so unknown ids play
				// nothing.
				int soundId = soundIds.get(id);
				  new PlayTask(soundId).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  }

	  /**
	   * Initialize the SoundPoolManager.
	   * @param maxStreams: the number of streams that can be played at the same time.
	   */
	  public void init(int maxStreams){

	    // SoundPool.Builder and AudioAttributes only exist from API 21.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	      initApi21(maxStreams);
	    } else {
	      initLegacy(maxStreams);
	    }
	  }

	  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	  private void initApi21(int maxStreams) {
		  
		  AudioAttributes audioAttributes = new AudioAttributes.Builder()
				    .setUsage(AudioAttributes.USAGE_GAME)
				    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				    .build();
	    soundPool = new SoundPool.Builder()
	        .setAudioAttributes(audioAttributes)
	        .setMaxStreams(maxStreams)
	        .build();
	       
	  }

	  private void initLegacy(int maxStreams) {
	    // The third argument, sample-rate quality, has no effect; 0 is the default.
	    soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	  }

	  /*
	   * Load a single sound effect.
	   * @param context: the context of the Activity.
	   * @param resourceId: the resource id of the audio file.
	   * @param id: the id under which the loaded sound is stored.
	   */
	  private void loadSound(Context context, int resourceId, Integer id) {
		  if(soundPool != null){
	    // Loading is asynchronous; the sample id returns at once, before the sound is ready.
	    int soundId = soundPool.load(context, resourceId, 1);
	    Log.d("AUDIODEV", "id = " + soundId);
		// A repeated id replaces the earlier sample id.
		soundIds.put(id, soundId);
		  }
		  }
	  
	  


	  /*
	   * Load multiple resources.
	   * @param context: the context of the Activity.
	   * @param rawIds: maps each sound id to the resource id of its audio file.
	   */
	  public void loadSounds(Context context, HashMap<Integer, Integer> rawIds) {
		  // Call init first: without a pool every load is skipped and setting the listener throws.
		  for (Map.Entry<Integer, Integer> entry : rawIds.entrySet()) { 
	       loadSound(context, entry.getValue(), entry.getKey());
		  }
		  
	    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

	      @Override
	      public void onLoadComplete(SoundPool soundPool, int sampleId,
	          int status) {
	        // Set by the first completed sample, whatever its status, not when all are loaded.
	        loaded = true;
	      }
	    });
	  }

	  private class PlayTask extends Thread {
	    private int soundId = -1;
	    public PlayTask(int soundId) {
	      this.soundId = soundId;
	    }
	    @Override
	    public void run() {
	      playSound(this.soundId);
	    }

	    private void playSound(int audio) {
		      if (loaded) {
		    	  // Volume 1 on both channels, priority 1, no loop, normal speed.
		    	  soundPool.play(audio, 1, 
		    			  1, 1, 0, 1f);
		      }
		    }
	  }
}
