package com.belmeto.sdk.models.screen.feedback;

import com.belmeto.sdk.models.common.FeedbackInfo;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class SaveFeedbackRequestScreenDTO extends BaseRequestScreenDTO<FeedbackInfo> {
}
