/*
 * Signs in with Google Play services through a GoogleApiClient that the hosting FragmentActivity
 * auto-manages. initialize builds the client, which login uses to start the sign-in activity with
 * request code 101; the reply comes back via onActivityResult, which turns it into a SocialUser
 * and reports code 0, or 1 on failure. Logout signs out asynchronously and reports 0 from the
 * result callback, or 1 if the client throws IllegalStateException.
 */
package sociallogin.provider;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.belmeto.sdk.experimental.Events;

import exception.ExceptionDetails;

import framework.FrameworkActivity;

import models.CrashReporter;

import sociallogin.ProviderContext;
import sociallogin.SocialProvider;
import sociallogin.SocialUser;

public class GoogleProvider extends SocialProvider implements GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient apiClient;

	public GoogleProvider(ProviderContext providerContext) {
		super(providerContext);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored, so only the result of request 101 should be
		// forwarded here. The sign-in has answered, so the activity stops managing the client and
		// the next tap can build its own.
		apiClient.stopAutoManage((FragmentActivity) getProviderContext().getContext());
		handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A failed client connection is reported to the login listener as result 1.
		notifyLoginCompleted(1, null);
	}

	@Override
	public void initialize(String appid) {
		// Adds email to the default sign-in scopes so acct.getEmail() can be filled in.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();

		// enableAutoManage ties the client's connection to the activity's lifecycle and requires
		// the context to be a FragmentActivity.
		apiClient = new GoogleApiClient.Builder(getProviderContext().getContext())
				.enableAutoManage((FragmentActivity) getProviderContext().getContext(), this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
	}

	@Override
	public void login() {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
	    ((FrameworkActivity) getProviderContext().getContext()).startActivityForResult(signInIntent, 101);
	}

    @Override
	public boolean isLoggedIn() {
		// True only if the silent sign-in result is already done when checked; it does not wait
		// for a pending one.
		return Auth.GoogleSignInApi.silentSignIn(apiClient).isDone();
	}

    @Override
	public void logout() {
		try {
			Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					notifyLogoutCompleted(0, "google");
				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();

			CrashReporter reporter = new CrashReporter(e);
			Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));

			notifyLogoutCompleted(1, "google");
		}
	}

	private void handleSignInResult(GoogleSignInResult result) {
		SocialUser socialUser = null;
		int loginResult = 0;

		if (result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();

			socialUser = new SocialUser();

			// The server auth code is copied only when non-empty, and the name parts likewise, so
			// absent values stay null.
			if (!TextUtils.isEmpty(acct.getServerAuthCode())) {
				String authCode = acct.getServerAuthCode();
				socialUser.setAuthCode(authCode);
			}

			socialUser.setId(acct.getId());
			socialUser.setProvider("google");
			socialUser.setEmail(acct.getEmail());

			if (!TextUtils.isEmpty(acct.getFamilyName())) {
				socialUser.setLastName(acct.getFamilyName());
			}

			if (!TextUtils.isEmpty(acct.getGivenName())) {
				socialUser.setFirstName(acct.getGivenName());
			}

			if (acct.getPhotoUrl() != null) {
				socialUser.setPictureUrl(acct.getPhotoUrl().toString());
			}
		} else {
			loginResult = 1;
		}

		notifyLoginCompleted(loginResult, socialUser);
	}
}
