package com.belmeto.sdk.models.screen.ledgerbalance;

import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class LedgerBalanceRequestScreenDTO extends BaseRequestScreenDTO<FilterAndSortedRequest<String>> {
}
