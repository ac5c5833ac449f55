package com.belmeto.sdk.models.screen.homerecentsearch;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class HomeRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
