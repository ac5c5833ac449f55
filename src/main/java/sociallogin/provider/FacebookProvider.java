/*
 * Signs in through the Facebook SDK's LoginManager and then fetches the user's profile with a
 * Graph me request. initialize must run first, because it creates the CallbackManager that
 * onActivityResult forwards results into, and that manager routes them to the onSuccess, onCancel
 * and onError callbacks here. On success the profile is read into a SocialUser and reported with
 * code 0 when an email is present and 1 otherwise; cancellation reports 1 and errors 3.
 */
package sociallogin.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.belmeto.sdk.experimental.Events;

import java.util.Arrays;

import sociallogin.SocialProvider;
import sociallogin.SocialUser;
import sociallogin.ProviderContext;

import exception.ExceptionDetails;

import models.CrashReporter;

import org.json.JSONObject;

public class FacebookProvider extends SocialProvider implements FacebookCallback<LoginResult> {
	private CallbackManager callbackManager;

	private GraphRequest graphRequest;

	public FacebookProvider(ProviderContext providerContext) {
		super(providerContext);
	}

	@Override
	public void initialize(String appid) {
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager, this);
	}

	@Override
	public void login() {
		// The stored context must be an Activity or the cast throws.
		LoginManager.getInstance().logInWithReadPermissions((Activity) getProviderContext().getContext(),
				Arrays.asList("public_profile, email, user_birthday, user_friends"));
	}

	@Override
	public boolean isLoggedIn() {
		Profile.getCurrentProfile();
		return Profile.getCurrentProfile() != null;
	}

	@Override
    public void logout() {
        LoginManager.getInstance().logOut();
        // Logout is reported at once with code 0 and is not awaited.
        notifyLogoutCompleted(0, "facebook");
    }

	@Override
	public void onCancel() {
		notifyLoginCompleted(1, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onError(FacebookException error) {
		notifyLoginCompleted(3, null);
	}

	@Override
	public void onSuccess(LoginResult result) {
		// The user data arrives later on the request callback, so login completion is reported
		// from there.
		graphRequest = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				try {
					SocialUser user = new SocialUser();
					user.setFirstName(object.optString("first_name"));
					user.setLastName(object.optString("last_name"));
					user.setId(object.optString("id"));
					user.setProvider("facebook");
					user.setPictureUrl("https://graph.facebook.com/" + user.getId() + "/picture?type=normal");

					if (object.has("email")) {
						user.setEmail(object.optString("email"));
						notifyLoginCompleted(0, user);
					} else {
						notifyLoginCompleted(1, user);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();

					CrashReporter reporter = new CrashReporter(e);
					Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
					notifyLoginCompleted(3, null);
				}

			}
		});

		Bundle bundle = new Bundle();
		// Only these fields are requested; a missing email leads to result 1 with the rest of the
		// user filled in.
		bundle.putString("fields", "id,name,email,gender,first_name,last_name,age_range");
		graphRequest.setParameters(bundle);
		graphRequest.executeAsync();
	}
}
