package com.belmeto.sdk.models.screen.mybookings;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;

public class MyBookingsDetailsResponseScreenDTO extends BaseResponseScreenDTO<BookingInformation<BusinessObject>> {
    private FareBreakup fareBreakup;

    public FareBreakup getFareBreakup() {
        return fareBreakup;
    }

    public void setFareBreakup(FareBreakup fareBreakup) {
        this.fareBreakup = fareBreakup;
    }
}
