/*
 * Response wrapper whose payload type is BlockSeatResponse.
 */
package com.belmeto.sdk.models.business.bus;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class BlockSeatResponseScreenDTO extends BaseResponseScreenDTO<BlockSeatResponse> {
}
