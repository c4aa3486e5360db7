/*
 * On an uncaught exception, relaunches MainActivity as a new task from the stored context and then
 * ends the process with System.exit.
 */
package com.app.malanadalive;

import android.content.Context;
import android.content.Intent;

import java.lang.Thread.UncaughtExceptionHandler;

public class ExceptionHandler implements UncaughtExceptionHandler {
	
	private UncaughtExceptionHandler defaultUEH;
	Context myContext;

	    public ExceptionHandler(Context myContext) {
	    	
	    // Captures whatever default handler exists at construction, so build this before
	    // installing it as the default.
	    this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	    this.myContext = myContext;
	    }

	    public void uncaughtException(Thread thread, Throwable exception) {
	    
	    	Intent intent = new Intent(myContext, MainActivity.class);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myContext.startActivity(intent);	   
           	System.exit(0);
		
	    defaultUEH.uncaughtException(thread, exception);
	    }

}
