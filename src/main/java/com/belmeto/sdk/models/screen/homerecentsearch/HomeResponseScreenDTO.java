package com.belmeto.sdk.models.screen.homerecentsearch;

import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchRequestScreenDTO;

import java.util.List;

/**
 * The payload lists the recent searches; the signed-in user, null when the session has ended, comes
 * beside it.
 */
public class HomeResponseScreenDTO extends BaseResponseScreenDTO<List<SearchRequestScreenDTO>> {
    private UserDetails loggedInUserDetails;

    public UserDetails getLoggedInUserDetails() {
        return loggedInUserDetails;
    }

    public void setLoggedInUserDetails(UserDetails loggedInUserDetails) {
        this.loggedInUserDetails = loggedInUserDetails;
    }
}
