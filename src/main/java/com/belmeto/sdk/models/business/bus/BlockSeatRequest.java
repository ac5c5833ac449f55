/*
 * Request wrapper whose payload is a single BlockSeatRequestModel, the one-entry counterpart of
 * BlockSeatListRequest.
 */
package com.belmeto.sdk.models.business.bus;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class BlockSeatRequest extends BaseRequestScreenDTO<BlockSeatRequestModel>{
}
