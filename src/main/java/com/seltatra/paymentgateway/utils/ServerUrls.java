package com.seltatra.paymentgateway.utils;

/**
 * Lazily created shared instance. Both URLs stay blank until useTestUrls or useLiveUrls is called,
 * and the last call wins.
 */
public class ServerUrls
{
    String restUrl = "";
    String webServiceUrl = "";

    public static ServerUrls instance;

    public static ServerUrls getInstance()
    {
        if (instance == null)
        {
            instance = new ServerUrls();
        }
        return instance;
    }

    /**
     * Test endpoints use plain HTTP on fixed hosts and ports.
     */
    public void useTestUrls() {
        restUrl = "http://203.0.113.10:8001/RestService.svc/";
        webServiceUrl = "http://203.0.113.20:8090/WebServiceIpay/services/request";
    }

    public void useLiveUrls() {
        restUrl = "https://www.rest-api.example/RestService.svc/";
        webServiceUrl = "https://www.ipay-service.example/WebServiceIpay/services/request";
    }
}
