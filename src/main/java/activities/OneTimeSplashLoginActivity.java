package activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.screen.application.ApplicationEnvironmentRequestScreenDTO;
import com.belmeto.sdk.models.screen.application.ApplicationEnvironmentResponseScreenDTO;
import com.belmeto.sdk.models.screen.authenticate.AuthenticateRequestScreenDTO;
import com.belmeto.sdk.models.screen.authenticate.AuthenticateResponseScreenDTO;
import com.goautoticket.partners.R;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import utils.AppUtils;

/**
 * The launcher. Authenticates the application (Screen.AUTH), loads the application environment
 * (Screen.APPLICATION_ENVIRONMENT), stores both, then opens the home screen. Logout and an expired
 * session restart here.
 */
public class OneTimeSplashLoginActivity extends FrameworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        authenticate();
    }

    private void authenticate() {
        showProgress();
        Auth auth = new Auth();
        auth.setApplicationID(AppUtils.getApplicationId(this));
        AuthenticateRequestScreenDTO request = new AuthenticateRequestScreenDTO();
        request.setRequest(auth);
        ExecuteAPI(new BelmeToAPIRequest<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO>(Screen.AUTH, request, new BelmeToAPIListener<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO> response) {
                if (response != null && response.isSuccess() && response.getResponse() != null && response.getResponse().getResponse() != null) {
                    setValue(KEY_AUTH_TOKEN, response.getResponse().getResponse());
                    loadEnvironment();
                } else {
                    showRetry();
                }
            }
        }, AuthenticateResponseScreenDTO.class, false));
    }

    private void loadEnvironment() {
        ApplicationEnvironmentRequestScreenDTO request = new ApplicationEnvironmentRequestScreenDTO();
        request.setClientApplicationPlatform("Android");
        try {
            request.setClientApplicationVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        request.setDeviceBrand(Build.BRAND);
        request.setDeviceOS(Build.VERSION.RELEASE);
        ExecuteAPI(new BelmeToAPIRequest<ApplicationEnvironmentRequestScreenDTO, ApplicationEnvironmentResponseScreenDTO>(Screen.APPLICATION_ENVIRONMENT, request, new BelmeToAPIListener<ApplicationEnvironmentRequestScreenDTO, ApplicationEnvironmentResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<ApplicationEnvironmentRequestScreenDTO, ApplicationEnvironmentResponseScreenDTO> response) {
                cancelProgress();
                if (response != null && response.isSuccess() && response.getResponse() != null && response.getResponse().getResponse() != null) {
                    ApplicationEnvironment environment = response.getResponse().getResponse();
                    ((FrameworkApplication) getApplicationContext()).setEnvironment(environment);
                    startActivity(new Intent(OneTimeSplashLoginActivity.this, LandingActivity.class));
                    finish();
                } else {
                    showRetry();
                }
            }
        }, ApplicationEnvironmentResponseScreenDTO.class, false));
    }

    private void showRetry() {
        cancelProgress();
        showRetryView(getString(R.string.error_unable_to_connect_server), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                cancelRetryView();
                authenticate();
            }
        });
    }
}
