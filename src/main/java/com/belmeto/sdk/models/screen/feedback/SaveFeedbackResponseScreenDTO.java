package com.belmeto.sdk.models.screen.feedback;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class SaveFeedbackResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
