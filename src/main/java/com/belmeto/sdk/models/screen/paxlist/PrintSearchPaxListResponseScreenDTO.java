package com.belmeto.sdk.models.screen.paxlist;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.HashMap;

/**
 * The payload holds the printable document's type under "key" and its URL under "value".
 */
public class PrintSearchPaxListResponseScreenDTO extends BaseResponseScreenDTO<HashMap<String, String>> {
}
