/*
 * Request wrapper whose payload is a list of seat-block entries, each one a BlockSeatRequestModel.
 */
package com.belmeto.sdk.models.business.bus;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

public class BlockSeatListRequest extends BaseRequestScreenDTO<List<BlockSeatRequestModel>>{
}
