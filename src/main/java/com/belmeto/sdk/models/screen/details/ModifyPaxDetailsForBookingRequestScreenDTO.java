package com.belmeto.sdk.models.screen.details;

import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

public class ModifyPaxDetailsForBookingRequestScreenDTO extends BaseRequestScreenDTO<List<Group<List<Traveller>>>> {
}
