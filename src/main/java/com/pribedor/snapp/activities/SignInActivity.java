package com.pribedor.snapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fendatra.http.Inquiry;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.base.BaseActivity;
import com.pribedor.snapp.comm.Petition;

/**
 * Email and password, sent as a sign-in or a sign-up request; the shared sign-in listener takes
 * the reply.
 */
public class SignInActivity extends BaseActivity {

	@Override
	public int getContentView(Bundle savedInstanceState) {
		return R.layout.signin;
	}

	@Override
	public void preGUI(Bundle savedInstanceState) {
		super.preGUI(savedInstanceState);
		// after a log out the session has been let go
		Session.init(this);
	}

	@Override
	public void GUI(Bundle savedInstanceState) {
	}

	public void signin(View v) {
		send(false);
	}

	public void signup(View v) {
		send(true);
	}

	private void send(boolean signUp) {
		String email = ((EditText) findViewById(R.id.email)).getText().toString().trim();
		String password = ((EditText) findViewById(R.id.password)).getText().toString();
		if (email.length() == 0 || password.length() == 0) {
			showMessageLong(getString(R.string.please_enter_your_email_and_password));
			return;
		}
		Inquiry<String> inquiry = signUp ? Petition.getSignUp(this, email, password) : Petition.getSignIn(this, email, password);
		inquiry.setListener(SplashActivity.getSignInPetitionListener(this, false)).run();
	}
}
