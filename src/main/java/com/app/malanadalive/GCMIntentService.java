/*
 * Handles push events from the GCM client library: on registration it saves the registration id in
 * the userdetails preferences and passes it with device info to
 * CommonUtility.PushNotificationRegistration on a background thread, and on each message it shows
 * a system notification. The worker thread reports back through the mMessage handler, which stops
 * the service when the server answers 401 or the call throws. Any other response marks the device
 * as registered on the server, the flag onUnregistered checks before asking the server to drop the
 * id. Each incoming message carries a JSON string whose alert text becomes the notification body.
 */
package com.app.malanadalive;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.malanadalive.model.CommonUtility;
import com.app.malanadalive.model.DeviceInfo;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	public static final String NOTIF_STATUS = "";
	public static final String NOTIFONCEE ="NOTIF STATUS" ;
	public static final String NOTIFI_STATUS = "NotificatnStatus";
	public static final String SIGNOUT_NOTF_STATUS = "";
	public static final String SIGNOUT_NOTIFICATN_STATUS = "SignOutNotificatnStatus";
	public static final String NOTIFONCE = "";
	CommonUtility commonUtility = new CommonUtility ();
	Boolean NotificatnSignout ;
	Handler mMessage;
	 /**
	  * Written by the registration thread; 401 is the only code treated as a rejection.
	  */
	 int responseCode = 0;
	Context mContext;
    /**
     * DEVICEID and SFILE name the preference key and file where putRegister saves the registration
     * id.
     */
    private String DEVICEID="deviceid";
	private String SFILE="userdetails";

	   public GCMIntentService() {
	        super("YOUR_GCM_SENDER_ID");
	    }

	    @Override
	    protected void onRegistered(Context context, String regId) {
	       mContext = this;	 
	       
	        // The handler is created before putRegister starts its thread, which posts to it.
	        mMessage = new Handler(new Handler.Callback() {
				
				@SuppressLint("NewApi")
				@Override
				public boolean handleMessage(Message msg) {
					// 4 signals rejection or failure in putRegister, so the service stops; 0
					// signals success and needs no further action.
					if (msg.what == 4) {
						stopSelf();
						
					} else if(msg.what==0) {	
					}
					return false;
				}

			});
	       putRegister(mContext, regId);
	    }

	    private void putRegister(final Context context,final String regId) {
			// Device info is collected on the calling thread before the worker starts.
			final DeviceInfo info = CommonUtility.getDeviceInfo(context);
			
			Thread registration = new Thread() {
	    		public void run() {
	    			try {	
	    				// The id is saved with commit before the server call, so it is kept
	    				// locally even if registration then fails.
	    				getSharedPreferences(SFILE, Context.MODE_PRIVATE).edit().putString(DEVICEID, regId).commit();
	    			    responseCode = commonUtility.PushNotificationRegistration(regId, info,"true");	    			   
	    			    if (responseCode == 401) {
    						mMessage.sendEmptyMessage(4);
    					} else {
    						// Only a non-401 response sets the server flag, which later gates
    						// onUnregistered.
    						GCMRegistrar.setRegisteredOnServer(context, true);
    						mMessage.sendEmptyMessage(0);
    					}
    				} catch (Exception e) {
    					mMessage.sendEmptyMessage(4);
    				}
    			}
    		};
    		registration.start();
		}

		@Override
	    protected void onUnregistered(Context context, String regId) {
	    	// Unregistering with the server is skipped when registration never succeeded there.
	    	if(GCMRegistrar.isRegisteredOnServer(context)){
	        	ServerUtilities.unregister(context, regId);	        	
	        }
	    }

	    @SuppressLint("SimpleDateFormat")
		@Override
	    protected void onMessage(Context context, Intent intent) {
	    	
	    	try {
	    		 Log.e("hellooo", "receive message");
				 // Any failure here, whether a missing extra, text that isn't JSON or no alert
				 // key, is caught below and no notification is shown.
				 String message = intent.getExtras().getString("message");

				 JSONObject json = new JSONObject(message);

				 // Get title from data
				 String title = json.getString("alert");
	    		 
	    		generateNotification(context,title);
							
			} catch (Exception e) {
				e.printStackTrace();
			}	        
	    }

	  

		@Override
	    protected void onDeletedMessages(Context context, int total) {}

	    @Override
	    public void onError(Context context, String errorId) {}

	    @Override
	    protected boolean onRecoverableError(Context context, String errorId) {
	        return super.onRecoverableError(context, errorId);
	    }
	   
	    private void generateNotification(Context context, String message) {
	    	// Notification.Builder.build needs API 16, so older devices show nothing.
	    	if (Build.VERSION.SDK_INT >= 16) {
				displayNotification(context, "1", message);
			} 
		}
	     
	     @SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	 	protected void displayNotification(Context context,String notificationID,String message) 
	      { int id= Integer.parseInt(notificationID);
	         Bitmap bm=null;
	 		 long when = System.currentTimeMillis();
	 		icon=R.drawable.temple;
	         Intent resultIntent;
	         resultIntent = new Intent(context, NewsActivity.class);
	         Notification.Builder mBuilder;
	             mBuilder = new Notification.Builder(this);
	         mBuilder.setContentTitle("Hillside Shrine");
	         mBuilder.setContentText(message);
	         mBuilder.setTicker("Hillside Shrine"); 
	         
	         mBuilder.setLargeIcon(bm);
	         mBuilder.setSmallIcon(icon);
	         mBuilder.setWhen(when);
	         
	         resultIntent .putExtra("FromNotification", "GCM");
	        
	         resultIntent .putExtra("Message", message);
	         resultIntent .putExtra("Type","Titles");
	        
	        
	     	 // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
	     	 // discards any task already open for the app so NewsActivity starts fresh.
	     	 resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
	                   Intent.FLAG_ACTIVITY_CLEAR_TASK);
	         mNotificationManager =
	             (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	         // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent, so
	         // only the latest message's extras are delivered.
	         PendingIntent intent = PendingIntent.getActivity(context, 0, resultIntent,
	                 PendingIntent.FLAG_CANCEL_CURRENT);
	    
	       
	     
	        {   
	        	mBuilder.setContentIntent(intent);
	             mBuilder.setAutoCancel(true);
	             mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
	       }
	        mBuilder .setPriority(Notification.PRIORITY_HIGH);
	        mNotificationManager.notify ("direct_tag",id, mBuilder.build());
	      }

	     
	     /**
	      * Builds a status-bar notification with fixed id 12 that opens SplashScreen; it reads the
	      * icon field, which displayNotification sets.
	      */
	     @SuppressLint("InlinedApi") protected void displayNotificationBelowJellyBean(Context context,
	 			String message) {
	 		long when = System.currentTimeMillis();
	 		int notificationID = 12;
	 		
	 		NotificationManager notificationManager = (NotificationManager) context
	 				.getSystemService(Context.NOTIFICATION_SERVICE);

	 		// this is a Statusbar Notification
	 		Notification notification = new Notification(icon, message, when);
	 		String title = context.getResources().getString(
	 				R.string.app_name);
	 		Intent notificationIntent = new Intent(context, SplashScreen.class);

	 		// these extras are added to the intent so that we can start the right
	 		// activity depending on which notification was clicked
	 		notificationIntent.putExtra("FromNotification", "GCM");
	 		notificationIntent.putExtra("Message", message);
	 		notificationIntent.putExtra("Title", title);
	 		
	 		
	 		
	 		// flags that are used to clear the acticity stack and to start a new
	 		// activity
	 		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
	 				Intent.FLAG_ACTIVITY_CLEAR_TASK);

	 		/*
	 		 * This line is to specify that the title of the notification shall be
	 		 * the name of the application and the message that the notification
	 		 * shall display is the incoming message.
	 		 */

	 		PendingIntent intent = PendingIntent.getActivity(context, 0,
	 				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	 		notification.setLatestEventInfo(context, title, message, intent);
	 		notification.flags |= Notification.FLAG_AUTO_CANCEL;
	 		notification.defaults |= Notification.DEFAULT_VIBRATE;

	 		// this line makes the notification manager display the notification
	 		// created above
	 		notificationManager.notify(notificationID, notification);
	 	}

	     protected void clearFlags (){
	    	 
	     }
	     int icon;
	private NotificationManager mNotificationManager;
		
	    
	}
