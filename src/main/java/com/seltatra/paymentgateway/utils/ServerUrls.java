/*
 * Holds the REST and web-service base URLs in one shared instance that is created on first use.
 * useTestUrls and useLiveUrls each load a built-in pair and then let the configured URLs override
 * it. setConfiguredUrls must therefore be called before either of them to take effect.
 */
package com.seltatra.paymentgateway.utils;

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

    public void useTestUrls() {
        restUrl = "http://203.0.113.10:8001/RestService.svc/";
        webServiceUrl = "http://203.0.113.20:8090/WebServiceIpay/services/request";
        useConfiguredUrls();
    }

    public void useLiveUrls() {
        restUrl = "https://www.rest-api.example/RestService.svc/";
        webServiceUrl = "https://www.ipay-service.example/WebServiceIpay/services/request";
        useConfiguredUrls();
    }

    /** Endpoints named by the app's gateway settings; when given, they stand for both built-in sets. */
    String configuredRestUrl, configuredWebServiceUrl;

    public void setConfiguredUrls(String restUrl, String webServiceUrl) {
        configuredRestUrl = restUrl;
        configuredWebServiceUrl = webServiceUrl;
    }

    private void useConfiguredUrls() {
        // Only the REST value is checked; the web-service value is copied as given, even when it
        // is null or empty.
        if (configuredRestUrl != null && !configuredRestUrl.isEmpty()) {
            restUrl = configuredRestUrl;
            webServiceUrl = configuredWebServiceUrl;
        }
    }
}
