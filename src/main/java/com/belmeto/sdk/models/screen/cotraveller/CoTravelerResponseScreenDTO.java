package com.belmeto.sdk.models.screen.cotraveller;

import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

public class CoTravelerResponseScreenDTO extends BaseResponseScreenDTO<List<UserDetails>> {
}
