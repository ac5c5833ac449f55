package com.belmeto.sdk.models.screen.nrc;

import com.belmeto.sdk.models.common.NRCInfo;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.HashMap;

/**
 * The NRC lists come in nrcIndex, by culture code ("en-US", "my-MM").
 */
public class NRCResponseScreenDTO extends BaseResponseScreenDTO<String> {
    private HashMap<String, NRCInfo> nrcIndex;

    public HashMap<String, NRCInfo> getNrcIndex() {
        return nrcIndex;
    }

    public void setNrcIndex(HashMap<String, NRCInfo> nrcIndex) {
        this.nrcIndex = nrcIndex;
    }
}
