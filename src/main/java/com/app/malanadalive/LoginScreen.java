/*
 * Collects a name, email and phone number, stores them, starts GCM registration and moves on to
 * MainActivity. The register button checks only that the name is non-empty. saveCredentials then
 * copies the three fields into a CommonUtility instance and writes them, plus two flags set to
 * true, to the "userdetails" preferences file. putRegister then calls GCMRegistrar.register.
 */
package com.app.malanadalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.malanadalive.model.CommonUtility;
import com.google.android.gcm.GCMRegistrar;

public class LoginScreen extends Activity {


	private Button registerButton;
	private EditText nameTxt;
	private EditText emailTxt;
	private EditText phoneTxt;
	/**
	 * File name and keys for the preferences written by saveCredentials; any reader of this data
	 * must use the same strings.
	 */
	private String SFILE = "userdetails";
	private String USER = "user";
	private String MOBILE = "mobile";
	private String EMAIL = "email";
	private String STATUS = "status";
	private String PUSHSTATUS = "push";
	int responseCode = 0;
	String emailAddress;
	CommonUtility commonUtility =new CommonUtility();
    Context mContext;
   Handler mMessage;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=this;
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.login_screen);
		registerButton = (Button) findViewById(R.id.registerBtn);
		nameTxt = (EditText) findViewById(R.id.nameText);
		emailTxt = (EditText) findViewById(R.id.emailText);
		phoneTxt = (EditText) findViewById(R.id.phoneText);
		// Read during onCreate, before the user types, so it holds the field's initial text rather
		// than the entered address.
		emailAddress = emailTxt.getText().toString();

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

					// Only the name is checked; an empty email or phone is saved as an empty
					// string.
					if ((nameTxt.getText().toString()==null || nameTxt.getText().toString().length() == 0)
							) {
						Toast.makeText(getApplicationContext(),
								"Must enter the name..!!", Toast.LENGTH_SHORT)
								.show();
					}  
					else {
					saveCredentials();
					putRegister();
					// finish() does not stop this method, so MainActivity is still started on the
					// next lines.
					finish();
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
				}
			}
		});
	}


	private boolean validEmail(String email) {
		boolean rtn = false;
		try {
			String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
			String emailPatternnew = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";
			String domain = email.substring(email.indexOf('@'), email.length());
			String lastChar = domain.substring(domain.indexOf('.'), domain.length());
			if ((email.matches(emailPattern) && (lastChar.length() == 3 || lastChar.length() == 4))
					|| (email.matches(emailPatternnew) && lastChar.length() == 6 && email
							.charAt(email.length() - 3) == '.')) {
				rtn = true;
			} else {
				rtn = false;
			}
		} catch (Exception e) {
			rtn = false;
		}
		return rtn;

	}

	/**
	 * To save the entered credentials
	 */
	private void saveCredentials() {
		commonUtility.username=nameTxt.getText().toString();
		commonUtility.mobile=phoneTxt.getText().toString();
		commonUtility.email=emailTxt.getText().toString();
		// Five separate editors each commit synchronously; the STATUS and PUSHSTATUS flags are
		// always stored as true.
		getSharedPreferences(SFILE, MODE_PRIVATE).edit()
				.putString(USER, nameTxt.getText().toString()).commit();
		getSharedPreferences(SFILE, MODE_PRIVATE).edit()
				.putString(EMAIL, emailTxt.getText().toString()).commit();
		getSharedPreferences(SFILE, MODE_PRIVATE).edit()
				.putString(MOBILE, phoneTxt.getText().toString()).commit();
		getSharedPreferences(SFILE, MODE_PRIVATE).edit()
				.putBoolean(STATUS, true).commit();
		getSharedPreferences(SFILE, MODE_PRIVATE).edit()
				.putBoolean(PUSHSTATUS, true).commit();

	}
	
	private void putRegister() {
		// Registration is started before the screen finishes, and its outcome is not checked here.
		GCMRegistrar.register(mContext, "YOUR_GCM_SENDER_ID");
	}
}
