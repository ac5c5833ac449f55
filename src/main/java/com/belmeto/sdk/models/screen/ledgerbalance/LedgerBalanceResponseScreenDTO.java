package com.belmeto.sdk.models.screen.ledgerbalance;

import com.belmeto.sdk.models.common.LedgerItem;
import com.belmeto.sdk.models.common.LedgerPagedResponse;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

public class LedgerBalanceResponseScreenDTO extends BaseResponseScreenDTO<LedgerPagedResponse<List<LedgerItem>>> {
}
