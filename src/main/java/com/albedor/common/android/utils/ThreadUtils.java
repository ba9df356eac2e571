/*
 * Lets callers check for the main thread and run work on it. runOnUiThread executes the Runnable
 * at once when already on the main thread, and otherwise posts it to a lazily made main-looper
 * Handler. A background HandlerThread starts when the class loads.
 */
package com.albedor.common.android.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Thread helpers: isMainThread, runOnUiThread.
 */
public class ThreadUtils {

	private final static String TAG = "f";

    // 解决多线程环境下懒汉式单例获取单例出现同步问题
    private static ThreadUtils instance = null;
    private final static HandlerThread loaderThread = new HandlerThread("ThreadUtils.Loader");
    private final static Handler loaderHandler;

    static {
      // The thread must be started before getLooper is called, which otherwise returns null.
      loaderThread.start();
      loaderHandler = new Handler(loaderThread.getLooper());
    }
 
    private ThreadUtils() {
    	
    }
    
    public static ThreadUtils getInstance (){
    	synchronized (ThreadUtils.class) {
	    	if (instance == null) {
	    		instance = new ThreadUtils();
			}
	    	return instance;
		}
    }
    

		private static Handler mainHandler = null;
    /**
     * @return Handler for the main (UI) thread.
     */
    private static Handler getMainHandler() {
    	synchronized (ThreadUtils.class) {
	    	if (mainHandler == null) {
	    		mainHandler = new Handler(Looper.getMainLooper());
			}
	    	return mainHandler;
		}
    } 
    
    public boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}
    
    public void runOnUiThread(Runnable command) {
    	if (isMainThread()) {
    		// This runs synchronously, but the posted branch is asynchronous, so callers cannot
    		// rely on the command having finished on return.
    		command.run();
    	} else {
    		getMainHandler().post(command);
		}
    }
    
}
