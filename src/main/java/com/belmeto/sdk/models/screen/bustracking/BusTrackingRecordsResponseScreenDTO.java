package com.belmeto.sdk.models.screen.bustracking;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.BusTrackLogCollection;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

/**
 * The payload holds the tracking log points; the tracked schedule comes beside it.
 */
public class BusTrackingRecordsResponseScreenDTO extends BaseResponseScreenDTO<BusTrackLogCollection> {
    private BusinessObject scheduleDetails;

    public BusinessObject getScheduleDetails() {
        return scheduleDetails;
    }

    public void setScheduleDetails(BusinessObject scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }
}
