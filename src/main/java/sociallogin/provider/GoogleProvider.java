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
		// forwarded here.
		handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A connection failure reports 1 with a null user.
		notifyLoginCompleted(1, null);
	}

	@Override
	public void initialize(String appid) {
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.f)
				.b()
				.d();

		// The context must be a FragmentActivity or this throws ClassCastException. Login, logout
		// and isLoggedIn need this to run first, since apiClient is null until then.
		apiClient = new GoogleApiClient.Builder(getProviderContext().getContext())
				.enableAutoManage((FragmentActivity) getProviderContext().getContext(), this)
				.a(Auth.GOOGLE_SIGN_IN_API, gso)
				.b();
	}

	@Override
	public void login() {
		// The context must also be a FrameworkActivity. Request code 101 is the one whose result
		// belongs in onActivityResult.
		Intent signInIntent = Auth.GoogleSignInApi.a(apiClient);
	    ((FrameworkActivity) getProviderContext().getContext()).startActivityForResult(signInIntent, 101);
	}

    @Override
	public boolean isLoggedIn() {
		return Auth.GoogleSignInApi.b(apiClient).a();
	}

    @Override
	public void logout() {
		try {
			// Reports 0 whatever the returned Status holds.
			Auth.GoogleSignInApi.c(apiClient).a(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					notifyLogoutCompleted(0, "google");
				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();

			CrashReporter reporter = new CrashReporter(e);
			Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
		}
	}

	private void handleSignInResult(GoogleSignInResult result) {
		SocialUser socialUser = null;
		int loginResult = 0;

		if (result.c()) {
			GoogleSignInAccount acct = result.a();

			socialUser = new SocialUser();

			// Null or empty values are skipped, so these fields stay null instead of empty.
			if (!TextUtils.isEmpty(acct.i())) {
				String authCode = acct.i();
				socialUser.setAuthCode(authCode);
			}

			socialUser.setId(acct.a());
			socialUser.setProvider("google");
			socialUser.setEmail(acct.c());

			if (!TextUtils.isEmpty(acct.g())) {
				socialUser.setLastName(acct.g());
			}

			if (!TextUtils.isEmpty(acct.f())) {
				socialUser.setFirstName(acct.f());
			}

			if (acct.h() != null) {
				socialUser.setPictureUrl(acct.h().toString());
			}
		} else {
			// On this branch the user stays null.
			loginResult = 1;
		}

		notifyLoginCompleted(loginResult, socialUser);
	}
}
