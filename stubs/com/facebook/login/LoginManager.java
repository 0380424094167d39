// Stand-in for the Facebook Login SDK's LoginManager. Facebook's sign-in screen can't be had: a run
// or a test plays it through the static hooks signIn/cancel/fail, which return the outcome to the
// waiting activity's onActivityResult as the sign-in screen would.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.Method;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;
	private static LoginManager instance;
	private static Activity waiting;

	public static LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String error = data == null ? null : data.getStringExtra("error");
				String token = data == null ? null : data.getStringExtra("access_token");
				if (error != null) {
					callback.onError(new FacebookException(error));
				} else if (resultCode == Activity.RESULT_OK && token != null) {
					AccessToken.setCurrentAccessToken(new AccessToken(token, System.currentTimeMillis() + TOKEN_LIFETIME));
					callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
				} else {
					callback.onCancel();
				}
			}
		});
	}

	/** Opens the sign-in: the activity waits for its result. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		waiting = activity;
	}

	/** Whether an activity waits for a Facebook sign-in. */
	public static boolean isSigningIn() {
		return waiting != null;
	}

	/** The user signs in; Facebook hands out this token. */
	public static void signIn(String token) {
		finish(Activity.RESULT_OK, new Intent().putExtra("access_token", token));
	}

	/** The user backs out of the sign-in. */
	public static void cancel() {
		finish(Activity.RESULT_CANCELED, new Intent());
	}

	/** The sign-in fails with this message. */
	public static void fail(String message) {
		finish(Activity.RESULT_CANCELED, new Intent().putExtra("error", message));
	}

	private static void finish(int resultCode, Intent data) {
		Activity activity = waiting;
		if (activity == null)
			throw new IllegalStateException("no Facebook sign-in in progress");
		waiting = null;
		try {
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(activity, REQUEST_CODE, resultCode, data);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
