package com.belmeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.screen.authenticate.AuthenticateRequestScreenDTO;
import com.belmeto.sdk.models.screen.authenticate.AuthenticateResponseScreenDTO;
import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
public class BelmeToAPITest {

    private BelmeToAPIResponse<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO> execute(String host, String applicationId) {
        Context context = RuntimeEnvironment.getApplication();
        AuthenticateRequestScreenDTO dto = new AuthenticateRequestScreenDTO();
        Auth auth = new Auth();
        auth.setApplicationID(applicationId);
        dto.setRequest(auth);
        AtomicReference<BelmeToAPIResponse<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO>> answer = new AtomicReference<>();
        BelmeToAPIRequest<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO> request =
                new BelmeToAPIRequest<>(Screen.AUTH, dto, answer::set, AuthenticateResponseScreenDTO.class, false);
        request.setBaseUrl(host);
        request.setApplicationId(applicationId);
        new BelmeToAPI(context).Execute(request);
        AppRun.waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void executePostsTheRequestAndHandsTheParsedResponseToItsListener() throws Exception {
        AppRun.backend();
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        BelmeToAPIResponse<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO> response = execute(host, "partners-app");
        assertTrue(response.isSuccess());
        assertEquals(BelmeToAPITask.CallStatus.SUCCESS, response.getCallStatus());
        assertNotNull(response.getResponse().getResponse().getAuthToken());
        assertTrue(AppRun.backend().calls.get(AppRun.backend().calls.size() - 1).startsWith("/auth"));
    }

    @Test
    public void anErrorStatusFromTheServerIsAFailedCall() throws Exception {
        AppRun.backend();
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        BelmeToAPIResponse<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO> unknownPath = execute(host + "/nowhere", "partners-app");
        assertFalse(unknownPath.isSuccess());
        assertEquals(BelmeToAPITask.CallStatus.OTHER, unknownPath.getCallStatus());
    }

    @Test
    public void aServerThatCannotBeReachedGivesANetworkError() {
        BelmeToAPIResponse<AuthenticateRequestScreenDTO, AuthenticateResponseScreenDTO> noServer = execute("127.0.0.1:1", "partners-app");
        assertFalse(noServer.isSuccess());
        assertEquals(BelmeToAPITask.CallStatus.NETWORK_ERROR, noServer.getCallStatus());
        assertNull(noServer.getResponse());
    }
}
