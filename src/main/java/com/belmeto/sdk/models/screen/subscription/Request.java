package com.belmeto.sdk.models.screen.subscription;

public class Request {
}
